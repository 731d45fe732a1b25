/*
 * Lets the user change the saved password after confirming the old one. On OK it reads nickName
 * and password from the private shared preferences file. It stops with a toast if the first field
 * differs from the saved password, if either new field is empty, or if the two new fields differ.
 * Only when every check passes does it pass the nickname and new password to
 * ShareUtils.changePassword and report success.
 */
package com.lorvara.android.evdhappy;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.lorvara.android.evdhappy.utils.ShareUtils;
import com.lorvara.android.evdhappy.utils.ZLToast;

public class FmDiseaseChangePasswordFragment extends BaseFragment {

    @Override
    protected void setData() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View vView = inflater.inflate(R.layout.fm_diseasesetchangepassword_fragment, container, false);

        final EditText edtp0 = (EditText) vView.findViewById(R.id.edtp0);
        final EditText edtp1 = (EditText) vView.findViewById(R.id.edtp1);
        final EditText edtp2 = (EditText) vView.findViewById(R.id.edtp2);

        // Fields are read at click time, so each press sees the current text.
        vView.findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences sharedPreferences=mMainActivity.getSharedPreferences("share_perferences_name", Context.MODE_PRIVATE);
                String username=sharedPreferences.getString("nickName","");
                String password=sharedPreferences.getString("password","");
                // Checked first, so a wrong old password is reported even when the new fields are
                // also invalid.
                if (!password.equals(edtp0.getText().toString())){
                    ZLToast.makeText(mMainActivity,"原始密码不匹配",Toast.LENGTH_LONG).show();
                    return;
                }

                if (edtp1.getText().toString().equals("") || edtp2.getText().toString().equals("")) {
                    ZLToast.makeText(mMainActivity, "密码不能填写空", Toast.LENGTH_LONG).show();
                    return;
                }
                // Plain equals, so case and spaces count: "abc" and "abc " are reported as
                // different.
                if(!edtp1.getText().toString().equals(edtp2.getText().toString())){
                    ZLToast.makeText(mMainActivity,"新密码输入不致",Toast.LENGTH_LONG).show();
                    return;
                }
                ShareUtils.changePassword(sharedPreferences, username, edtp1.getText().toString());
                ZLToast.makeText(mMainActivity,"密码更改成功",Toast.LENGTH_LONG).show();
            }
        });

        // Also installs the back part with its default back-stack action.
        setTitle(vView,"更改密码");

        return vView;
    }
}
