/*
 * Lists one row per title from a string array chosen by the user's patient type, and shows in each
 * row the latest stored score for that item along with how far it moved since the first and since
 * the previous record. setData loads every DbProLiangbiaoModel record, sorts them oldest first and
 * attaches MyAdapter. The adapter reads the shared fields strings and listData on every getView
 * call. setData uses mListView, so it depends on onCreateView having already inflated the layout.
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
import com.lorvara.android.evdhappy.db.DBUserInfo;
import com.lorvara.android.evdhappy.db.DbProLiangbiaoModel;
import com.lorvara.android.evdhappy.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FmMyProAnysFragment extends BaseFragment {
	
	/**
	 * All stored assessment records, sorted by currentTime in setData. Index 0 is the earliest
	 * record and the last index is the latest one.
	 */
	private List<DbProLiangbiaoModel> listData;
	private ListView mListView;
	/**
	 * Row titles. Their length alone sets how many rows the list shows, whatever the number of
	 * records.
	 */
	private String[] strings;
	
	
	/**
	 * Only inflates the layout and finds the list here; no rows appear until setData sets the
	 * adapter.
	 */
	public View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fm_mylogstateanys_fragment, container, false);
		mListView=(ListView)view.findViewById(R.id.listView1);
		setBack(view, "返回");
		setTitle(view, "评估结果");
		return view;
	}

	@Override
	protected void setData() {
		strings=getResources().getStringArray(R.array.name04);
		DBUserInfo dbUserInfo = Utils.getUserInfo(getActivity());
		// PatientType "0" selects q_title_huanzhe, and any other value selects q_title_jiashu.
		if (dbUserInfo.PatientType.equals(

		"0")) { // 自己
			strings = getResources().getStringArray(
					R.array.q_title_huanzhe);
		} else {
			strings = getResources().getStringArray(
					R.array.q_title_jiashu);
		}

		// If the query throws, listData keeps its earlier value. On a first call that value is
		// null, and the check below replaces it with an empty list so the adapter can safely call
		// size().
		try {
			listData = mMainActivity.mToolDb
					.findAll(DbProLiangbiaoModel.class);
		} catch (DbException e) {
			e.printStackTrace();
		}

		if (listData == null) {
			listData = new ArrayList<DbProLiangbiaoModel>();
		}
		// 按时间升序
		Collections.sort(listData, new Comparator<DbProLiangbiaoModel>() {

			// Returns -1, 0 or 1 by comparing currentTime. Records with equal times keep their
			// stored order, because Collections.sort is stable.
			@Override
			public int compare(DbProLiangbiaoModel lhs, DbProLiangbiaoModel rhs) {
				return lhs.currentTime < rhs.currentTime ? -1
						: lhs.currentTime > rhs.currentTime ? 1 : 0;
			}
		});
		mListView.setAdapter(new MyAdapter());
	}
	
	/**
	 * Builds each row on demand from the sorted listData. Positions 0 to 8 map to getState1Value
	 * through getState9Value; any later position falls to the default case and shows zeros.
	 */
	private class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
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
			// Reuses a recycled row when one is given. Every view in it is re-set below, so no
			// values linger from an earlier position.
			if(convertView==null){
				convertView=LayoutInflater.from(mMainActivity).inflate(R.layout.item_fm_mylogstateanys_fragment_listview, null);
			}
			TextView textView1=(TextView)convertView.findViewById(R.id.textView1);
			TextView textView2=(TextView)convertView.findViewById(R.id.textView2);
			TextView textView3=(TextView)convertView.findViewById(R.id.textView3);
			TextView textViewLastScore = (TextView) convertView
					.findViewById(R.id.textViewLastScore);
			ImageView imageView2=(ImageView)convertView.findViewById(R.id.imageView2);
			ImageView imageView3=(ImageView)convertView.findViewById(R.id.imageView3);
			textView1.setText(strings[position]);
			
			//值
			float dvLast=0,dv1=0,dv2=0;
			// With no records this branch writes "0". The setText calls at the end then write "0"
			// again, because dv1 and dv2 are still 0 and show the same icon.
			if(listData.size()==0){
				textView2.setText("0");
				textView3.setText("0");
			}else if(listData.size()==1){//
				// Only dvLast matters for a single record, because dv1 and dv2 are cleared right
				// after the switch.
				switch (position) {
				case 0:
					dvLast=listData.get(listData.size()-1).getState1Value();
					dv1=listData.get(listData.size()-1).getState1Value();
					dv2=listData.get(listData.size()-1).getState1Value();
					break;
				case 1:
					dvLast=listData.get(listData.size()-1).getState2Value();
					dv1=listData.get(listData.size()-1).getState2Value();
					dv2=listData.get(listData.size()-1).getState2Value();
					break;
				case 2:
					dvLast=listData.get(listData.size()-1).getState3Value();
					dv1=listData.get(listData.size()-1).getState3Value();
					dv2=listData.get(listData.size()-1).getState3Value();
					break;
				case 3:
					dvLast=listData.get(listData.size()-1).getState4Value();
					dv1=listData.get(listData.size()-1).getState4Value();
					dv2=listData.get(listData.size()-1).getState4Value();
					break;
				case 4:
					dvLast=listData.get(listData.size()-1).getState5Value();
					dv1=listData.get(listData.size()-1).getState5Value();
					dv2=listData.get(listData.size()-1).getState5Value();
					break;
				case 5:
					dvLast=listData.get(listData.size()-1).getState6Value();
					dv1=listData.get(listData.size()-1).getState6Value();
					dv2=listData.get(listData.size()-1).getState6Value();
					break;
				case 6:
					dvLast=listData.get(listData.size()-1).getState7Value();
					dv1=listData.get(listData.size()-1).getState7Value();
					dv2=listData.get(listData.size()-1).getState7Value();
					break;
				case 7:
					dvLast=listData.get(listData.size()-1).getState8Value();
					dv1=listData.get(listData.size()-1).getState8Value();
					dv2=listData.get(listData.size()-1).getState8Value();
					break;
				case 8:
					dvLast=listData.get(listData.size()-1).getState9Value();
					dv1=listData.get(listData.size()-1).getState9Value();
					dv2=listData.get(listData.size()-1).getState9Value();
					break;
				default:
					break;
				}
				// The one assessment is the first and the previous too, so nothing has changed.
				dv1=dv2=0;
			
			}else if(listData.size()>=2){//最后一次得分，与第一次比，与上一次比
				switch (position) {
				case 0:
					dvLast=listData.get(listData.size()-1).getState1Value();
					dv1=listData.get(listData.size()-1).getState1Value()-listData.get(0).getState1Value();
					dv2=listData.get(listData.size()-1).getState1Value()-listData.get(listData.size()-2).getState1Value();
					break;
				case 1:
					dvLast=listData.get(listData.size()-1).getState2Value();
					dv1=listData.get(listData.size()-1).getState2Value()-listData.get(0).getState2Value();
					dv2=listData.get(listData.size()-1).getState2Value()-listData.get(listData.size()-2).getState2Value();
					break;
				case 2:
					dvLast=listData.get(listData.size()-1).getState3Value();
					dv1=listData.get(listData.size()-1).getState3Value()-listData.get(0).getState3Value();
					dv2=listData.get(listData.size()-1).getState3Value()-listData.get(listData.size()-2).getState3Value();
					break;
				case 3:
					dvLast=listData.get(listData.size()-1).getState4Value();
					dv1=listData.get(listData.size()-1).getState4Value()-listData.get(0).getState4Value();
					dv2=listData.get(listData.size()-1).getState4Value()-listData.get(listData.size()-2).getState4Value();
					break;
				case 4:
					dvLast=listData.get(listData.size()-1).getState5Value();
					dv1=listData.get(listData.size()-1).getState5Value()-listData.get(0).getState5Value();
					dv2=listData.get(listData.size()-1).getState5Value()-listData.get(listData.size()-2).getState5Value();
					break;
				case 5:
					dvLast=listData.get(listData.size()-1).getState6Value();
					dv1=listData.get(listData.size()-1).getState6Value()-listData.get(0).getState6Value();
					dv2=listData.get(listData.size()-1).getState6Value()-listData.get(listData.size()-2).getState6Value();
					break;
				case 6:
					dvLast=listData.get(listData.size()-1).getState7Value();
					dv1=listData.get(listData.size()-1).getState7Value()-listData.get(0).getState7Value();
					dv2=listData.get(listData.size()-1).getState7Value()-listData.get(listData.size()-2).getState7Value();
					break;
				case 7:
					dvLast=listData.get(listData.size()-1).getState8Value();
					dv1=listData.get(listData.size()-1).getState8Value()-listData.get(0).getState8Value();
					dv2=listData.get(listData.size()-1).getState8Value()-listData.get(listData.size()-2).getState8Value();
					break;
				case 8:
					dvLast=listData.get(listData.size()-1).getState9Value();
					dv1=listData.get(listData.size()-1).getState9Value()-listData.get(0).getState9Value();
					dv2=listData.get(listData.size()-1).getState9Value()-listData.get(listData.size()-2).getState9Value();
					break;
				default:
					break;
				}
			}
			// The sign picks the icon: positive gives up, negative gives down, and zero, including
			// the empty and single-record cases, gives same.
			if(dv1>0){
				textView2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_state_up,0,0,0);
				imageView2.setImageResource(R.drawable.icon_m_state_up);
			}else if(dv1<0){
				textView2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_state_down,0,0,0);
				imageView2.setImageResource(R.drawable.icon_m_state_down);
			}else {
				textView2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_state_same,0,0,0);
				imageView2.setImageResource(R.drawable.icon_m_state_same);
			}
			if(dv2>0){
				textView3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_state_up,0,0,0);
				imageView3.setImageResource(R.drawable.icon_m_state_up);
			}else if(dv2<0){
				textView3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_state_down,0,0,0);
				imageView3.setImageResource(R.drawable.icon_m_state_down);
			}else {
				textView3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_state_same,0,0,0);
				imageView3.setImageResource(R.drawable.icon_m_state_same);
			}
			// This replaces only the two ImageViews. The small drawables on textView2 and
			// textView3 keep the up, down or same icon chosen above.
			if(dvLast==4){//满分
				imageView2.setImageResource(R.drawable.icon_m_state_full);
				imageView3.setImageResource(R.drawable.icon_m_state_full);
			}
			// The value is shown without its sign, since the icon already shows the direction. The
			// int cast truncates, so -2.7 displays as "2".
			textView2.setText(""+(int)Math.abs(dv1));
			textView3.setText(""+(int)Math.abs(dv2));
			// The latest score is truncated toward zero for display.
			textViewLastScore.setText(""+(int)dvLast);
			return convertView;
		}
		
	}
}
