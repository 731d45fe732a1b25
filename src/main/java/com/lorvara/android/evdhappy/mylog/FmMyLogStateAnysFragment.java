/*
 * Shows one list row per entry of the name04 string array, each comparing one state value across
 * all saved DbMyLogStateModel records. onCreateView inflates the layout, keeps the ListView and
 * wires the title menu to open the chart fragment. setData then loads every record from
 * mMainActivity.mToolDb, sorts them oldest first by currentTime and attaches the adapter. The
 * adapter reads the label array and the sorted list through the fragment's fields, so setData has
 * to run after onCreateView has assigned mListView. Each row shows the newest value, its change
 * since the first record and its change since the record before it.
 */
package com.lorvara.android.evdhappy.mylog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.exception.DbException;
import com.lorvara.android.evdhappy.BaseFragment;
import com.lorvara.android.evdhappy.R;
import com.lorvara.android.evdhappy.db.DbMyLogStateModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FmMyLogStateAnysFragment extends BaseFragment {
	private ListView mListView;
	/**
	 * Row labels. Their length, not the number of records, sets how many rows the list has.
	 */
	private String[] strings;
	/**
	 * Records sorted ascending by currentTime: index 0 is the oldest, the last index is the
	 * newest, and size() - 2 is the one before the newest.
	 */
	private List<DbMyLogStateModel> listData;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fm_mylogstateanys_fragment,
				container, false);
		mListView = (ListView) view.findViewById(R.id.listView1);
		setBack(view, "返回");
		setTitle(view, "评估结果");
		// The menu button swaps in the state-index chart screen through
		// mMainActivity.showFragment.
		setMenu(view, "状态指数", new TitleOnClickListener() {

			@Override
			public void onClick(View v) {
				mMainActivity.showFragment(new FmMyLogStateCharFragment());
			}
		});
		return view;
	}

	@Override
	protected void setData() {
		strings = getResources().getStringArray(R.array.name04);
		try {
			// If findAll throws, the trace is printed and listData keeps whatever it held before,
			// which is null on a first call.
			listData = mMainActivity.mToolDb.findAll(DbMyLogStateModel.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
		// A null result is replaced by an empty list, so the sort and the adapter never see null
		// and getView takes its empty branch.
		if (listData == null) {
			listData = new ArrayList<DbMyLogStateModel>();
		}
		// Comparing with < and > instead of subtracting means a large time gap cannot overflow
		// into the wrong sign. Records with equal times return 0, and Collections.sort is stable,
		// so they keep the order findAll gave.
		Collections.sort(listData, new Comparator<DbMyLogStateModel>() {// 时间排序

					@Override
					public int compare(DbMyLogStateModel lhs,
							DbMyLogStateModel rhs) {
						if (lhs.currentTime < rhs.currentTime) {
							return -1;
						} else if (lhs.currentTime > rhs.currentTime) {
							return 1;
						}
						return 0;
					}
				});
		// A new adapter is built on each call, so the rows always reflect the labels and list
		// loaded just above.
		mListView.setAdapter(new MyAdapter());
	}

	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Positions past 9 match no switch case, so such rows keep all three values at 0.
			return strings.length;
		}

		@Override
		public Object getItem(int position) {
			return strings[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused as it is. Every text and icon below is set again on each
			// call, so no value from an earlier position can leak into this one.
			if (convertView == null) {
				convertView = LayoutInflater.from(mMainActivity).inflate(R.layout.item_fm_mylogstateanys_fragment_listview, null);
			}
			TextView textView1 = (TextView) convertView.findViewById(R.id.textView1);
			TextView textView2 = (TextView) convertView.findViewById(R.id.textView2);
			TextView textView3 = (TextView) convertView.findViewById(R.id.textView3);
			TextView textViewLastScore = (TextView) convertView.findViewById(R.id.textViewLastScore);
			ImageView imageView2 = (ImageView) convertView.findViewById(R.id.imageView2);
			ImageView imageView3 = (ImageView) convertView.findViewById(R.id.imageView3);
			textView1.setText(strings[position]);
			// 最新值、与第一条之差、与上一条之差
			float dvLast = 0;
			float dv1 = 0;
			float dv2 = 0;
			if (listData.size() == 0) {
				textView2.setText("0");
				textView3.setText("0");
			} else if (listData.size() == 1) {// 只有一条数据
				// Position n reads getState(n+1)Value of the only record, so dvLast is that
				// record's value.
				switch (position) {
				case 0:
					dvLast = listData.get(listData.size() - 1).getState1Value();
					dv1 = listData.get(listData.size() - 1).getState1Value();
					dv2 = dv1;
					break;
				case 1:
					dvLast = listData.get(listData.size() - 1).getState2Value();
					dv1 = listData.get(listData.size() - 1).getState2Value();
					dv2 = dv1;
					break;
				case 2:
					dvLast = listData.get(listData.size() - 1).getState3Value();
					dv1 = listData.get(listData.size() - 1).getState3Value();
					dv2 = dv1;
					break;
				case 3:
					dvLast = listData.get(listData.size() - 1).getState4Value();
					dv1 = listData.get(listData.size() - 1).getState4Value();
					dv2 = dv1;
					break;
				case 4:
					dvLast = listData.get(listData.size() - 1).getState5Value();
					dv1 = listData.get(listData.size() - 1).getState5Value();
					dv2 = dv1;
					break;
				case 5:
					dvLast = listData.get(listData.size() - 1).getState6Value();
					dv1 = listData.get(listData.size() - 1).getState6Value();
					dv2 = dv1;
					break;
				case 6:
					dvLast = listData.get(listData.size() - 1).getState7Value();
					dv1 = listData.get(listData.size() - 1).getState7Value();
					dv2 = dv1;
					break;
				case 7:
					dvLast = listData.get(listData.size() - 1).getState8Value();
					dv1 = listData.get(listData.size() - 1).getState8Value();
					dv2 = dv1;
					break;
				case 8:
					dvLast = listData.get(listData.size() - 1).getState9Value();
					dv1 = listData.get(listData.size() - 1).getState9Value();
					dv2 = dv1;
					break;
				case 9:
					dvLast = listData.get(listData.size() - 1).getState10Value();
					dv1 = listData.get(listData.size() - 1).getState10Value();
					dv2 = dv1;
					break;
				default:
					break;
				}
				// The one record is the first and the previous too, so nothing has changed.
				dv1 = dv2 = 0;
				
			} else if (listData.size() >= 2) {// 至少两条数据
				

				// Example for position 0 with sorted state1 values 40, 55, 50: dvLast = 50, dv1 =
				// 50 - 40 = 10 against the first record, and dv2 = 50 - 55 = -5 against the
				// previous one.
				switch (position) {
				case 0:
					dvLast = listData.get(listData.size() - 1).getState1Value();
					dv1 = listData.get(listData.size() - 1).getState1Value()
							- listData.get(0).getState1Value();
					dv2 = listData.get(listData.size() - 1).getState1Value()
							- listData.get(listData.size() - 2)
									.getState1Value();
					break;
				case 1:
					dvLast = listData.get(listData.size() - 1).getState2Value();
					dv1 = listData.get(listData.size() - 1).getState2Value()
							- listData.get(0).getState2Value();
					dv2 = listData.get(listData.size() - 1).getState2Value()
							- listData.get(listData.size() - 2)
									.getState2Value();
					break;
				case 2:
					dvLast = listData.get(listData.size() - 1).getState3Value();
					dv1 = listData.get(listData.size() - 1).getState3Value()
							- listData.get(0).getState3Value();
					dv2 = listData.get(listData.size() - 1).getState3Value()
							- listData.get(listData.size() - 2)
									.getState3Value();
					break;
				case 3:
					dvLast = listData.get(listData.size() - 1).getState4Value();
					dv1 = listData.get(listData.size() - 1).getState4Value()
							- listData.get(0).getState4Value();
					dv2 = listData.get(listData.size() - 1).getState4Value()
							- listData.get(listData.size() - 2)
									.getState4Value();
					break;
				case 4:
					dvLast = listData.get(listData.size() - 1).getState5Value();
					dv1 = listData.get(listData.size() - 1).getState5Value()
							- listData.get(0).getState5Value();
					dv2 = listData.get(listData.size() - 1).getState5Value()
							- listData.get(listData.size() - 2)
									.getState5Value();
					break;
				case 5:
					dvLast = listData.get(listData.size() - 1).getState6Value();
					dv1 = listData.get(listData.size() - 1).getState6Value()
							- listData.get(0).getState6Value();
					dv2 = listData.get(listData.size() - 1).getState6Value()
							- listData.get(listData.size() - 2)
									.getState6Value();
					break;
				case 6:
					dvLast = listData.get(listData.size() - 1).getState7Value();
					dv1 = listData.get(listData.size() - 1).getState7Value()
							- listData.get(0).getState7Value();
					dv2 = listData.get(listData.size() - 1).getState7Value()
							- listData.get(listData.size() - 2)
									.getState7Value();
					break;
				case 7:
					dvLast = listData.get(listData.size() - 1).getState8Value();
					dv1 = listData.get(listData.size() - 1).getState8Value()
							- listData.get(0).getState8Value();
					dv2 = listData.get(listData.size() - 1).getState8Value()
							- listData.get(listData.size() - 2)
									.getState8Value();
					break;
				case 8:
					dvLast = listData.get(listData.size() - 1).getState9Value();
					dv1 = listData.get(listData.size() - 1).getState9Value()
							- listData.get(0).getState9Value();
					dv2 = listData.get(listData.size() - 1).getState9Value()
							- listData.get(listData.size() - 2)
									.getState9Value();
					break;
				case 9:
					dvLast = listData.get(listData.size() - 1).getState10Value();
					dv1 = listData.get(listData.size() - 1).getState10Value()
							- listData.get(0).getState10Value();
					dv2 = listData.get(listData.size() - 1).getState10Value()
							- listData.get(listData.size() - 2)
									.getState10Value();
					break;

				default:
					break;
				}

			}
			// Only the sign of dv1 chooses the icons. In the example, dv1 = 10 picks the up icons,
			// dv2 = -5 picks the down icons, and 0 picks "same".
			if (dv1 > 0) {
				textView2.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.icon_state_up, 0, 0, 0);
				imageView2.setImageResource(R.drawable.icon_m_state_up);
			} else if (dv1 < 0) {
				textView2.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.icon_state_down, 0, 0, 0);
				imageView2.setImageResource(R.drawable.icon_m_state_down);
			} else {
				textView2.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.icon_state_same, 0, 0, 0);
				imageView2.setImageResource(R.drawable.icon_m_state_same);
			}
			if (dv2 > 0) {
				textView3.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.icon_state_up, 0, 0, 0);
				imageView3.setImageResource(R.drawable.icon_m_state_up);
			} else if (dv2 < 0) {
				textView3.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.icon_state_down, 0, 0, 0);
				imageView3.setImageResource(R.drawable.icon_m_state_down);
			} else {
				textView3.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.icon_state_same, 0, 0, 0);
				imageView3.setImageResource(R.drawable.icon_m_state_same);
			}
			// This runs after the sign checks, so a newest value of exactly 5 replaces both side
			// images with the full icon whatever the direction. Text drawables are left unchanged.
			if (dvLast == 5) {
				imageView2.setImageResource(R.drawable.icon_m_state_full);
				imageView3.setImageResource(R.drawable.icon_m_state_full);
			}

			// The icons already show the direction, so only the magnitude is printed. Float
			// concatenation gives "10.0" and "5.0" for the example.
			textView2.setText("" + Math.abs(dv1));
			textView3.setText("" + Math.abs(dv2));
			textViewLastScore.setText(dvLast + "");
			return convertView;
		}
	}
}
