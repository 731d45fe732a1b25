/*
 * Removes the stored password after checking the old one. On OK it reads "password" from the
 * private "share_perferences_name" preferences and compares it with the typed text. On a match it
 * passes empty strings to ShareUtils.changePassword and shows a success toast. On a mismatch it
 * shows an error toast and leaves the stored value unchanged.
 */
package com.lorvara.android.evdhappy.center;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.lorvara.android.evdhappy.BaseFragment;
import com.lorvara.android.evdhappy.R;
import com.lorvara.android.evdhappy.utils.ShareUtils;
import com.lorvara.android.evdhappy.utils.ZLToast;

/** 设置中的取消密码
 */
public class FmDiseaseCancelPasswordFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fm_diseasesetcancelpassword_fragment, container, false);

		final EditText edtp0 = (EditText) view.findViewById(R.id.edtp0);

		view.findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SharedPreferences sharedPreferences = mMainActivity.getSharedPreferences("share_perferences_name",
						Context.MODE_PRIVATE);
				// Falls back to "" when no password is stored, so an empty entry then matches and
				// the cancel still runs.
				String password = sharedPreferences.getString("password", "");

				// Exact, case-sensitive comparison with no trimming, so "abc " does not match a
				// stored "abc".
				if (!edtp0.getText().toString().equals(password)) {
					ZLToast.makeText(mMainActivity, "原始密码输入不正确", Toast.LENGTH_LONG).show();
				} else {
					ShareUtils.changePassword(sharedPreferences, "", "");
					ZLToast.makeText(mMainActivity, "密码取消成功", Toast.LENGTH_LONG).show();
				}
			}
		});

		setTitle(view, "取消密码");
		return view;
	}

	@Override
	protected void setData() {

	}

}
