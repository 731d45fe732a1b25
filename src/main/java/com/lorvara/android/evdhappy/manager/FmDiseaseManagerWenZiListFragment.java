/*
 * Lists every saved text diary with its title, content and time, reloaded by setData from the
 * database. The title menu opens the add-text-diary screen, which saves a row and pops back. Rows
 * have no click handling.
 */
package com.lorvara.android.evdhappy.manager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.exception.DbException;
import com.lorvara.android.evdhappy.BaseFragment;
import com.lorvara.android.evdhappy.R;
import com.lorvara.android.evdhappy.db.DbMyJournalWenZiModel;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 疾病管理-日记-文字日记列表
 * 
 **/
public class FmDiseaseManagerWenZiListFragment extends BaseFragment {
	/**
	 * Refilled in place rather than replaced, since the adapter reads this same list on each
	 * getView.
	 */
	private List<DbMyJournalWenZiModel> listData = new ArrayList<DbMyJournalWenZiModel>();
	private MyAdapter mMyAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fm_diseasemanager_wenzi_list_fragment, container,
				false);
		setTitle(view, "文字日记");
		setMenu(view, "添加", new TitleOnClickListener() {

			@Override
			public void onClick(View v) {
				FmDiseasemanagerAddCharacterDiaryFragment mFmDiseasemanagerAddCharacterDiaryFragment = new FmDiseasemanagerAddCharacterDiaryFragment();
				mMainActivity.showFragment(mFmDiseasemanagerAddCharacterDiaryFragment);
			}
		});

		ListView listView = (ListView) view.findViewById(R.id.listView_wenzi);
		mMyAdapter = new MyAdapter();
		listView.setAdapter(mMyAdapter);
		return view;
	}

	@Override
	protected void setData() {
		try {
			// Clearing first means a DbException leaves an empty list instead of old rows.
			listData.clear();
			List<DbMyJournalWenZiModel> list = mMainActivity.mToolDb
					.findAll(DbMyJournalWenZiModel.class);
			if (list != null) {
				listData.addAll(list);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		mMyAdapter.notifyDataSetChanged();
	}

	private class MyAdapter extends BaseAdapter {
		/**
		 * One formatter for the adapter, used only from getView; the pattern gives a four-digit
		 * year, then month, day, hour and minute.
		 */
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");

		@Override
		public int getCount() {
			return listData.size();
		}

		@Override
		public Object getItem(int position) {
			return listData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Only a new row is inflated; recycled rows get fresh text below.
			if (convertView == null) {
				convertView = LayoutInflater.from(mMainActivity).inflate(
						R.layout.item_fm_diseasemanager_wenzi_fragment_listview,
						parent, false);
			}
			// The time shown is dtTime, set when the model was built at submit.
			DbMyJournalWenZiModel mModel = listData.get(position);
			((TextView) convertView.findViewById(R.id.tv_title)).setText(mModel
					.getTitle());
			((TextView) convertView.findViewById(R.id.tv_content))
					.setText(mModel.getContent());
			((TextView) convertView.findViewById(R.id.tv_date)).setText(format
					.format(new Date(mModel.dtTime)));
			return convertView;
		}
	}

}
