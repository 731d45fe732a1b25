/*
 * Screen with no content logic of its own. It resets the navigation widget's selected tab and
 * shows the two right-hand header buttons. btnRight opens FmSetTypeFragment, and btnRight2 starts
 * GuideActivity with "b" true. The left layout is hidden, the same header wiring as the login
 * screen.
 */
package com.lorvara.android.evdhappy;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

public class FmSet01Fragment extends BaseFragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fm_set01_fragment, container, false);
		// mNaviWidgetLayout is a static on MainActivity and may be null, hence the check. When it
		// is present, its tab selection is reset each time this view is created.
		if (MainActivity.mNaviWidgetLayout != null) {
			MainActivity.mNaviWidgetLayout.resetSelectedTab();
		}
		Button btn1 = (Button) view.findViewById(R.id.btnRight);

		btn1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FmSetTypeFragment mFmSetTypeFragment = new FmSetTypeFragment();
				mMainActivity.showFragment(mFmSetTypeFragment, false);
			}
		});

		Button btn2 = (Button) view.findViewById(R.id.btnRight2);
		btn1.setVisibility(View.VISIBLE);
		btn2.setVisibility(View.VISIBLE);

		btn2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent itHelp=new Intent(mMainActivity, GuideActivity.class);
				itHelp.putExtra("b", true);
				mMainActivity.startActivity(itHelp);
			}
		});
		// INVISIBLE rather than GONE keeps the left area's space in the layout, so the header's
		// other views do not shift.
		view.findViewById(R.id.linearLayoutLeft).setVisibility(View.INVISIBLE);
		return view;
	}

	@Override
	protected void setData() {

	}
}
