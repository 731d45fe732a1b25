/*
 * Settings menu. Its two buttons route to FmSystemSetFragment or FmUserSetFragment, and setBack
 * adds a back control labelled by the given text.
 */
package com.lorvara.android.evdhappy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class FmSetTypeFragment extends BaseFragment implements View.OnClickListener{

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fm_settype_fragment, container, false);
		view.findViewById(R.id.btnsystemset).setOnClickListener(this);
		view.findViewById(R.id.btnuserset).setOnClickListener(this);
		setBack(view, "返回");
		return view;
	}

	@Override
	protected void setData() {
		
	}

	@Override
	public void onClick(View v) {
		// Each click builds a new fragment instance, so no state carries over from an earlier
		// visit to either settings screen.
		if (v.getId() == R.id.btnsystemset) {
			// 系统设备设置
			FmSystemSetFragment fmSystemSetFragment = new FmSystemSetFragment();
			mMainActivity.showFragment(fmSystemSetFragment, false);

		}else if (v.getId() == R.id.btnuserset) {
			// 用户设置 
			FmUserSetFragment fmUserSetFragment = new FmUserSetFragment();
			mMainActivity.showFragment(fmUserSetFragment, false);

		}
	}
}
