/*
 * Shows the private-journal menu and sends each of its four buttons to a screen: the photo diary,
 * the voice list, the text list or FmShangxueFragment. initView registers the fragment as the
 * click listener for all four buttons. It then decides from two stored settings whether
 * btn_shangxue is visible.
 */
package com.lorvara.android.evdhappy.manager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvara.android.evdhappy.BaseFragment;
import com.lorvara.android.evdhappy.R;
import com.lorvara.android.evdhappy.mylog.FmShangxueFragment;
import com.lorvara.android.evdhappy.utils.Utils;

public class FmDiseaseManagerJournalFragment extends BaseFragment   implements View.OnClickListener{
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fm_diseasemanager_journal_fragment, container, false);
		initView(view);
		setTitle(view, "私密日志");
		return view;
	}
	
	private void initView(View view)
	{
		view.findViewById(R.id.btn_photo).setOnClickListener(FmDiseaseManagerJournalFragment.this);
		view.findViewById(R.id.btn_yuyin).setOnClickListener(FmDiseaseManagerJournalFragment.this);
		view.findViewById(R.id.btn_wenzi).setOnClickListener(FmDiseaseManagerJournalFragment.this);
		View viewshangxue= view.findViewById(R.id.btn_shangxue);
		viewshangxue.setOnClickListener(FmDiseaseManagerJournalFragment.this);
		final View btn_shangxue= view.findViewById(R.id.btn_shangxue);
		// Visibility is set twice, first from Utils.getIsShowShangxue and then from the
		// hideshangxue preference. The preference therefore decides: true hides the button and
		// false shows it, whatever the first check set.
		boolean isshangxue=  Utils.getIsShowShangxue(mMainActivity);
		if(isshangxue)
		{
			btn_shangxue.setVisibility(View.VISIBLE);
		}else
		{
			btn_shangxue.setVisibility(View.GONE);
		}
		boolean shareshangxue=Utils.getSharePreference(mMainActivity, "hideshangxue");
		
		if(shareshangxue)
		{
			btn_shangxue.setVisibility(View.GONE);
		}else
		{
			btn_shangxue.setVisibility(View.VISIBLE);
		}
		
	 
	}
	@Override
	protected void setData() {
	
		
	}

	@Override
	public void onClick(View v) {

		// Each of the four targets opens with showFragment(..., false). Ids not listed here do
		// nothing.
		switch (v.getId()) {
		case R.id.btn_photo:
			FmDiseasemanagerAddPhotoDiaryFragment mFmDiseasemanagerAddPhotoDiaryFragment=new FmDiseasemanagerAddPhotoDiaryFragment();
			mMainActivity.showFragment(mFmDiseasemanagerAddPhotoDiaryFragment, false);
			break;
		case R.id.btn_yuyin:
			FmDiseaseManagerVoiceListFragment mFmDiseaseManagerVoiceListFragment=new FmDiseaseManagerVoiceListFragment();
			mMainActivity.showFragment(mFmDiseaseManagerVoiceListFragment, false);
			
			
			break;
		case R.id.btn_wenzi:
			FmDiseaseManagerWenZiListFragment mFmDiseaseManagerWenZiListFragment=new FmDiseaseManagerWenZiListFragment();
			mMainActivity.showFragment(mFmDiseaseManagerWenZiListFragment, false);
			break;
		case R.id.btn_shangxue:
			FmShangxueFragment mFmShangxueFragment= new FmShangxueFragment();
			mMainActivity.showFragment(mFmShangxueFragment, false);
			break;
		
		default:
			break;
		}
		
	}

}
