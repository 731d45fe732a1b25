/*
 * Offers a form that posts the stored login name and password, a phone number and a message as a
 * UTF-8 JSON body to commennet.domain plus "BackToWork". A progress dialog stays open while the
 * request runs. On a successful response the button is hidden, the "hideshangxue" preference is
 * set to true and the fragment is popped. setData prefills the phone field from the first
 * DbMyFriendModel row whose type is 1.
 */
package com.lorvara.android.evdhappy.mylog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lorvara.android.evdhappy.BaseFragment;
import com.lorvara.android.evdhappy.R;
import com.lorvara.android.evdhappy.db.DbMyFriendModel;
import com.lorvara.android.evdhappy.net.BaseResponser;
import com.lorvara.android.evdhappy.net.commennet;
import com.lorvara.android.evdhappy.utils.ShareUtils;
import com.lorvara.android.evdhappy.utils.Utils;
import com.lorvara.android.evdhappy.utils.ZLToast;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class FmShangxueFragment extends BaseFragment {
	/**
	 * Prefilled by setData and sent as "Mobile".
	 */
	private EditText edtPhone;
	private EditText edtContent;
	private Button btnCommit;

	public View onCreateView(android.view.LayoutInflater inflater,
			android.view.ViewGroup container,
			android.os.Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fm_shangxue_fragment, container,
				false);
		setBack(view, "返回");
		setTitle(view, "我的报告");

		edtPhone = (EditText) view.findViewById(R.id.edtphone);
		edtContent = (EditText) view.findViewById(R.id.edtContent);

		btnCommit = (Button) view.findViewById(R.id.btnCommit);
		btnCommit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				RequestParams params = new RequestParams();
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put(
							"LoginName",
							ShareUtils.getUserName(mMainActivity
									.getSharePreference()));
					jsonObject.put(
							"Password",
							ShareUtils.getUserPassword(mMainActivity
									.getSharePreference()));
					jsonObject.put("Mobile", edtPhone.getText().toString());
					String string = edtContent.getText().toString();
					// An empty message falls back to the field's hint text, so the request always
					// carries hint or typed text in "Content".
					if (TextUtils.isEmpty(string)) {
						string = edtContent.getHint().toString();
					}
					jsonObject.put("Content", string);
					// This can throw UnsupportedEncodingException, which is caught below.
					params.setBodyEntity(new StringEntity(jsonObject
							.toString(), "UTF-8"));

					// The dialog opens only after the body is built, and both callbacks close it.
					// A JSON or encoding exception thrown earlier therefore never leaves a dialog
					// open.
					showProgressDialog(R.string.progress_title,
							R.string.progress_message);

					HttpUtils httpUtils = new HttpUtils();
					httpUtils.send(HttpRequest.HttpMethod.POST, commennet.domain
							+ "BackToWork", params,
							new RequestCallBack<Object>() {

								@Override
								public void onFailure(HttpException arg0,
										String arg1) {
									ZLToast.makeText(mMainActivity, "" + arg1,
											Toast.LENGTH_LONG).show();
									cancelProgressDialog();

								}

								@Override
								public void onSuccess(ResponseInfo<Object> arg0) {
									// The dialog is closed before the response is parsed, so it
									// closes whatever the parse result.
									cancelProgressDialog();
									BaseResponser responser = new BaseResponser();
									responser.parser(arg0.result.toString());
									if (responser.isSuccess) {
										ZLToast.makeText(mMainActivity,
												"提交成功", Toast.LENGTH_LONG)
												.show();
										// The button is hidden only on success. On a server-side
										// error it stays visible, so the user can resubmit.
										btnCommit.setVisibility(View.GONE);
										setShangxue();
										getFragmentManager()
												.popBackStackImmediate();
									} else {
										Toast.makeText(mMainActivity,
												"" + responser.errorMessage,
												Toast.LENGTH_LONG).show();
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

		return view;
	}

	/**
	 * Stores true under "hideshangxue" through Utils.setSharePreference.
	 */
	private void setShangxue() {
		Utils.setSharePreference(mMainActivity, "hideshangxue", true);
	}

	@Override
	protected void setData() {
		try {
			// Takes the phone of the first row matching type == 1. If there is no match or the
			// query fails, the field stays as it is.
			List<DbMyFriendModel> listMyFriends = mMainActivity.mToolDb
					.findAll(
							DbMyFriendModel.class,
							WhereBuilder.b("type", "==", 1));
			if (listMyFriends != null && listMyFriends.size() > 0) {
				edtPhone.setText(listMyFriends.get(0).phone);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

}
