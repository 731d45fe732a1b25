/*
 * Form that saves a text diary. Submit checks that the content is not blank, stores title and
 * content as a new DbMyJournalWenZiModel, and on success pops back to the screen that opened the
 * form. The title may be empty; only the content is required.
 */
package com.lorvara.android.evdhappy.manager;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.lidroid.xutils.exception.DbException;
import com.lorvara.android.evdhappy.BaseFragment;
import com.lorvara.android.evdhappy.R;
import com.lorvara.android.evdhappy.db.DbMyJournalWenZiModel;
import com.lorvara.android.evdhappy.utils.ZLToast;

/**
 * 疾病管理-日记-添加文字日记
 * 
 **/
public class FmDiseasemanagerAddCharacterDiaryFragment extends BaseFragment {
	private EditText edit_title, edit_content;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fm_diseasemanager_add_character_diary_fragment,
				container, false);
		setTitle(view, "添加文字日记");
		edit_title = (EditText) view.findViewById(R.id.edit_title);
		edit_content = (EditText) view.findViewById(R.id.edit_content);
		view.findViewById(R.id.btn_submit).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						save();
					}
				});
		return view;
	}

	private void save() {
		// Trimmed, so content of only spaces counts as empty and is refused.
		String content = edit_content.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			ZLToast.makeText(mMainActivity, "请输入日记内容", Toast.LENGTH_LONG)
					.show();
			return;
		}
		DbMyJournalWenZiModel mModel = new DbMyJournalWenZiModel();
		// The title is saved trimmed and may be an empty string.
		mModel.setTitle(edit_title.getText().toString().trim());
		mModel.setContent(content);
		try {
			// dtTime was set when mModel was built just above, so the stored time is the submit
			// time.
			mMainActivity.mToolDb.save(mModel);
		} catch (DbException e) {
			e.printStackTrace();
			ZLToast.makeText(mMainActivity, "保存失败", Toast.LENGTH_LONG).show();
			// On a failed save the form stays open with the text kept, so the user can try again.
			return;
		}
		ZLToast.makeText(mMainActivity, "保存成功", Toast.LENGTH_LONG).show();
		// Pops the entry that showFragment pushed, returning to the screen that opened this form.
		getFragmentManager().popBackStack();
	}

	@Override
	protected void setData() {

	}

}
