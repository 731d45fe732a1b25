/*
 * Base fragment that keeps its host as a MainActivity from onAttach and calls the subclass hook
 * setData once onActivityCreated runs, when the view already exists.
 */
package com.lorvara.android.evdhappy;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

public abstract class AbstractFragment extends Fragment {

	protected MainActivity mMainActivity;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the host is any other activity.
		mMainActivity = (MainActivity) activity;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setData();
	}

	/**
	 * Called once the view exists, to fill it with data.
	 */
	protected abstract void setData();
}
