/*
 * Shows the disease-management home screen: a one-month calendar whose days are marked by the
 * reminders stored for them, plus buttons that open the reminder, journal, settings, history and
 * medication-list screens. onCreateView wires the buttons, assigns the picker and calls initData;
 * the previous and next buttons shift shownMonth by one month and call initData again. initData
 * counts DbCureRemindModel rows per day through mMainActivity.mToolDb, builds a day-to-status map,
 * initializes the picker with it and sets a listener that opens FmYaoJiLuFragment for the tapped
 * date. shownMonth is the state all these paths share.
 */
package com.lorvara.android.evdhappy.manager;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.squareup.timessquare.CalendarPickerView;
import com.lorvara.android.evdhappy.BaseFragment;
import com.lorvara.android.evdhappy.FmSet01Fragment;
import com.lorvara.android.evdhappy.R;
import com.lorvara.android.evdhappy.db.DbCureRemindModel;
import com.lorvara.android.evdhappy.mylog.FmYaoJiLuFragment;
import com.lorvara.android.evdhappy.widget.calendar.CalendarCardPager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

public class FmDiseaseManagerFragment extends BaseFragment implements View.OnClickListener{
	private Button btn_tixing, btn_rizhi, btn_setings,btn_xinqing;
	private TextView txtYearMonth;
	 private CalendarCardPager mCalendarCard;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fm_diseasemanager_fragment,
				container, false);
		txtYearMonth=(TextView) view.findViewById(R.id.txtYearMonth);
		view.findViewById(R.id.btn_tixing).setOnClickListener(this);
		view.findViewById(R.id.btn_rizhi).setOnClickListener(this);
		

		
		// The title-bar menu opens FmYaoJiLuFragment for the current moment, the same screen a
		// calendar tap opens for the tapped date.
		setMenu(view, "本日提醒", new TitleOnClickListener() {
			@Override
			public void onClick(View v) {
				FmYaoJiLuFragment mFmYaoJiLuFragment=new FmYaoJiLuFragment();
				mFmYaoJiLuFragment.date=new Date();
				mMainActivity.showFragment(mFmYaoJiLuFragment );
			}
		});
		
		
		view.findViewById(R.id.btnLeft).setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FmSet01Fragment mFmSet01Fragment=new FmSet01Fragment();
				mMainActivity.showFragment(mFmSet01Fragment,false );
			}
		});
		view.findViewById(R.id.btnhistory).setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DiseaseManagerRemindRecordFragment mDiseaseManagerRemindRecordFragment=new DiseaseManagerRemindRecordFragment();
				mMainActivity.showFragment(mDiseaseManagerRemindRecordFragment );		
			}
		});
		
		
		
		view.findViewById(R.id.imgBtnAdd).setVisibility(View.VISIBLE);
		view.findViewById(R.id.imgBtnAdd).setOnClickListener( new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				FmDiseaseFuYaoJiListFragmentBak mFmDiseaseFuYaoJiListFragment=new FmDiseaseFuYaoJiListFragmentBak();
				mMainActivity.showFragment(mFmDiseaseFuYaoJiListFragment);
			}
		});
		setTitle(view, R.string.diseasemanager);
		
		 // calendar and shownMonth are fields declared below. initData needs calendar to be assigned
		 // first.
		 calendar = (CalendarPickerView) view.findViewById(R.id.calendar_view);
		 int dayOfMonth = shownMonth.get(Calendar.DATE); 	
		 Log.d("month", "dayOfYear:"+dayOfMonth);
		 initData();
		 
		view.findViewById(R.id.btnPre).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Calendar.add clamps the day when the target month is shorter: 31 March minus
					// one month gives 29 February in a leap year, and that day then stays in
					// shownMonth for later steps.
					shownMonth.add(Calendar.MONTH,-1);
					initData();
				}
			});
		view.findViewById(R.id.btnNex).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					shownMonth.add(Calendar.MONTH,1);
					initData();
				}
			});


		return view;
	}
	/**
	 * Rebuilds the picker and the year-month label for shownMonth, then marks each day that has
	 * reminders. It uses calendar, txtYearMonth and mMainActivity, so it can run only after
	 * onCreateView has found the views.
	 */
	private void initData()
	{
		// Keys are "year-month-day" strings and values are the status codes 1, 2 or 3; days
		// without reminders get no entry.
		HashMap<String, Integer> mHashMap=new HashMap<String, Integer>();
		 calendar.setPadding(0, 0, 0, 0);
		 
		 int dayOfMonth = shownMonth.get(Calendar.DATE);
		 Log.d("month", "dayOfYear:"+dayOfMonth);
		 // When shownMonth is on the 1st it is moved to the 2nd before being used as both picker
		 // bounds and the selected date. The change is kept in the field, so later month steps
		 // start from the 2nd.
		 if(dayOfMonth==1)
		 shownMonth.add(Calendar.DAY_OF_YEAR, 1);
		 
		 // The picker is initialized here with the still-empty map and again after the counting
		 // loop with the filled one.
		 calendar.init(shownMonth.getTime(), shownMonth.getTime(),mHashMap).withSelectedDate( shownMonth.getTime());
		 
		 
		 SimpleDateFormat formatter   =   new   SimpleDateFormat   ( "yyyy年MM月");       
		 txtYearMonth.setText(formatter.format(shownMonth.getTime()));
		 Calendar t0calendar = null;
		 Calendar t1calendar = null;
		 
		 
		 // This changes the process-wide default zone to GMT+8. Calendars created after it use
		 // that zone. shownMonth was created before it and keeps the zone it started with.
		 TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
		 // t0calendar holds the shown year and month at 00:00:00, the start of each day's window;
		 // the loop only changes its day.
		 t0calendar = Calendar.getInstance(Locale.getDefault());
		 t0calendar.set(Calendar.YEAR, shownMonth.get(Calendar.YEAR));
		 t0calendar.set(Calendar.MONTH,shownMonth.get(Calendar.MONTH));
		 t0calendar.set(Calendar.HOUR_OF_DAY, t0calendar.getActualMinimum(Calendar.HOUR_OF_DAY));
		 t0calendar.set(Calendar.MINUTE, t0calendar.getActualMinimum(Calendar.MINUTE));
		 t0calendar.set(Calendar.SECOND, t0calendar.getActualMinimum(Calendar.SECOND));
		
		 
	 
		 
		 
	        int days = t0calendar.getMaximum(Calendar.DAY_OF_MONTH);
	        
	        
	        
			   TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
			   // t1calendar holds the same year and month at 23:59:59, the end of each day's
			   // window.
			   t1calendar = Calendar.getInstance(Locale.getDefault());
			   t1calendar.set(Calendar.YEAR, shownMonth.get(Calendar.YEAR));
			   t1calendar.set(Calendar.MONTH,shownMonth.get(Calendar.MONTH));
			   t1calendar.set(Calendar.HOUR_OF_DAY, t1calendar.getActualMaximum(Calendar.HOUR_OF_DAY));
			 t1calendar.set(Calendar.MINUTE, t1calendar.getActualMaximum(Calendar.MINUTE));
			 t1calendar.set(Calendar.SECOND, t1calendar.getActualMaximum(Calendar.SECOND));
	        
		 
		 // 逐日统计 type 为 0 和 1 的提醒数量，区间起点提前 29 分钟
		 for(int i=1;i<=days;i++)
		 {
			 try {
				 t0calendar.set(Calendar.DATE, i);
				 t1calendar.set(Calendar.DATE, i);
				 // For day 5 the window runs from 23:31:00 on the 4th up to 23:59:59 on the 5th,
				 // excluding the end. A reminder at 23:45 on the 4th therefore counts toward the
				 // 5th.
				 long t0count=	mMainActivity.mToolDb.count(DbCureRemindModel.class, WhereBuilder.b("timeMills", ">=", t0calendar.getTimeInMillis()-(1000*60*29)).and("timeMills", "<", t1calendar.getTimeInMillis()).and("type", "==", 0));
					
					long t1count=mMainActivity.mToolDb.count(DbCureRemindModel.class, WhereBuilder.b("timeMills", ">=", t0calendar.getTimeInMillis()-(1000*60*29)).and("timeMills", "<", t1calendar.getTimeInMillis()).and("type", "==", 1));
					
					
					
				
					
					String t1="";
					String t2="";
					
						int statu=-1;
						t1=t0calendar.getTime().toLocaleString();
						t2=t1calendar.getTime().toLocaleString();
						Log.d("ddxx", "t1:"+t1+" t2:"+t2+"  t0count:"+t0count+"  t1count:"+t1count);
					
					// 1：只有 type 0，2：只有 type 1，3：两者都有
					if(t0count>0)
					{
						statu=1;
					}
					
					if(t1count>0)
					{
						if(statu==1)
							statu=3;
						else statu=2;
					}
					
					if(statu!=-1)
					{
						// Calendar.MONTH is zero-based, so the key for 5 March 2024 is "2024-2-5";
						// anything reading the map must build its keys the same way.
						String day = shownMonth.get(Calendar.YEAR)+"-"+shownMonth.get(Calendar.MONTH)+"-"+i;
						mHashMap.put(day, statu);
					}
			 }catch (DbException e) {
				// A database error ends the loop. Days already counted keep their marks, and the
				// picker is still initialized with them below.
				e.printStackTrace();
				break;
			}catch (Throwable e)
			{
				// Any other error still leaves the picker initialized with the marks gathered so
				// far before it propagates to the caller.
				calendar.init(shownMonth.getTime(), shownMonth.getTime(),mHashMap).inMode(CalendarPickerView.SelectionMode.SINGLE).withSelectedDate( shownMonth.getTime());
				throw e;
			}
		 }
		 
		
		
		calendar.init(shownMonth.getTime(), shownMonth.getTime(),mHashMap).inMode(CalendarPickerView.SelectionMode.SINGLE).withSelectedDate( shownMonth.getTime());
		 
		 calendar.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
				
				@Override
				public void onDateUnselected(Date date) {
					
				}
				
				@Override
				public void onDateSelected(Date date) {
					FmYaoJiLuFragment mFmYaoJiLuFragment=new FmYaoJiLuFragment();
					mFmYaoJiLuFragment.date=date;
					mMainActivity.showFragment(mFmYaoJiLuFragment );
				}
			});
		
	}
	/**
	 * Created with the fragment, before onCreateView runs, and never reassigned; only its fields
	 * change, through month steps and the shift off the 1st. Its zone is the default that was in
	 * effect when the fragment was created.
	 */
	final Calendar shownMonth = Calendar.getInstance(); 
	CalendarPickerView calendar;

	@Override
	protected void setData() {
		
	}

	@Override
	public void onClick(View v) {
		// btn_tixing opens the reminder list and btn_rizhi the journal menu; other ids do nothing.
		switch (v.getId()) {
		case R.id.btn_tixing:
			FmDiseaseManagerRemindFragment mFmDiseaseManagerRemindFragment=new FmDiseaseManagerRemindFragment();
			mMainActivity.showFragment(mFmDiseaseManagerRemindFragment,false);
			break;
		case R.id.btn_rizhi:
			FmDiseaseManagerJournalFragment mFmDiseaseManagerJournalFragment=new FmDiseaseManagerJournalFragment();
			mMainActivity.showFragment(mFmDiseaseManagerJournalFragment, false);
			break;
		
		default:
			break;
		}
		
	}

}
