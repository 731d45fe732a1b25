/*
 * While the notification switch is on, a background thread checks the database about every 35
 * seconds for uncancelled reminders that are due. Type 0 reminders match in the minute of their
 * time, or 15 minutes before or after it, by hour and minute. Type 1 reminders match at their
 * time, or 3 days before or after it, by day of year, hour and minute. Each match is posted to the
 * main thread, which opens MainActivity with the reminder unless its state is 2. The loop runs
 * until onDestroy sets isDestroyed.
 */
package com.lorvara.android.evdhappy.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.lorvara.android.evdhappy.MainActivity;
import com.lorvara.android.evdhappy.db.DbCureRemindModel;
import com.lorvara.android.evdhappy.utils.Utils;
import com.lorvara.android.evdhappy.utils.ZLToast;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ReBootService extends Service {

	/**
	 * Created with the service on the main thread, so posted runnables run there.
	 */
	private Handler mHandler=new Handler();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private final String tag = "ReBootService";

	/**
	 * Volatile, so the worker thread sees the write from onDestroy. The loop notices it only after
	 * its current sleep.
	 */
	volatile boolean isDestroyed = false;
	@Override
	public void onDestroy() {
		super.onDestroy();
		isDestroyed = true;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// 每35秒检查一次通知开关和到点的提醒

		ZLToast.makeText(getApplicationContext(), "重启了服务", Toast.LENGTH_LONG).show();

		// A single database handle, opened once and reused by every pass of the loop.
		final DbUtils mToolDb = DbUtils.create(getApplicationContext(),"aa5.db", 5,null);

		new Thread(new Runnable() {
			@Override
			public void run() {

				DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

				while(!isDestroyed){

					try {
						// The sleep comes first, so the first check happens 35 seconds after
						// creation. An interrupt only logs, and the pass goes on.
						Thread.sleep(35000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

					boolean isOpenNOtion=Utils.getIsOpenNotion(getApplicationContext());	
					Log.d(tag, "提醒开关:"+isOpenNOtion);
					// While the switch is off, this pass is skipped and polling goes on after the
					// next sleep.
					if(!isOpenNOtion)continue;
					Calendar calendarCurrent=Calendar.getInstance();

					// The query window of 20 minutes either side of now is wider than the
					// 15-minute offsets checked below. For example, a reminder at 10:15 is fetched
					// at 10:00, where its 15-minutes-before instant matches.
					Calendar calendar0=Calendar.getInstance();
					calendar0.add(Calendar.MINUTE,-20);
					Calendar calendar00=Calendar.getInstance();
					calendar00.add(Calendar.MINUTE,20);

					// The window of 4 days either side of now covers the 3-day offsets. Afterwards
					// calendar1 holds now plus 4 days, which the type 1 log prints.
					Calendar calendar1=Calendar.getInstance();
					calendar1.add(Calendar.DAY_OF_YEAR,-4);
					final long type1StartTime=calendar1.getTimeInMillis();
					calendar1.add(Calendar.DAY_OF_YEAR,8);
					final long type1EndTime=calendar1.getTimeInMillis();

					WhereBuilder whereBuilder0 = WhereBuilder.b("timeMills", ">",calendar0.getTimeInMillis())
							.and("timeMills", "<", calendar00.getTimeInMillis())
							.and("type", "==", 0)
							.and("isCancel","==",0);

					WhereBuilder whereBuilder1 = WhereBuilder.b("timeMills", "<", type1EndTime)
							.and("timeMills", ">",type1StartTime )
							.and("type", "==", 1)
							.and("isCancel","==",0);
					
					

					List<DbCureRemindModel> list0;
					try { 

						// type 0：前后15分钟内提醒
						list0 = mToolDb.findAll(DbCureRemindModel.class, whereBuilder0);

						if (list0 == null) {
							list0 = new ArrayList<DbCureRemindModel>();
						}
						Log.d("reboot", "list0:"+list0.size()+" datetime<:"+format.format(calendar0.getTime())+" >:"+format.format(calendarCurrent.getTime()));
						boolean hasNotication=false;
						if(list0.size()>0){
							hasNotication=false;
							for(int i=0;i<list0.size();i++){
								Calendar calendarNoticationCurrent=Calendar.getInstance();
								Calendar calendarNoticationBefor15=Calendar.getInstance();
								Calendar calendarNoticationAfter15=Calendar.getInstance();
								calendarNoticationCurrent.setTimeInMillis(list0.get(i).timeMills);
								calendarNoticationBefor15.setTimeInMillis(list0.get(i).timeMills);
								calendarNoticationAfter15.setTimeInMillis(list0.get(i).timeMills);
								calendarNoticationBefor15.add(Calendar.MINUTE,-15);
								calendarNoticationAfter15.add(Calendar.MINUTE,15);

								// Only hour and minute are compared; the 20-minute query window
								// keeps the rows near the present. Because && binds tighter than
								// ||, each pair forms one alternative.
								if (calendarNoticationBefor15.get(Calendar.HOUR_OF_DAY) == calendarCurrent.get(Calendar.HOUR_OF_DAY)
										&& calendarNoticationBefor15.get(Calendar.MINUTE) == calendarCurrent.get(Calendar.MINUTE)

										|| (calendarNoticationCurrent.get(Calendar.HOUR_OF_DAY) == calendarCurrent.get(Calendar.HOUR_OF_DAY)
										&& calendarNoticationCurrent.get(Calendar.MINUTE) == calendarCurrent.get(Calendar.MINUTE))

										|| (calendarNoticationAfter15.get(Calendar.HOUR_OF_DAY) == calendarCurrent.get(Calendar.HOUR_OF_DAY)
										&& calendarNoticationAfter15.get(Calendar.MINUTE) == calendarCurrent.get(Calendar.MINUTE))){

									hasNotication=true;
									DbCureRemindModel dbProcessModel=list0.get(i);
									// Several rows can match in one pass, and each opens its own
									// launch.
									startMainActivity(dbProcessModel);

								}
							}
							if(hasNotication){
								try {
									// The 35-second poll could land twice in the same minute. This
									// extra 25 seconds makes the next check at least 60 seconds
									// later: a match at 10:00:05 is next checked no sooner than
									// 10:01:05, so the same minute cannot fire twice.
									Thread.sleep(25000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}

						}

						// type 1：前后3天提醒
						List<DbCureRemindModel> list1 = mToolDb.findAll(DbCureRemindModel.class, whereBuilder1);
						if (list1 == null) {
							list1 = new ArrayList<DbCureRemindModel>();
						}
						Log.d("reboot","list1:"+list1.size()+" datetime<:"+format.format(calendar1.getTime())+" ＞"+format.format(calendarCurrent.getTime()));

						// Remembers the type 0 pause, so a type 1 match in the same pass does not
						// add a second 25-second pause.
						boolean hasSlept=hasNotication;
						hasNotication=false;
						if(list1.size()>0){
							for(int i=0;i<list1.size();i++){

								Calendar calendarNoticationCurrent=Calendar.getInstance();
								Calendar calendarNoticationBefor3=Calendar.getInstance();
								Calendar calendarNoticationAfter3=Calendar.getInstance();

								calendarNoticationCurrent.setTimeInMillis(list1.get(i).timeMills);
								calendarNoticationBefor3.setTimeInMillis(list1.get(i).timeMills);
								calendarNoticationAfter3.setTimeInMillis(list1.get(i).timeMills);
								calendarNoticationBefor3.add(Calendar.DAY_OF_YEAR,-3);
								calendarNoticationAfter3.add(Calendar.DAY_OF_YEAR,3);

								// Day of year is compared without the year; the 4-day query window
								// is what keeps the rows in the current period.
								if( (calendarNoticationBefor3.get(Calendar.DAY_OF_YEAR) == calendarCurrent.get(Calendar.DAY_OF_YEAR)
										&&calendarNoticationBefor3.get(Calendar.HOUR_OF_DAY) == calendarCurrent.get(Calendar.HOUR_OF_DAY)
										&&calendarNoticationBefor3.get(Calendar.MINUTE) == calendarCurrent.get(Calendar.MINUTE))|| 

										(calendarNoticationCurrent.get(Calendar.DAY_OF_YEAR) == calendarCurrent.get(Calendar.DAY_OF_YEAR)
												&&calendarNoticationCurrent.get(Calendar.HOUR_OF_DAY) == calendarCurrent.get(Calendar.HOUR_OF_DAY)
												&&calendarNoticationCurrent.get(Calendar.MINUTE) == calendarCurrent.get(Calendar.MINUTE)) ||	

												(calendarNoticationAfter3.get(Calendar.DAY_OF_YEAR) == calendarCurrent.get(Calendar.DAY_OF_YEAR)
														&&calendarNoticationAfter3.get(Calendar.HOUR_OF_DAY) == calendarCurrent.get(Calendar.HOUR_OF_DAY)
														&&calendarNoticationAfter3.get(Calendar.MINUTE) == calendarCurrent.get(Calendar.MINUTE))){

									hasNotication=true;

									DbCureRemindModel dbProcessModel=list1.get(i);
									startMainActivity(dbProcessModel);											
								}
							}
							if(hasNotication&&!hasSlept){
								try {
									Thread.sleep(25000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}

					} catch (DbException e) {
						e.printStackTrace();
						// A database error skips the rest of this pass; polling resumes after the
						// next sleep.
						continue;
					} 

				}
			}
		}).start();
	}

	private void startMainActivity(final DbCureRemindModel dbCureRemindModel){

		mHandler.post(new Runnable(){

			@Override
			public void run() {
				// State 2 is tested here, when the launch runs, against the row as it was loaded
				// in that pass.
				if(dbCureRemindModel.state!=2){
					Intent intent = new Intent(ReBootService.this.getApplicationContext(), MainActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// This putExtra overload needs the model to be Serializable or Parcelable.
					intent.putExtra("data", dbCureRemindModel);
					startActivity(intent);
				}

			}
		});
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Keeps Service's default start behaviour; all the work begins in onCreate.
		return super.onStartCommand(intent, flags, startId);
	}
}
