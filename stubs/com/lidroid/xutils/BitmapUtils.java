// Stand-in for the xUtils library, written for this app: only the members the app calls.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

/** Shows an image file in a view: an ImageView's image, any other view's background. */
public class BitmapUtils {
	private final Context context;

	public BitmapUtils(Context context) {
		this.context = context;
	}

	/** A file that cannot be decoded clears the image or background. */
	public void display(View view, String filePath) {
		// Decodes only a local file and synchronously; xUtils loads asynchronously and also
		// accepts URLs.
		Bitmap bitmap = filePath == null ? null : BitmapFactory.decodeFile(filePath);
		if (view instanceof ImageView) {
			((ImageView) view).setImageBitmap(bitmap);
		} else {
			view.setBackground(bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap));
		}
	}
}
