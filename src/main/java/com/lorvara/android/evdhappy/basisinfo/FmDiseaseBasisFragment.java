/*
 * Entry screen of the disease section. Its two buttons are routed through this fragment's own
 * onClick, and each opens a new fragment with showFragment(..., true). The title comes from the
 * diseasebasis string resource, and setData loads nothing.
 */
package com.lorvara.android.evdhappy.basisinfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvara.android.evdhappy.BaseFragment;
import com.lorvara.android.evdhappy.R;

/**
 * 疾病首页
 */
public class FmDiseaseBasisFragment extends BaseFragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fm_diseasebasis_fragment, container, false);
		view.findViewById(R.id.btnFun).setOnClickListener(this);
		view.findViewById(R.id.btnHelp).setOnClickListener(this);
		setTitle(view, R.string.diseasebasis);
		return view;
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id. Each press creates a fresh fragment instance, and
		// ids other than the two buttons are ignored.
		switch (v.getId()) {
		case R.id.btnFun:
			FmDiseaseBasisFunFragment fmDiseaseBasisFunFragment = new FmDiseaseBasisFunFragment();
			mMainActivity.showFragment(fmDiseaseBasisFunFragment, true);
			break;
		case R.id.btnHelp:
			FmDiseaseBasisHelpFragment fmDiseaseBasisHelpFragment = new FmDiseaseBasisHelpFragment();
			mMainActivity.showFragment(fmDiseaseBasisHelpFragment, true);
			break;
		default:
			break;
		}
	}

	@Override
	protected void setData() {

	}
}
