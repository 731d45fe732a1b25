/*
 * Lets the user pick one of two mutually exclusive options (bt1/bt2) and switch two independent
 * options (bt3/bt4) on or off. Each button is restyled to match, and every choice is recorded in a
 * single Checks object. Pressing btnNext passes that object to a new FmSetUserInfoFragment, which
 * reads it in its onCreate. State only moves forward through that click, and nothing here reads it
 * back.
 */
package com.lorvara.android.evdhappy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

public class FmInfoCollectFragment extends BaseFragment implements
		View.OnClickListener {
	private EditText mEdtName;
	private EditText mEdtPassword;
	private Button btn1, btn2, btn3, btn4;
	private Button btnNext;

	
	/**
	 * Serializable so it can travel in the next fragment's argument Bundle. The defaults (isJiaShu
	 * true, bt3 on, bt4 off) are what the next screen receives if the user presses Next without
	 * touching a button, so the layout's starting look should show the same choices.
	 */
	public static class Checks implements java.io.Serializable{
		 public boolean isJiaShu=true;				//继数还是患者，true是继数
		 public boolean isSelectedbtn3=true;
		 public boolean isSelectedbtn4=false;

	}
	
	private Checks mChecks=new Checks();
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fm_infocollection_fragment,
				container, false);
		btn1 = (Button) view.findViewById(R.id.bt1);
		btn2 = (Button) view.findViewById(R.id.bt2);
		btn3 = (Button) view.findViewById(R.id.bt3);
		btn4 = (Button) view.findViewById(R.id.bt4);
		btnNext = (Button) view.findViewById(R.id.btnNext);
		view.findViewById(R.id.btnNext).setOnClickListener(this);
		btn1.setOnClickListener(this);
		btn2.setOnClickListener(this);
		btn3.setOnClickListener(this);
		btn4.setOnClickListener(this);
		return view;
	}

	@Override
	protected void setData() {

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// bt1 and bt2 behave as a radio pair. Each branch sets isJiaShu and restyles both buttons,
		// so exactly one of them has the pressed drawable and white text.
		case R.id.bt1:
			mChecks.isJiaShu=true;
			btn1.setBackgroundResource(R.drawable.btn_blue2_pressed);
			btn2.setBackgroundResource(R.drawable.btn_blue2_default);
			btn1.setTextColor(getResources().getColor(R.color.white));
			btn2.setTextColor(getResources().getColor(R.color.blue_font));
			
			break;
		case R.id.bt2:
			//患者
			mChecks.isJiaShu=false;
			btn1.setBackgroundResource(R.drawable.btn_blue2_default);
			btn2.setBackgroundResource(R.drawable.btn_blue2_pressed);
			btn1.setTextColor(getResources().getColor(R.color.blue_font));
			btn2.setTextColor(getResources().getColor(R.color.white));
			
			break;
		case R.id.bt3:
			// bt3 and bt4 are independent toggles. The drawable, the text colour and the flag are
			// flipped together, so the view always mirrors mChecks; pressing bt3 twice returns it
			// to its starting state.
			if(mChecks.isSelectedbtn3){
				btn3.setBackgroundResource(R.drawable.btn_blue2_default);
				mChecks.isSelectedbtn3=false;
				btn3.setTextColor(getResources().getColor(R.color.blue_font));
			}else{
				btn3.setBackgroundResource(R.drawable.btn_blue2_pressed);
				mChecks.isSelectedbtn3=true;
				btn3.setTextColor(getResources().getColor(R.color.white));
			}
			break;
		case R.id.bt4:
			if(mChecks.isSelectedbtn4){
				btn4.setBackgroundResource(R.drawable.btn_blue2_default);
				mChecks.isSelectedbtn4=false;
				btn4.setTextColor(getResources().getColor(R.color.blue_font));
			}else{
				btn4.setBackgroundResource(R.drawable.btn_blue2_pressed);
				mChecks.isSelectedbtn4=true;
				btn4.setTextColor(getResources().getColor(R.color.white));
			}
			break;
		case R.id.btnNext:
			// The constructor puts mChecks into the new fragment's arguments. This is the only way
			// the choices made on this screen reach the next one.
			FmSetUserInfoFragment fmSetUserInfoFragment = new FmSetUserInfoFragment(mChecks);
			mMainActivity.showFragment(fmSetUserInfoFragment);

			break;
		default:
			break;
		}

	}

}
