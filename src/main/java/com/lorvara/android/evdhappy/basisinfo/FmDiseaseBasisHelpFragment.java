/*
 * Help screen whose content is all in its layout; it sets only the title, and setData has nothing
 * to fill.
 */
package com.lorvara.android.evdhappy.basisinfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvara.android.evdhappy.BaseFragment;
import com.lorvara.android.evdhappy.R;

/**
 * 疾病基础-寻求帮助
 */
public class FmDiseaseBasisHelpFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fm_diseasebasis_help_fragment, container, false);
		setTitle(view, "寻求帮助");
		return view;
	}

	@Override
	protected void setData() {

	}
}
