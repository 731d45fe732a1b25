/*
 * Displays one image, loaded by the activity's mToolBitmap from picFilePath, and has no other data
 * to set.
 */
package com.lorvara.android.evdhappy.mylog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorvara.android.evdhappy.BaseFragment;
import com.lorvara.android.evdhappy.R;

public class FmPicBrowserFragment extends BaseFragment {
	/**
	 * onCreateView reads this path, so the caller must assign it before the view is created.
	 */
	public String picFilePath = "";

	public View onCreateView(android.view.LayoutInflater inflater,
			android.view.ViewGroup container,
			android.os.Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fm_picbrowser_fragment,
				container, false);
		ImageView imageView = (ImageView) view.findViewById(R.id.imageView1);
		mMainActivity.mToolBitmap.display(imageView, picFilePath);
		setBack(view, "返回");
		setTitle(view, "图片日记");
		return view;
	}

	/**
	 * Empty, because the image is already bound in onCreateView.
	 */
	@Override
	protected void setData() {

	}

}
