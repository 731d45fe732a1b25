/*
 * Lists contacts stored with type 1 in mToolDb and lets the user call, add or edit them. Tapping a
 * row dials its phone through Utils.callHotLine. Both the add row and each row's call icon open
 * FmDiseaseCenterAddFriendFragment after setting the static TYPE to 1. Each registers a finish
 * listener that calls setData, which re-queries the database and binds a fresh adapter.
 */
package com.lorvara.android.evdhappy.center;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.lorvara.android.evdhappy.BaseDialogFragment;
import com.lorvara.android.evdhappy.BaseFragment;
import com.lorvara.android.evdhappy.R;
import com.lorvara.android.evdhappy.db.DbMyFriendModel;
import com.lorvara.android.evdhappy.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的医生
 */
public class FmDiseaseCenterMyDoctorFragment extends BaseFragment implements View.OnClickListener {
	private ListView mListView;
	/**
	 * Result of the latest query, replaced on every setData call.
	 */
	private List<DbMyFriendModel> listData;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fm_diseasecenter_mydoctor_fragment, container, false);
		mListView = (ListView) view.findViewById(R.id.listView1);
		view.findViewById(R.id.linearLayoutAddDoctor).setOnClickListener(this);
		setTitle(view, "我的医生");

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				DbMyFriendModel model = (DbMyFriendModel) parent.getItemAtPosition(position);
				Utils.callHotLine(mMainActivity, model.phone);
			}
		});
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linearLayoutAddDoctor:
			FmDiseaseCenterAddFriendFragment fmDiseaseCenterAddFriendFragment = new FmDiseaseCenterAddFriendFragment();
			// Refreshes the list after a successful save, so the new doctor appears without
			// leaving the screen.
			fmDiseaseCenterAddFriendFragment.setOnFinishListener(new BaseDialogFragment.OnFinishListener() {

				@Override
				public void onAddFinish() {
					setData();
				}
			});
			// Set before show because the dialog reads the static TYPE only when saving. The value
			// 1 matches the filter in setData.
			FmDiseaseCenterAddFriendFragment.TYPE = 1;
			fmDiseaseCenterAddFriendFragment.show(getFragmentManager(), "");
			break;
		default:
			break;
		}
	}

	@Override
	protected void setData() {
		try {
			// Only rows with type 1 are loaded. A null result becomes an empty list, so the
			// adapter reports a count of 0 instead of failing.
			listData = mMainActivity.mToolDb.findAll(DbMyFriendModel.class, WhereBuilder.b("type", "==", 1));
			if (listData == null) {
				listData = new ArrayList<DbMyFriendModel>();
			}
			mListView.setAdapter(new MyAdapter(listData));

		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Keeps its own list reference, which hides the outer listData field. A later setData binds a
	 * new adapter rather than changing this one.
	 */
	private class MyAdapter extends BaseAdapter implements View.OnClickListener {
		private List<DbMyFriendModel> listData;

		public MyAdapter(List<DbMyFriendModel> listData) {
			this.listData = listData;
		}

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
			ViewHolder holder = null;
			// The holder is created once per inflated row and stored in the row's tag, so recycled
			// rows skip the lookups.
			if (convertView == null) {
				convertView = LayoutInflater.from(mMainActivity).inflate(R.layout.item_fm_diseasecenter_mydoctor_fragment_listview, null);
				holder = new ViewHolder();
				holder.img_mydoctor_head = (ImageView) convertView.findViewById(R.id.img_mydoctor_head);
				holder.txt_mydoctor_name = (TextView) convertView.findViewById(R.id.txt_mydoctor_name);
				holder.txt_mydoctor_phone = (TextView) convertView.findViewById(R.id.txt_mydoctor_phone);
				holder.img_mydoctor_call = (ImageView) convertView.findViewById(R.id.img_mydoctor_call);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The call icon's tag is reset to the current model on every bind. A recycled row
			// would otherwise keep the earlier row's model, which onClick reads back.
			convertView.findViewById(R.id.img_mydoctor_call).setTag(listData.get(position));
			convertView.findViewById(R.id.img_mydoctor_call).setOnClickListener(this);

			holder.txt_mydoctor_name.setText(listData.get(position).getName());
			holder.txt_mydoctor_phone.setText(listData.get(position).getPhone());
			return convertView;
		}

		@Override
		public void onClick(View v) {
			// The call icon opens the add dialog prefilled with this row's model rather than
			// dialing. Saving replaces rows with the same phone and type 1.
			DbMyFriendModel model = (DbMyFriendModel) v.getTag();
			FmDiseaseCenterAddFriendFragment fmDiseaseCenterAddFriendFragment = new FmDiseaseCenterAddFriendFragment();
			fmDiseaseCenterAddFriendFragment.setDbMyFriendModel(model);
			fmDiseaseCenterAddFriendFragment.setOnFinishListener(new BaseDialogFragment.OnFinishListener() {

				@Override
				public void onAddFinish() {
					setData();
				}
			});
			FmDiseaseCenterAddFriendFragment.TYPE = 1;
			fmDiseaseCenterAddFriendFragment.show(getFragmentManager(), "");
		}
	}

	/**
	 * Caches a row's views. getView writes only the name and phone text views.
	 */
	class ViewHolder {
		ImageView img_mydoctor_head;
		TextView txt_mydoctor_name;
		TextView txt_mydoctor_phone;
		ImageView img_mydoctor_call;
	}

}
