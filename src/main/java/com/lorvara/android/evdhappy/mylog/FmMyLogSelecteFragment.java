/*
 * Shows the "我的日志" menu with status, scale and private diary entries, and opens the matching
 * fragment on a tap. setData shows or hides the status and scale entries from flags on the stored
 * user info. If no user info is found, their visibility stays as the layout defines it. The back
 * action opens FmSet01Fragment instead of popping the stack.
 */
package com.lorvara.android.evdhappy.mylog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;

import com.lorvara.android.evdhappy.BaseFragment;
import com.lorvara.android.evdhappy.FmSet01Fragment;
import com.lorvara.android.evdhappy.R;
import com.lorvara.android.evdhappy.db.DBUserInfo;
import com.lorvara.android.evdhappy.utils.Utils;

/**
 * 【我的日志】“私密日记”
 * 
 **/
public class FmMyLogSelecteFragment extends BaseFragment implements
		OnClickListener {
	/**
	 * viewState and btnState both point to the view with id btnState.
	 */
	View viewState, viewliangbiao;
	private Button btnState = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fm_mylog_fragment, container,
				false);
		btnState = (Button) view.findViewById(R.id.btnState);
		viewState = view.findViewById(R.id.btnState);
		viewliangbiao = view.findViewById(R.id.btnliangbiao);
		viewState.setOnClickListener(this);
		viewliangbiao.setOnClickListener(this);
		view.findViewById(R.id.btnMyLog).setOnClickListener(this);

		setTitle(view, "我的日志");
		// Runs before the view is returned, so the saved user flags apply as the screen is built.
		setData();
		setBack(view, "返回", new TitleOnClickListener() {

			@Override
			public void onClick(View v) {
				FmSet01Fragment mFmSet01Fragment = new FmSet01Fragment();
				mMainActivity.showFragment(mFmSet01Fragment, false);
			}
		});
		return view;
	}

	@Override
	protected void setData() {
		DBUserInfo userinfo = Utils.getUserInfo(mMainActivity);
		if (userinfo != null) {
			if (userinfo.isSelectState) {
				viewState.setVisibility(View.VISIBLE);
			} else {
				viewState.setVisibility(View.GONE);
			}

			if (userinfo.isSelectPro) {
				viewliangbiao.setVisibility(View.VISIBLE);
			} else {
				viewliangbiao.setVisibility(View.GONE);
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnState: // 状态管理
			FmMyLogStatusFragment fmMyLogStatusFragment = new FmMyLogStatusFragment();
			mMainActivity.showFragment(fmMyLogStatusFragment, false);
			// Stores "myState" as true in shared preferences each time the status screen is
			// opened.
			Utils.setSharePreference(mMainActivity, "myState", true);
			break;
		case R.id.btnliangbiao: // 【量表】
			FmMyLogrLiangbiaoFragment mFmMyLogrLiangbiaoFragment = new FmMyLogrLiangbiaoFragment();
			mMainActivity.showFragment(mFmMyLogrLiangbiaoFragment, false);
			break;
		case R.id.btnMyLog: // 私密日志
			FmMyLogAllListFragment fmMyLogAllListFragment = new FmMyLogAllListFragment();

			// Called without the false argument that the other two entries pass.
			mMainActivity.showFragment(fmMyLogAllListFragment);
			break;
		}
	}
}
