/*
 * Login screen. It prefills name and password from shared preferences and checks the entered
 * values locally. It then posts them as JSON to the server's UserLogin endpoint. On success it
 * stores the credentials and routes either to FmInfoCollectFragment or to the main screen. The
 * header's right buttons open system settings or GuideActivity.
 */
package com.lorvara.android.evdhappy;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lorvara.android.evdhappy.db.DBUserInfo;
import com.lorvara.android.evdhappy.net.BaseResponser;
import com.lorvara.android.evdhappy.net.commennet;
import com.lorvara.android.evdhappy.utils.ShareUtils;
import com.lorvara.android.evdhappy.utils.Utils;
import com.lorvara.android.evdhappy.utils.ZLToast;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class FmLoginFragment extends BaseFragment {
	private EditText mEdtName;
	private EditText mEdtPassword;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fm_login_fragment, container,
				false);
		mEdtName = (EditText) view.findViewById(R.id.edtName);
		mEdtPassword = (EditText) view.findViewById(R.id.edtPassword);
		
		// The same preferences object is read here for the prefill. It is also captured by the
		// click listener, for the local credential check and, after a successful response, for
		// ShareUtils.changePassword.
		final SharedPreferences sharedPreferences = mMainActivity.getSharePreference();
		
		String name=sharedPreferences.getString("nickName", "");
		String password=sharedPreferences.getString("password", "");
		
		mEdtName.setText(name);
		mEdtPassword.setText(password);
		
		// 点击登陆
		view.findViewById(R.id.btnOk).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
						final String mName=mEdtName.getText().toString();
						final String mPassword=mEdtPassword.getText().toString();
						
						// Only the name is required here; an empty password is not rejected at
						// this point.
						if(TextUtils.isEmpty(mName)){
							ZLToast.makeText(mMainActivity.getApplicationContext(), "请输入用户ID", Toast.LENGTH_LONG).show();
							return ;
						}
						// When a user name was saved before, the request is only sent if both
						// fields exactly equal the stored values. For example, with stored
						// "abc"/"123", typing "abc"/"124" shows a toast and returns before any
						// network call.
						if(!TextUtils.isEmpty(ShareUtils.getUserName(sharedPreferences))){	//以前有用户
							if(!mName.equals(ShareUtils.getUserName(sharedPreferences))||!mPassword.equals(ShareUtils.getUserPassword(sharedPreferences))){
								ZLToast.makeText(mMainActivity.getApplicationContext(), "昵称或者密码错误", Toast.LENGTH_LONG).show();
								return ;
							}
						}
						
						// The body is a UTF-8 JSON object with LoginName and Password. The
						// StringEntity constructor can throw UnsupportedEncodingException, which
						// is caught below together with JSONException.
						org.json.JSONObject jsonObject = new org.json.JSONObject();
						
						try {
							jsonObject.put("LoginName",mEdtName.getText().toString());
							jsonObject.put("Password",mEdtPassword.getText().toString());
							RequestParams requestParams=new RequestParams();
							requestParams.setBodyEntity(new StringEntity(jsonObject.toString(), "UTF-8"));
						// The dialog opens before the asynchronous send. Both onFailure and
						// onSuccess cancel it, so every outcome of the request closes it.
						showProgressDialog("", "正在处理中,请稍候...");
						new HttpUtils().send(HttpRequest.HttpMethod.POST,commennet.domain+"UserLogin",requestParams,
								new RequestCallBack<Object>() {
									@Override
									public void onFailure(
											HttpException error, String msg) {
										ZLToast.makeText(mMainActivity, ""+ msg, Toast.LENGTH_LONG).show();
										cancelProgressDialog();
									}
									@Override
									public void onSuccess(
											ResponseInfo<Object> responseInfo) {
										cancelProgressDialog();
										//判断是否成功
										BaseResponser baseResponser=new BaseResponser();
										// BaseResponser decides success from the response text. On
										// success the same text is parsed a second time as JSON to
										// read RegisterFlag.
										baseResponser.parser(responseInfo.result.toString());
										if(baseResponser.isSuccess){
											//保存密码和用户名
											try {
												org.json.JSONObject mJsonObject=new org.json.JSONObject(responseInfo.result.toString());
												// A missing RegisterFlag becomes "-1", which leads
												// to the main screen unless no DBUserInfo is stored
												// locally.
												String RegisterFlag=mJsonObject.optString("RegisterFlag","-1");
												
												// The credentials are stored before routing, so the
												// screens shown next can read them through
												// ShareUtils.
												ShareUtils.changePassword(sharedPreferences, mEdtName.getText().toString(), mEdtPassword.getText().toString());
												
												DBUserInfo  dbUserInfo=Utils.getUserInfo(mMainActivity);
												
												
												// Info collection is shown when the server sends "1"
												// or no local user info exists. Otherwise the main
												// screen is shown, and uploadUserInfo runs only if
												// Utils records that the upload has not happened
												// yet. For example, RegisterFlag "0" with stored
												// info goes to showMain.
												if("1".equals(RegisterFlag)||dbUserInfo==null){	//继数填写信息
													FmInfoCollectFragment fmInfoCollectFragment=new FmInfoCollectFragment();
													mMainActivity.showFragment(fmInfoCollectFragment, false);
												}else{
													mMainActivity.showMain();
													//上传一下服务器
													if(!Utils.getIsUploadUserinfo(mMainActivity)){
														mMainActivity.uploadUserInfo();
													}
													
												}
											} catch (JSONException e) {
												e.printStackTrace();
											}
											// This toast is shown even if the JSON parse above
											// threw; in that case no navigation has taken place.
											ZLToast.makeText(mMainActivity, "登录成功", Toast.LENGTH_LONG).show();
										}else{
											ZLToast.makeText(mMainActivity, ""+ baseResponser.errorMessage, Toast.LENGTH_LONG).show();
										}
										
									}
								});
						
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						
					}
				});

		// btnRight opens FmSystemSetFragment and btnRight2 starts GuideActivity with the extra "b"
		// set to true. Both are made visible, and the left layout is hidden.
		Button btn1 = (Button) view.findViewById(R.id.btnRight);

		btn1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FmSystemSetFragment fmSystemSetFragment = new FmSystemSetFragment();
				mMainActivity.showFragment(fmSystemSetFragment, false);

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
		view.findViewById(R.id.linearLayoutLeft).setVisibility(View.INVISIBLE);
		return view;
	}

	@Override
	protected void setData() {
		// Refills only the name, from ShareUtils; the password field is left as it is.
		mEdtName.setText(ShareUtils.getUserName(mMainActivity.getSharePreference()));
	}

}
