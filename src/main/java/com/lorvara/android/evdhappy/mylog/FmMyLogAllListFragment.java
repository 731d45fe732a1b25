/*
 * Lists private diary entries of three kinds (photo, voice and text) read from the xUtils database
 * into one mixed list. onCreateView wires the "添加" menu to open the journal fragment, attaches
 * MyAdapter and calls loadData. loadData refills listData with all photo rows, then all voice
 * rows, then all text rows, without sorting. MyAdapter picks each row's look from the runtime type
 * of its object. For voice rows it stores the model in the play button's tag, so the shared click
 * handler can open that file.
 */
package com.lorvara.android.evdhappy.mylog;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.exception.DbException;
import com.lorvara.android.evdhappy.BaseFragment;
import com.lorvara.android.evdhappy.R;
import com.lorvara.android.evdhappy.db.DbMyJournalPhotoModel;
import com.lorvara.android.evdhappy.db.DbMyJournalVoiceModel;
import com.lorvara.android.evdhappy.db.DbMyJournalWenZiModel;
import com.lorvara.android.evdhappy.manager.FmDiseaseManagerJournalFragment;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 私密日记列表
 * 
 **/
public class FmMyLogAllListFragment extends BaseFragment {
	private MyAdapter mMyAdapter;
	/**
	 * Holds photo, voice and text model objects side by side; the adapter reads it directly.
	 */
	private List<Object> listData = new ArrayList<Object>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fm_mylogalllist_fragment,
				container, false);
		setBack(view, "返回");
		setTitle(view, "私密日记");
		setMenu(view, "添加", new TitleOnClickListener() {

			@Override
			public void onClick(View v) {
				FmDiseaseManagerJournalFragment mFmDiseaseManagerJournalFragment = new FmDiseaseManagerJournalFragment();
				mMainActivity.showFragment(mFmDiseaseManagerJournalFragment,
						false);
			}
		});

		ListView listView = (ListView) view.findViewById(R.id.listView1);
		mMyAdapter = new MyAdapter();
		listView.setAdapter(mMyAdapter);

		loadData();

		return view;
	}

	@Override
	protected void setData() {

	}

	protected void loadData() {
		try {
			// Clearing and notifying before the queries means a DbException leaves an empty list
			// on screen rather than stale rows.
			listData.clear();
			mMyAdapter.notifyDataSetChanged();
			List<DbMyJournalPhotoModel> listDataPic = mMainActivity.mToolDb
					.findAll(DbMyJournalPhotoModel.class);

			List<DbMyJournalVoiceModel> listDataVoice = mMainActivity.mToolDb
					.findAll(DbMyJournalVoiceModel.class);

			List<DbMyJournalWenZiModel> listDataWenZi = mMainActivity.mToolDb
					.findAll(DbMyJournalWenZiModel.class);

			// A null result from findAll is skipped, so a missing kind just adds no rows.
			if (listDataPic != null) {

				listData.addAll(listDataPic);
			}

			if (listDataVoice != null) {

				listData.addAll(listDataVoice);
			}
			if (listDataWenZi != null) {

				listData.addAll(listDataWenZi);
			}

			mMyAdapter.notifyDataSetChanged();
		} catch (DbException e) {
			e.printStackTrace();
		}

	}

	private class MyAdapter extends BaseAdapter implements OnClickListener {
		/**
		 * Turns each model's dtTime milliseconds into local date and time text.
		 */
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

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
			// Rows are recycled, and a new one is inflated without a parent.
			if (convertView == null) {
				convertView = LayoutInflater.from(mMainActivity).inflate(
						R.layout.item_fm_mylogalllist_fragment_listview, null);
			}

			Object mObject = listData.get(position);
			// 图片 文字

			TextView txtTitle = (TextView) convertView
					.findViewById(R.id.txtTitle);
			TextView txtContent = (TextView) convertView
					.findViewById(R.id.txtContent);
			TextView txtDate = (TextView) convertView.findViewById(R.id.txtDate);
			Button button = (Button) convertView.findViewById(R.id.button1);
			// A reused row may still hold an earlier photo background or text, so both are reset
			// before the type branch fills them in.
			txtContent.setText("");
			txtContent.setBackground(null);

			if (mObject instanceof DbMyJournalPhotoModel) {
				txtTitle.setText("图片日记");
				DbMyJournalPhotoModel temp = (DbMyJournalPhotoModel) mObject;

				// The photo is loaded into txtContent from the stored path through the activity's
				// bitmap tool.
				mMainActivity.mToolBitmap
						.display(txtContent, temp.getPhoto_path());

				txtDate.setText(format.format(new Date(temp.dtTime)));
				button.setVisibility(View.GONE);
			} else if (mObject instanceof DbMyJournalVoiceModel) {
				txtTitle.setText("语音日记");
				DbMyJournalVoiceModel temp = (DbMyJournalVoiceModel) mObject;
				txtDate.setText(format.format(new Date(temp.dtTime)));
				// The tag carries the voice model to onClick, which reads the file path from it.
				button.setTag(temp);
				button.setVisibility(View.VISIBLE);
			} else if (mObject instanceof DbMyJournalWenZiModel) {
				DbMyJournalWenZiModel temp = (DbMyJournalWenZiModel) mObject;
				txtDate.setText(format.format(new Date(temp.dtTime)));
				txtTitle.setText(temp.getTitle());
				txtContent.setText(temp.getContent());
				button.setVisibility(View.GONE);
			}

			// 播放语音

			button.setOnClickListener(this);

			return convertView;
		}

		@Override
		public void onClick(View v) {
			// The cast holds because only voice rows show the button and set the model as its tag.
			DbMyJournalVoiceModel temDbMyJournalVoiceModel = (DbMyJournalVoiceModel) v
					.getTag();
			Uri uri = Uri.fromFile(new File(temDbMyJournalVoiceModel.getPath()));
			Intent it = new Intent(Intent.ACTION_VIEW);
			it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			it.setDataAndType(uri, "audio/mp3");
			startActivity(it);

		}
	}

}
