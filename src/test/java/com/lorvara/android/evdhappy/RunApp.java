/*
 * Runs the app without assertions. It starts the local test API server and launches MainActivity
 * through TestSupport. It then lays out and draws the window at 480 by 800 pixels into a PNG under
 * target, and prints every visible non-empty text in the view tree. Native graphics mode makes the
 * drawing produce real pixels.
 */
package com.lorvara.android.evdhappy;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the app under Robolectric against the API stand-in, saves a picture of its window to
 * target/app.png and prints the texts on screen. Started with `mvn -q test -Dtest=RunApp`; it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

	@Test
	public void run() throws Exception {
		TestSupport.startApi();
		System.out.println("API stand-in at " + TestSupport.api.domain());
		MainActivity activity = TestSupport.launch();
		View decor = activity.getWindow().getDecorView();
		// Measuring and laying out the decor view by hand gives it exactly the bitmap's size, so
		// the whole window fits the picture.
		decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// The target directory must already exist, as it does in a Maven build. try-with-resources
		// closes the file even if compress throws.
		try (FileOutputStream out = new FileOutputStream("target/app.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Window saved to target/app.png. Texts on screen:");
		printTexts(decor);
		TestSupport.api.stop();
	}

	private static void printTexts(View view) {
		// Invisible and gone subtrees are skipped whole, so texts of screens not currently shown
		// are not printed.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
