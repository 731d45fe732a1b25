/*
 * Personal settings screen with three on/off switches: the notification flag kept by Utils, and
 * isSelectState and isSelectPro in the stored DBUserInfo. Each click reads the current stored
 * value, flips it, writes it back and repaints the button from the new value, so storage stays the
 * source of truth.
 */
package com.lorvara.android.evdhappy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.lorvara.android.evdhappy.db.DBUserInfo;
import com.lorvara.android.evdhappy.utils.Utils;

public class FmUserSetFragment extends BaseFragment implements View.OnClickListener {
	Button btnnotication;
	Button btnstate;
	Button btnpro;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fm_userset_fragment, container, false);
		setBack(view, "返回");
		setTitle(view, "个人设置");

		btnnotication=(Button) view.findViewById(R.id.btnswitchnotion);
		btnstate=(Button) view.findViewById(R.id.btnswitchstate);
		btnpro=(Button) view.findViewById(R.id.btnswitchpro);
		
		// Initial drawables come from stored state. When no DBUserInfo exists, the state and pro
		// buttons keep the layout's background, and their click listeners return without doing
		// anything.
		boolean b=Utils.getIsOpenNotion(mMainActivity);
		
		DBUserInfo dbUserInfo=Utils.getUserInfo(mMainActivity);
		
		setNotication(b);
		if(dbUserInfo!=null){
			setState(dbUserInfo.isSelectState);
			setPro(dbUserInfo.isSelectPro);
		}
		
		
		btnnotication.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean b=Utils.getIsOpenNotion(mMainActivity);
				Utils.setIsOpenNotion(mMainActivity, !b);
				setNotication(!b);
			}
		});
		btnstate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The record is re-read from storage on every click rather than reusing the one
				// loaded in onCreateView, so each toggle starts from the latest saved value.
				DBUserInfo dbUserInfo=Utils.getUserInfo(mMainActivity);
				if(dbUserInfo==null)return;
				dbUserInfo.isSelectState=!dbUserInfo.isSelectState;
				Utils.setUserInfo(mMainActivity, dbUserInfo);
				setState(dbUserInfo.isSelectState);
			}
		});
		btnpro.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DBUserInfo dbUserInfo=Utils.getUserInfo(mMainActivity);
				if(dbUserInfo==null)return;
				dbUserInfo.isSelectPro=!dbUserInfo.isSelectPro;
				Utils.setUserInfo(mMainActivity, dbUserInfo);
				setPro(dbUserInfo.isSelectPro);
			}
		});

		return view;
	}
	
	/**
	 * Maps true to the on drawable and false to off; setState and setPro follow the same rule for
	 * their buttons.
	 */
	private void setNotication(boolean b){
		if(b){
			btnnotication.setBackgroundResource(R.drawable.on);
		}else{
			btnnotication.setBackgroundResource(R.drawable.off);

		}
	}
	private void setState(boolean b){
		if(b){
			btnstate.setBackgroundResource(R.drawable.on);
		}else{
			btnstate.setBackgroundResource(R.drawable.off);
		}
	}
	private void setPro(boolean b){
		if(b){
			btnpro.setBackgroundResource(R.drawable.on);
		}else{
			btnpro.setBackgroundResource(R.drawable.off);
		}
	}

	@Override
	protected void setData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnswitchstate:
			DBUserInfo dbUserInfo=Utils.getUserInfo(mMainActivity);
			dbUserInfo.isSelectState=!dbUserInfo.isSelectState;
			Utils.setUserInfo(mMainActivity, dbUserInfo);
			break;
		case R.id.btnswitchpro:
			DBUserInfo dbUserInfo2=Utils.getUserInfo(mMainActivity);
			dbUserInfo2.isSelectPro=!dbUserInfo2.isSelectPro;
			Utils.setUserInfo(mMainActivity, dbUserInfo2);
			break;
		default:
			break;
		}
	}
}
