/*
 * Shows the medication reminders stored for the single day held in `date`, using the first title
 * when that moment is now or earlier and the second when it lies in the future. onCreateView wires
 * the list, its adapter and the two listeners, then calls loadData, which empties the list,
 * queries the database on a worker thread and swaps the rows into mData on the main thread through
 * mMainActivity.mHandler. Row buttons record a reminder's outcome and reload the day. A long press
 * can delete that drug's reminders from the pressed row's time onward. The fragment and MyAdapter
 * share mData and mMyAdapter.
 */
package com.lorvara.android.evdhappy.mylog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.lorvara.android.evdhappy.BaseFragment;
import com.lorvara.android.evdhappy.R;
import com.lorvara.android.evdhappy.db.DbCureRemindModel;
import com.lorvara.android.evdhappy.manager.FmDiseaseManagerRemindAddDrugFragment;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class FmYaoJiLuFragment extends BaseFragment {

	
	private ListView mListView;

	/**
	 * Must be set before the view is created, because the title, the query range and any added
	 * reminder all come from it; it defaults to the moment of construction.
	 */
	public Date date=new Date();
	
	/**
	 * loadData replaces this list rather than refilling it, so the adapter and listeners must read
	 * it through the field each time.
	 */
	private List<DbCureRemindModel> mData=new ArrayList<DbCureRemindModel>();


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fm_yaojilu_fragment, container,false);		

		mListView = (ListView) view.findViewById(R.id.listView1);
		
		setBack(view, "返回");

		Calendar calendar=Calendar.getInstance();
		Calendar calendarDate=Calendar.getInstance();
		calendarDate.setTime(date);
		// A date equal to or earlier than now counts as past.
		if(!calendarDate.after(calendar)){
			setTitle(view, "服药记录");
		}else{
			setTitle(view, "用药提醒");
		}
		
		setMenu(view, "添加", new TitleOnClickListener() {

			@Override
			public void onClick(View v) {
				FmDiseaseManagerRemindAddDrugFragment fmDiseaseManagerRemindAddDrugFragment=new FmDiseaseManagerRemindAddDrugFragment();
				// The add screen gets the shown day so the new reminder belongs to it.
				fmDiseaseManagerRemindAddDrugFragment.mDate=date;
				mMainActivity.showFragment(fmDiseaseManagerRemindAddDrugFragment);
			}
		});

		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View view,
					int arg2, long arg3) {
				// The position indexes mData directly, which matches the adapter because getCount
				// and getItem read the same list.
				final DbCureRemindModel dbProcessModel = mData.get(arg2);

				 DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
				 // This local `date` shadows the field; it formats only the pressed row's day.
				 String date = format.format(new Date(dbProcessModel.timeMills));
				String msg="药物将在:"+date+"结束";

				AlertDialog.Builder dialog = new AlertDialog.Builder(
						mMainActivity);
				dialog.setTitle("确定要删除吗");
				dialog.setMessage(msg);
				// The delete runs from the negative button, and the neutral button only closes the
				// dialog.
				dialog.setNegativeButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								// 從數據庫中刪除
								try {
									// Deletes every row with this name whose time is at or after
									// the pressed row's, not just this row. For example, if a drug
									// has rows on days 1 to 5, a long press on day 3 removes days
									// 3, 4 and 5. Only the pressed row leaves mData, because the
									// others belong to other days.
									mMainActivity.mToolDb.delete(DbCureRemindModel.class,
											WhereBuilder.b("timeMills", ">=", dbProcessModel.timeMills)
											.and("name", "==", dbProcessModel.getName()));
									mData.remove(dbProcessModel);
									mMyAdapter.notifyDataSetChanged();
								} catch (DbException e) {
									e.printStackTrace();
								}
							}
						});
				dialog.setNeutralButton("取消", null);
				dialog.show();
				// Returns false, so the long press is not consumed.
				return false;
			}
		});

		// The adapter must exist before loadData, which notifies it immediately.
		mMyAdapter = new MyAdapter();
		mListView.setAdapter(mMyAdapter);

		loadData();
		
		return view;
	}

	private void loadData() {
		// Clearing and notifying empties the list on screen while the worker thread runs.
		mData.clear();
		mMyAdapter.notifyDataSetChanged();

		new Thread(new Runnable() {

			@Override
			public void run() {

				Calendar calendar00 = Calendar.getInstance();
				Calendar calendar24 = Calendar.getInstance();

				calendar00.setTime(date);
				calendar24.setTime(date);

				// Adding zero days leaves the day unchanged.
				calendar00.add(Calendar.DAY_OF_YEAR, 0);
				// Hour, minute and second go to their minimum, giving 00:00:00 of the shown day.
				// Milliseconds keep the value from `date`.
				calendar00.set(Calendar.HOUR_OF_DAY, calendar00.getActualMinimum(Calendar.HOUR_OF_DAY));
				calendar00.set(Calendar.MINUTE, calendar00.getActualMinimum(Calendar.MINUTE));
				calendar00.set(Calendar.SECOND, calendar00.getActualMinimum(Calendar.SECOND));
				
				// This bound becomes 23:59:59 of the same day, again keeping the milliseconds from
				// `date`.
				calendar24.set(Calendar.HOUR_OF_DAY, calendar24.getActualMaximum(Calendar.HOUR_OF_DAY));
				calendar24.set(Calendar.MINUTE, calendar24.getActualMaximum(Calendar.MINUTE));
				calendar24.set(Calendar.SECOND, calendar24.getActualMaximum(Calendar.SECOND));
				calendar24.add(Calendar.DAY_OF_YEAR, 0);
				
				List<DbCureRemindModel> found = new ArrayList<DbCureRemindModel>();
				try {
					// The lower bound reaches 29 minutes into the previous evening: for a day
					// starting at 00:00:00 it begins at 23:31:00 the night before. The upper bound
					// excludes the end value.
					found = mMainActivity.mToolDb.findAll(DbCureRemindModel.class,
							WhereBuilder.b("timeMills", ">=", calendar00.getTimeInMillis()-29*60*1000)
							.and("timeMills", "<", calendar24.getTimeInMillis()));
					// A null result becomes an empty list, so the posted step never assigns null
					// to mData.
					if (found == null) {
						found = new ArrayList<DbCureRemindModel>();
					}

				} catch (DbException e1) {
					e1.printStackTrace();
					return;
				} finally {
					// Runs even after a DbException return, so the list is still redrawn, then empty. The
					// found rows replace the list here, on the main thread, as the list is told.
					final List<DbCureRemindModel> rows = found;
					mMainActivity.mHandler.post(new Runnable() {

						@Override
						public void run() {
							mData = rows;
							mMyAdapter.notifyDataSetChanged();
						}
					});
				}

			}
		}).start();
		
	}

	/**
	 * Created in onCreateView before the first loadData and notified after every change to mData.
	 */
	MyAdapter mMyAdapter;

	/**
	 * ListView适配器
	 * 
	 */
	private class MyAdapter extends BaseAdapter implements View.OnClickListener {

		/**
		 * Row times show only hour and minute, since every row belongs to one day.
		 */
		DateFormat format = new SimpleDateFormat("HH:mm");

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int arg0) {
			return mData.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			// The item id is simply the position.
			return arg0;
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {

			// Recycled rows are reused, so tags, listeners, visibility and texts are set again on
			// every call to match the current item.
			View view = arg1;
			if (view == null) {
				view = LayoutInflater.from(mMainActivity).inflate(
						R.layout.item_fm_diseasemanager_remind_fragment_listview, null);
			}
			TextView txtName = (TextView) view.findViewById(R.id.txtName);
			TextView txtDate = (TextView) view.findViewById(R.id.txtDate);
			
			TextView txtResult = (TextView)view.findViewById(R.id.txtResult);

			DbCureRemindModel currentItem = mData.get(arg0);
			// Writes the formatted time back into the model's timeDate field as well as the row.
			currentItem.timeDate = format.format(new Date(currentItem.timeMills));

			txtName.setText(currentItem.name);
			txtDate.setText(currentItem.timeDate);
			
			Button btn1 = (Button) view.findViewById(R.id.button1);
			Button btn2 = (Button) view.findViewById(R.id.button2);
			
			btn1.setTag(currentItem);
			btn2.setTag(currentItem);
			
			btn1.setOnClickListener(this);
			btn2.setOnClickListener(this);
			
			// States 1 and 2 are settled outcomes: the buttons hide and the result text shows
			// state 2 with the first label and state 1 with the second. Any other state shows both
			// buttons. Types other than 0 and 1 set no text in either branch.
			if(currentItem.state == 1 || currentItem.state == 2){
				btn1.setVisibility(View.GONE);
				btn2.setVisibility(View.GONE);
				
				if(currentItem.type == 0){
					if(currentItem.state == 2){
						txtResult.setText("已服用");
					}else{
						txtResult.setText("未服用");
					}
				}else if(currentItem.type == 1){
					if(currentItem.state == 2){
						txtResult.setText("已注射");
					}else{
						txtResult.setText("未注射");
					}
				}
				
			}else{
				btn1.setVisibility(View.VISIBLE);
				btn2.setVisibility(View.VISIBLE);
				
				if(currentItem.type == 0){
					btn1.setText("已服用");
					btn2.setText("未服用");
				}else if(currentItem.type == 1){
					btn1.setText("已注射");
					btn2.setText("未注射");
				}
				
			}
			return view;
		}

		@Override
		public void onClick(View arg0) {

			// The tag is the row model set in getView.
			DbCureRemindModel model = (DbCureRemindModel) arg0.getTag();
			if (arg0.getId() == R.id.button1) {

				// Button 1 stores state 2 and button 2 stores state 1, matching the label order in
				// getView. Only the state column of the row with this id is written, on the main
				// thread.
				model.setState(2);
				try {
					mMainActivity.mToolDb.update(model, WhereBuilder.b("id", "==", model.id), "state");
				} catch (DbException e) {
					e.printStackTrace();
				}
				// Reloads the whole day whether or not the update failed.
				loadData();

			} else if (arg0.getId() == R.id.button2) {

				model.setState(1);
				try {
					mMainActivity.mToolDb.update(model, WhereBuilder.b("id", "==", model.id), "state");
				} catch (DbException e) {
					e.printStackTrace();
				}
				loadData();
			}

		}
	}

	@Override
	protected void setData() {
	}
}
