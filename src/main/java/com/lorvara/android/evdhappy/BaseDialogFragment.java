/*
 * Base dialog fragment that keeps its host as a MainActivity and holds an optional
 * OnFinishListener that subclasses can call when an add finishes.
 */
package com.lorvara.android.evdhappy;

import android.app.Activity;
import android.support.v4.app.DialogFragment;

public class BaseDialogFragment extends DialogFragment {

	protected MainActivity mMainActivity;
	protected OnFinishListener mOnFinishListener;

	public interface OnFinishListener {
		public void onAddFinish();
	}

	public void setOnFinishListener(OnFinishListener listener) {
		this.mOnFinishListener = listener;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException on any other host activity.
		mMainActivity = (MainActivity) activity;
	}
}
