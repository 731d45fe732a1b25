/*
 * Lists every saved voice diary by name and date and plays a tapped one in whatever app handles
 * audio. setData refills the shared listData from the database and notifies the adapter, which
 * reads that list for each row. The title menu opens the add-voice screen.
 */
package com.lorvara.android.evdhappy.manager;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.exception.DbException;
import com.lorvara.android.evdhappy.BaseFragment;
import com.lorvara.android.evdhappy.R;
import com.lorvara.android.evdhappy.db.DbMyJournalVoiceModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 疾病管理-日记-语音日记列表
 * 
 **/
public class FmDiseaseManagerVoiceListFragment extends BaseFragment {
	/**
	 * One instance for the fragment's whole life; setData clears and refills it so the adapter
	 * always sees the same object.
	 */
	private List<DbMyJournalVoiceModel> listData = new ArrayList<DbMyJournalVoiceModel>();
	private MyAdapter mMyAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fm_diseasemanager_voice_list_fragment, container,
				false);
		setTitle(view, "语音日记");
		setMenu(view, "添加", new TitleOnClickListener() {

			@Override
			public void onClick(View v) {
				FmDiseasemanagerAddVoiceDiaryFragment mFmDiseasemanagerAddVoiceDiaryFragment = new FmDiseasemanagerAddVoiceDiaryFragment();
				mMainActivity.showFragment(mFmDiseasemanagerAddVoiceDiaryFragment);
			}
		});

		ListView listView = (ListView) view.findViewById(R.id.listView_voice);
		// Created here, so setData, which notifies it, has to run after the view exists.
		mMyAdapter = new MyAdapter();
		listView.setAdapter(mMyAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Played the same way as in the all-diaries list.
				Uri uri = Uri.fromFile(new File(listData.get(position).getPath()));
				// ACTION_VIEW with a file uri lets the system pick the player.
				Intent it = new Intent(Intent.ACTION_VIEW);
				// NEW_TASK starts the player in a task of its own.
				it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// The MIME type is fixed, so the player is picked as for an MP3 file whatever the
				// recording holds.
				it.setDataAndType(uri, "audio/mp3");
				startActivity(it);
			}
		});
		return view;
	}

	@Override
	protected void setData() {
		try {
			// Cleared before the query, so a failed query leaves an empty list rather than old
			// rows.
			listData.clear();
			List<DbMyJournalVoiceModel> list = mMainActivity.mToolDb
					.findAll(DbMyJournalVoiceModel.class);
			// A null result leaves the list empty.
			if (list != null) {
				listData.addAll(list);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		mMyAdapter.notifyDataSetChanged();
	}

	private class MyAdapter extends BaseAdapter {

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
			if (convertView == null) {
				// Inflated against the parent without attaching, so the row keeps its XML layout
				// params; recycled rows skip this.
				convertView = LayoutInflater.from(mMainActivity).inflate(
						R.layout.item_fm_diseasemanager_voice_fragment_listview,
						parent, false);
			}
			// The date is shown exactly as stored in date, while the text list formats dtTime
			// instead.
			DbMyJournalVoiceModel mModel = listData.get(position);
			((TextView) convertView.findViewById(R.id.tv_name)).setText(mModel
					.getName());
			((TextView) convertView.findViewById(R.id.tv_date))
					.setText(mModel.date);
			return convertView;
		}
	}

}
