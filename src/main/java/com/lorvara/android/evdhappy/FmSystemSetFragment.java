/*
 * System settings screen with three buttons that push the set, change and cancel password screens
 * through MainActivity.
 */
package com.lorvara.android.evdhappy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvara.android.evdhappy.center.FmDiseaseCancelPasswordFragment;

/**
 * 系统设置：设置、更改、取消密码
 */
public class FmSystemSetFragment extends BaseFragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fm_diseaseset_fragment, container, false);
		// All three buttons share this fragment as listener; onClick tells them apart by view id,
		// and other ids do nothing.
		view.findViewById(R.id.btnSetPassword).setOnClickListener(this);
		view.findViewById(R.id.btnChangePassword).setOnClickListener(this);
		view.findViewById(R.id.btnCancelPassword).setOnClickListener(this);
		setTitle(view, "系统设置");
		setBack(view, "返回");
		return view;
	}

	@Override
	protected void setData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSetPassword:
			// showFragment adds the change to the back stack, so back returns to this settings
			// screen.
			mMainActivity.showFragment(new FmDiseaseSetPasswordFragment());
			break;
		case R.id.btnChangePassword:
			mMainActivity.showFragment(new FmDiseaseChangePasswordFragment());
			break;
		case R.id.btnCancelPassword:
			mMainActivity.showFragment(new FmDiseaseCancelPasswordFragment());
			break;
		default:
			break;
		}
	}
}
