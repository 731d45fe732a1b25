/*
 * Home screen of the health center. Its three buttons open the friend, doctor and help screens
 * with showFragment(..., true) through this fragment's onClick. The title bar's back button does
 * not pop the back stack: it shows a new FmSet01Fragment with false.
 */
package com.lorvara.android.evdhappy.center;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvara.android.evdhappy.BaseFragment;
import com.lorvara.android.evdhappy.FmSet01Fragment;
import com.lorvara.android.evdhappy.R;

/**
 * 健康中心首页fragment
 */
public class FmDiseaseCenterFragment extends BaseFragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fm_diseasecenter_fragment, container, false);

		view.findViewById(R.id.btnMyFriend).setOnClickListener(this);
		view.findViewById(R.id.btnMyDoctor).setOnClickListener(this);
		view.findViewById(R.id.btnMyHelp).setOnClickListener(this);

		setTitle(view, "健康中心");
		setBack(view, "返回", new TitleOnClickListener() {

			@Override
			public void onClick(View v) {
				// A fresh FmSet01Fragment is created on every press, instead of returning to an
				// existing instance.
				FmSet01Fragment fmSet01Fragment = new FmSet01Fragment();
				mMainActivity.showFragment(fmSet01Fragment, false);
			}
		});
		return view;
	}

	@Override
	protected void setData() {

	}

	@Override
	public void onClick(View v) {
		// Each button opens a new instance of its screen. Unknown ids fall through to default and
		// do nothing.
		switch (v.getId()) {
		case R.id.btnMyFriend:
			FmDiseaseCenterMyFriendFragment fmDiseaseCenterMyFriendFragment = new FmDiseaseCenterMyFriendFragment();
			mMainActivity.showFragment(fmDiseaseCenterMyFriendFragment, true);
			break;
		case R.id.btnMyDoctor:
			FmDiseaseCenterMyDoctorFragment fmDiseaseCenterMyDoctorFragment = new FmDiseaseCenterMyDoctorFragment();
			mMainActivity.showFragment(fmDiseaseCenterMyDoctorFragment, true);
			break;
		case R.id.btnMyHelp:
			FmDiseaseCenterHelpFragment fmDiseaseCenterHelpFragment = new FmDiseaseCenterHelpFragment();
			mMainActivity.showFragment(fmDiseaseCenterHelpFragment, true);
			break;
		default:
			break;
		}
	}
}
