/*
 * First step of adding a medication reminder. The user picks a drug category, then a drug name
 * from that category's list, and for one category whether this is the first dose; submit then
 * passes the partly filled DbCureRemindModel and mDate to FmDiseaseManagerRemindAddTimeFragment.
 * The two category buttons swap the name list through addName01 or addName02, which set CURETYPE,
 * show or hide the first-dose row and rebuild the list with addNameToContent. Tapping a row writes
 * its name into mDbCureRemindModel, and submit checks that name before moving on.
 */
package com.lorvara.android.evdhappy.manager;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvara.android.evdhappy.BaseFragment;
import com.lorvara.android.evdhappy.R;
import com.lorvara.android.evdhappy.db.DbCureRemindModel;
import com.lorvara.android.evdhappy.utils.ZLToast;

import java.util.Date;

public class FmDiseaseManagerRemindAddDrugFragment extends BaseFragment   implements View.OnClickListener{
	private View linearLayoutisfirst;
	private LinearLayout mlinearLayoutTypeName;
	
	/**
	 * CURETYPE is 1 while the name01 list is shown and 0 for name02; submit copies it into the
	 * model's type.
	 */
	private int CURETYPE=0;
	private String cureName=null;
	
	/**
	 * Defaults to the moment the fragment was created. A caller can assign it before showing the
	 * fragment, and submit hands it to the next step unchanged.
	 */
	public Date mDate=new Date();
	private DbCureRemindModel mDbCureRemindModel=new DbCureRemindModel();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fm_diseasemanager_remind_add_drug_fragment, container, false);
		initView(view);
		setTitle(view, "用药提醒");
		return view;
	}

	private void initView(View view) {
		linearLayoutisfirst=view.findViewById(R.id.linearLayoutisfirst);
		mlinearLayoutTypeName=(LinearLayout) view.findViewById(R.id.linearLayoutTypeName);
		

			
		
		view.findViewById(R.id.btnName01).setOnClickListener(this);
		view.findViewById(R.id.btnName02).setOnClickListener(this);
		view.findViewById(R.id.btn_submit).setOnClickListener(this);
		btnIsFirst=(Button) view.findViewById(R.id.btnisFirst);
		btnIsNotFirst=(Button) view.findViewById(R.id.btnisNotFirst);
		// Starts with the yes button pressed, matching isFirst's default of true.
		btnIsFirst.setBackgroundResource(R.drawable.btn_blue2_pressed);
		btnIsNotFirst.setBackgroundResource(R.drawable.btn_blue2_default);
		
		
	
		
		btnIsFirst.setOnClickListener(this);
		btnIsNotFirst.setOnClickListener(this);
		
		addName01();
	}
	@Override
	protected void setData() {

		
	}
	private Button btnIsFirst,btnIsNotFirst;
	boolean isFirst=true;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.btn_submit:
			// addNameToContent clears the name, so after switching lists submit stays blocked
			// until a name from the new list is tapped.
			if(TextUtils.isEmpty(mDbCureRemindModel.name))
			{
				ZLToast.makeText(mMainActivity, "请选择药物", Toast.LENGTH_LONG).show();
				return ;
			}
			
			FmDiseaseManagerRemindAddTimeFragment mFmDiseaseManagerRemindAddTimeFragment=new FmDiseaseManagerRemindAddTimeFragment();
			mFmDiseaseManagerRemindAddTimeFragment.mDate=mDate;
			mDbCureRemindModel.isFirst=isFirst;
			mDbCureRemindModel.type=CURETYPE;
			mFmDiseaseManagerRemindAddTimeFragment.mDbCureRemindModel=mDbCureRemindModel;
			mMainActivity.showFragment(mFmDiseaseManagerRemindAddTimeFragment, false);
			break;
		case R.id.btnName01:
			mDbCureRemindModel.type=1;
			
			addName01();
			// The first-dose row shows again at its default of yes, which the flag matches.
			onClick(btnIsFirst);
			 
			break;
		case R.id.btnName02:
			// The name02 list hides the first-dose row, so the flag is set to false instead of
			// keeping the user's last choice.
			isFirst=false;
			mDbCureRemindModel.type=0;
			addName02();
			
			break;
		case R.id.btnLeft:
			FmDiseaseManagerRemindFragment mFmDiseaseManagerRemindFragment=new FmDiseaseManagerRemindFragment();
			mMainActivity.showFragment(mFmDiseaseManagerRemindFragment, false);
			break;
		// The two first-dose buttons act as a toggle. The chosen one gets the pressed background
		// and white text; the other gets the default background and blue text.
		case R.id.btnisFirst:
			
			 isFirst=true;
			 
			
			btnIsFirst.setBackgroundResource(R.drawable.btn_blue2_pressed);
			btnIsNotFirst.setBackgroundResource(R.drawable.btn_blue2_default);
			
			
			btnIsFirst.setTextColor(getResources().getColor(R.color.white));
			btnIsNotFirst.setTextColor(getResources().getColor(R.color.blue_font));
			
			
			
			break;
		case R.id.btnisNotFirst:
			 isFirst=false;
			
			btnIsFirst.setBackgroundResource(R.drawable.btn_blue2_default);
			btnIsNotFirst.setBackgroundResource(R.drawable.btn_blue2_pressed);
			
			
			
			btnIsFirst.setTextColor(getResources().getColor(R.color.blue_font));
			btnIsNotFirst.setTextColor(getResources().getColor(R.color.white));
			
			
			break;

		default:
			break;
		}
		
	}

	private void addName01() {
		 linearLayoutisfirst.setVisibility(View.VISIBLE);
			String [] names01=mMainActivity.getResources().getStringArray(R.array.name01);
			CURETYPE=1;
			
		addNameToContent(names01);
	}
	private void addName02() {
		linearLayoutisfirst.setVisibility(View.GONE);
		String [] names02=mMainActivity.getResources().getStringArray(R.array.name02);
		CURETYPE=0;
		addNameToContent(names02);
	}
	 /**
	  * Each row is tagged with its name. Tapping a row resets every row to a transparent
	  * background and white text, then highlights the tapped row and stores its tag as the model's
	  * name. Only the last tapped row stays highlighted, and the stored name is that row's.
	  */
	 private void addNameToContent(String[]names)
	 {
		 // The old list and the name tapped in it are cleared first. Without this, switching lists
		 // would append names to the previous ones.
		 mlinearLayoutTypeName.removeAllViews();
		 mDbCureRemindModel.name=null;
		 for(int i=0;i<names.length;i++)
		 {
			 final View viewitem=LayoutInflater.from(mMainActivity).inflate(R.layout.item_fm_diseasemanagerremindadddrug_fragment_name, null);
			 final TextView textView=(TextView) viewitem.findViewById(R.id.textView1);
			 textView.setText(names[i]);
			 textView.setTextColor(getResources().getColor(R.color.white));
			 viewitem.setTag(names[i]);
			 viewitem.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					for(int i=0;i<mlinearLayoutTypeName.getChildCount();i++)
					{
						View child=mlinearLayoutTypeName.getChildAt(i);
						child.setBackgroundResource(R.color.transparent);
						TextView textView=(TextView) child.findViewById(R.id.textView1);
						textView.setTextColor(getResources().getColor(R.color.white));
					}
					v.setBackgroundResource(R.drawable.bg_scrollview_selected);
					
					// textView is the tapped row's own label, captured when that row was built.
					textView.setTextColor(getResources().getColor(R.color.blue_font));
					
					
						mDbCureRemindModel.setName(viewitem.getTag().toString());
					
				}
			});
			mlinearLayoutTypeName.addView(viewitem);
		 }	
		
		
	 }
	
	
	
}
