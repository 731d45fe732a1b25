/*
 * Dialog for adding or editing a contact. A model can be set before showing to prefill the fields.
 * On OK the input is validated and saved to mToolDb under the static TYPE. Any rows with the same
 * phone and type are deleted first, then the dialog dismisses itself and notifies
 * mOnFinishListener if one is set.
 */
package com.lorvara.android.evdhappy.center;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.lorvara.android.evdhappy.BaseDialogFragment;
import com.lorvara.android.evdhappy.R;
import com.lorvara.android.evdhappy.db.DbMyFriendModel;
import com.lorvara.android.evdhappy.utils.Utils;

import java.util.List;

public class FmDiseaseCenterAddFriendFragment extends BaseDialogFragment implements
		android.view.View.OnClickListener {
	/**
	 * Static, so it is shared by every instance. The value the last caller assigned (the doctor
	 * screen sets 1) applies to the next save, whichever screen opened the dialog.
	 */
	public static int TYPE = 0;
	private EditText edtName;
	private EditText edtNumber;
	private EditText edtEmail;
	private Button btnOk;
	private DbMyFriendModel mDbMyFriendModel;

	/**
	 * Must be called before the dialog's view is created, because initView copies the model's
	 * values into the fields only once.
	 */
	public void setDbMyFriendModel(DbMyFriendModel mDbMyFriendModel) {
		this.mDbMyFriendModel = mDbMyFriendModel;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fm_diseasecenter_addfriend_fragment, container, false);

		getDialog().getWindow().setBackgroundDrawable(
				new ColorDrawable(getResources().getColor(R.color.transparent_bg)));

		initView(view);
		return view;
	}

	private void initView(View view) {
		btnOk = (Button) view.findViewById(R.id.btnOk);
		btnOk.setOnClickListener(this);
		edtName = (EditText) view.findViewById(R.id.edtName);
		edtNumber = (EditText) view.findViewById(R.id.edtNumber);
		edtEmail = (EditText) view.findViewById(R.id.edtEmail);

		// With no model the fields start empty, which is the add case.
		if (mDbMyFriendModel != null) {
			edtName.setText(mDbMyFriendModel.getName());
			edtNumber.setText(mDbMyFriendModel.getPhone());
			edtEmail.setText(mDbMyFriendModel.getEmail());
		}
	}

	/**
	 * Checks in order: the trimmed name must be non-empty, then the trimmed number must pass
	 * Utils.isCellphone. The email is not checked. The first failure shows a toast and returns
	 * without touching the database or closing the dialog.
	 */
	private void initData() {
		DbMyFriendModel db = new DbMyFriendModel();
		String name = edtName.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			Utils.Toast(mMainActivity, "姓名不能为空！");
		} else {
			String number = edtNumber.getText().toString().trim();
			if (!Utils.isCellphone(number)) {
				Utils.Toast(mMainActivity, "手机格式不正确！");
			} else {
				String email = edtEmail.getText().toString().trim();
				db.setName(name);
				db.setPhone(number);
				db.setEmail(email);
				db.setType(TYPE);
				try {
					// Phone plus type acts as the key. For example, saving a number with TYPE 1
					// when a type-1 row already has that number deletes the old row and inserts
					// the new one, leaving a single entry.
					List<DbMyFriendModel> list = mMainActivity.mToolDb.findAll(
							DbMyFriendModel.class, WhereBuilder.b(
									"phone", "==", number).and("type", "==",
									TYPE));
					if (list != null && list.size() > 0) {
						mMainActivity.mToolDb.delete(DbMyFriendModel.class,
								WhereBuilder.b("phone", "==", number).and(
										"type", "==", TYPE));
					}
					mMainActivity.mToolDb.save(db);
					// The dialog is dismissed before the listener runs, so the listener's refresh
					// happens with the dialog already closed.
					dismiss();
					if (mOnFinishListener != null) {
						mOnFinishListener.onAddFinish();
					}
				} catch (DbException e) {
					e.printStackTrace();
				}
			}

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnOk:
			initData();
			break;
		}
	}


}
