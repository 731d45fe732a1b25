/*
 * Sets a new password without asking for the old one. On OK it rejects empty or unequal entries
 * with a toast. It then reads nickName from the same private shared preferences file the change
 * screen uses, and passes it with the new password to ShareUtils.changePassword before showing a
 * success toast.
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

public class FmDiseaseSetPasswordFragment extends BaseFragment {

    @Override
    protected void setData() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View vView = inflater.inflate(R.layout.fm_diseasesetpassword_fragment, container, false);
        final EditText edtPassword1 = (EditText) vView.findViewById(R.id.edtPassword1);
        final EditText edtPassword2 = (EditText) vView.findViewById(R.id.edtPassword2);
        vView.findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs before the match check, so one filled and one empty field gives the empty
                // message, not the mismatch one.
                if (edtPassword1.getText().toString().equals("") || edtPassword2.getText().toString().equals("")) {
                    ZLToast.makeText(mMainActivity, "密码不能填写空", Toast.LENGTH_LONG).show();
                    return;
                }

                if (!edtPassword1.getText().toString().equals(edtPassword2.getText().toString())) {
                    ZLToast.makeText(mMainActivity, "密码不一致", Toast.LENGTH_LONG).show();
                    return;
                }
                // Preferences are read only after both checks pass, so a rejected entry never
                // touches storage.
                SharedPreferences sharedPreferences = mMainActivity.getSharedPreferences("share_perferences_name", Context.MODE_PRIVATE);
                String username = sharedPreferences.getString("nickName", "");
                ShareUtils.changePassword(sharedPreferences, username, edtPassword1.getText().toString());
                ZLToast.makeText(mMainActivity, "更改密码成功", Toast.LENGTH_LONG).show();

            }
        });

        // Also shows the back part with the default label, which pops this fragment off the back
        // stack.
        setTitle(vView, "设置密码");
        return vView;
    }


}
