/*
 * Treatment-knowledge screen whose content is all in its layout; it only sets the title, so
 * setData has nothing to load.
 */
package com.lorvara.android.evdhappy.basisinfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvara.android.evdhappy.BaseFragment;
import com.lorvara.android.evdhappy.R;

/**
 * 疾病基础-治疗常识
 */
public class FmDiseaseBasisFunFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fm_diseasebasis_fun_fragment, container, false);
		setTitle(view, "治疗常识");
		return view;
	}

	@Override
	protected void setData() {

	}
}
