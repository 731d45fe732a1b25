/*
 * Second step of first-time setup. It takes the Checks from FmInfoCollectFragment out of the
 * arguments and seeds a DBUserInfo from them. It shows one of two input sections depending on
 * isJiaShu and fills the remaining fields from radio groups and spinners. On OK it saves the
 * record, sets hasLogin, shows the main screen and starts an upload.
 */
package com.lorvara.android.evdhappy;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.lorvara.android.evdhappy.db.DBUserInfo;
import com.lorvara.android.evdhappy.utils.ShareUtils;
import com.lorvara.android.evdhappy.utils.Utils;

public class FmSetUserInfoFragment extends BaseFragment {

	
	private Spinner sprjiashu;
	private Spinner sprhuanzhe;

	private RadioGroup radGroupjishu;
	private RadioGroup radGrouphuazhe;

	private DBUserInfo mDbUserInfo = new DBUserInfo();
	
	private FmInfoCollectFragment.Checks mChecks=new FmInfoCollectFragment.Checks();
	
	/**
	 * A public no-arg constructor lets the framework recreate the fragment. onCreate still reads
	 * "checks" from the arguments without a check, so those arguments must be present.
	 */
	public FmSetUserInfoFragment(){
	}

	/**
	 * The Checks goes into the arguments Bundle, which the framework keeps with the fragment,
	 * instead of only into a field.
	 */
	public FmSetUserInfoFragment(FmInfoCollectFragment.Checks checks){
		Bundle args = new Bundle();
		args.putSerializable("checks", checks);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This replaces the default mChecks created at field initialisation.
		FmInfoCollectFragment.Checks checks = (FmInfoCollectFragment.Checks) getArguments().getSerializable("checks");
		mChecks=checks;
		
		mDbUserInfo.isSelectState=checks.isSelectedbtn3;
		mDbUserInfo.isSelectPro=checks.isSelectedbtn4;
		// PatientType becomes "1" when isJiaShu is true and "0" otherwise.
		mDbUserInfo.PatientType=checks.isJiaShu?"1":"0";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fm_setuserinfo_fragment,
				container, false);
		sprjiashu = (Spinner) view.findViewById(R.id.sprjiashu);
		sprhuanzhe = (Spinner) view.findViewById(R.id.sprhuanzhe);
		radGroupjishu = (RadioGroup) view.findViewById(R.id.groupJiashu);
		radGrouphuazhe = (RadioGroup) view.findViewById(R.id.grouphuanzhe);

		View layoutJia=view.findViewById(R.id.linearlayoutjiashu);
		View layoutHuanzhe=view.findViewById(R.id.linearlayouthuazhe);
		
		// Only the section for the chosen role is visible. Defaults are set for that role's
		// fields, so a record saved without touching the radio groups still has values.
		if(mChecks.isJiaShu){			//继数
			layoutJia.setVisibility(View.VISIBLE);
			layoutHuanzhe.setVisibility(View.GONE);
			
			mDbUserInfo.Relation="0";
			mDbUserInfo.AlongHours="0-2小时";
		}else{
			layoutJia.setVisibility(View.GONE);
			layoutHuanzhe.setVisibility(View.VISIBLE);
			
			mDbUserInfo.Job=0;
			mDbUserInfo.Hospitalization=0;
		}
		
		
		radGroupjishu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each radio button's tag carries its value. Relation keeps the tag as a string,
				// while Job parses it with Integer.valueOf, so tags in that group must be numeric
				// text.
				mDbUserInfo.Relation = group.findViewById(checkedId).getTag().toString();
			}
		});
		radGrouphuazhe.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				mDbUserInfo.Job = Integer.valueOf(group.findViewById(checkedId).getTag().toString());
			}
		});
		
		view.findViewById(R.id.btnOk).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
						final SharedPreferences sharedPreferences = mMainActivity.getSharedPreferences("share_perferences_name",Context.MODE_PRIVATE);
						// Both spinners are read whatever the role. Hospitalization takes the
						// zero-based selected position and AlongHours the selected item's text,
						// replacing what onCreateView assigned.
						mDbUserInfo.Hospitalization=sprhuanzhe.getSelectedItemPosition();
						mDbUserInfo.AlongHours = sprjiashu.getSelectedItem().toString();
						// The credentials come from the "share_perferences_name" preferences, so
						// the saved record carries the login name and password.
						mDbUserInfo.LoginName = ShareUtils.getUserName(sharedPreferences); // 登录用户名
						mDbUserInfo.Password = ShareUtils.getUserPassword(sharedPreferences); // 登录用户密码

						//保存到动载入数据库
						Utils.setUserInfo(mMainActivity, mDbUserInfo) ;
						Utils.setSharePreference(mMainActivity, "hasLogin", true);
						
						mMainActivity.showMain();
						mMainActivity.uploadUserInfo();
						
					}
				});
		return view;
	}

	@Override
	protected void setData() {

	}

}
