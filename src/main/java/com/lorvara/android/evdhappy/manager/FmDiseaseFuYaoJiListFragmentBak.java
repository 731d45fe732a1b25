/*
 * On setData it loads every DbRemind row into listData and shows each as one line: the drug name
 * followed by its non-empty times. The adapter reads listData on every call, so assigning a new
 * list and calling notifyDataSetChanged is how a reload reaches the ListView.
 */
package com.lorvara.android.evdhappy.manager;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.exception.DbException;
import com.lorvara.android.evdhappy.BaseFragment;
import com.lorvara.android.evdhappy.R;
import com.lorvara.android.evdhappy.db.DbRemind;

import java.util.ArrayList;
import java.util.List;

/**
 * The medication plans saved by the add-reminder screens (one DbRemind per plan). The title menu
 * adds a plan.
 */
public class FmDiseaseFuYaoJiListFragmentBak extends BaseFragment {
	private ListView mListView;
	/**
	 * Replaced as a whole in setData instead of changed in place; the adapter always reads the
	 * current field.
	 */
	private List<DbRemind> listData = new ArrayList<DbRemind>();
	/**
	 * Built with the fragment, so it already exists when onCreateView attaches it and when setData
	 * notifies it.
	 */
	private final MyAdapter mMyAdapter = new MyAdapter();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fm_fuyaojilulist_fragment, container, false);
		mListView = (ListView) view.findViewById(R.id.listview);
		mListView.setAdapter(mMyAdapter);
		setTitle(view, "用药计划");
		setMenu(view, "添加", new TitleOnClickListener() {
			@Override
			public void onClick(View v) {
				mMainActivity.showFragment(new FmDiseaseManagerRemindAddDrugFragment());
			}
		});
		return view;
	}

	@Override
	protected void setData() {
		try {
			// If the query throws, listData keeps what it held before.
			listData = mMainActivity.mToolDb.findAll(DbRemind.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
		// Keeps getCount from failing if findAll returns null.
		if (listData == null) {
			listData = new ArrayList<DbRemind>();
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
		public View getView(int position, View view, ViewGroup parent) {
			// Only a new row is inflated; a recycled row is reused and just gets new text.
			if (view == null) {
				view = LayoutInflater.from(mMainActivity).inflate(R.layout.item_fm_diseasemanager_remind_record_fragment_listview, null);
			}
			DbRemind data = listData.get(position);
			// Each kept time gets two leading spaces, e.g. DrugName "A" with Time1 "08:00", an
			// empty Time2 and a null Time3 shows "A  08:00".
			StringBuilder text = new StringBuilder(data.DrugName);
			for (String time : new String[] { data.Time1, data.Time2, data.Time3 }) {
				if (!TextUtils.isEmpty(time)) {
					text.append("  ").append(time);
				}
			}
			((TextView) view.findViewById(R.id.txtName)).setText(text);
			return view;
		}
	}
}
