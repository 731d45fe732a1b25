/*
 * Builds the screen for adding a medication reminder from a date button and up to three time
 * fields, whose meaning depends on mDbCureRemindModel.type. The date picker updates mYear, mMonth,
 * mDay and mDate. Each time field opens a wheel dialog that writes "HH:mm" into it and sets
 * divWeek. The save menu item reads these fields and checks a per-day or per-month limit kept in
 * shared preferences. It then saves one DbRemind directly and saves a list of DbCureRemindModel
 * entries on a background thread, returning through mMainActivity.mHandler to close the progress
 * dialog and pop the back stack; mDbCureRemindModel must be assigned before the view is created.
 */
package com.lorvara.android.evdhappy.manager;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.DbException;
import com.lorvara.android.evdhappy.BaseFragment;
import com.lorvara.android.evdhappy.R;
import com.lorvara.android.evdhappy.db.DbCureRemindModel;
import com.lorvara.android.evdhappy.db.DbRemind;
import com.lorvara.android.evdhappy.utils.ZLToast;
import com.lorvara.android.evdhappy.wheel.widget.OnWheelChangedListener;
import com.lorvara.android.evdhappy.wheel.widget.OnWheelClickedListener;
import com.lorvara.android.evdhappy.wheel.widget.OnWheelScrollListener;
import com.lorvara.android.evdhappy.wheel.widget.WheelView;
import com.lorvara.android.evdhappy.wheel.widget.adapters.NumericWheelAdapter;
import com.lorvara.android.evdhappy.wheel.widget.adapters.NumericWheelAdapter2;
import com.lorvara.android.evdhappy.wheel.widget.adapters.NumericWheelAdapter3;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Also acts as the click listener for the date button and the three time fields, dispatched by
 * view id in onClick.
 */
public class FmDiseaseManagerRemindAddTimeFragment extends BaseFragment
		implements View.OnClickListener {
	/**
	 * Date the picker opens at; it starts as the creation moment and is replaced by each date the
	 * picker accepts.
	 */
	public Date mDate = new Date();
	private Button btnDatePic;
	/**
	 * Chosen start date in Calendar's form, so mMonth runs 0-11; all three are zero until
	 * setDateTime first runs.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	public static int AlertNum;

	private static final int DATE_DIALOG_ID = 1;

	// Time scrolled flag
	private boolean timeScrolled = false;

	// Time changed flag
	private boolean timeChanged = false;
	/**
	 * Time fields; on save, text containing 第 or, for the first field of type 1, 周 is read as not
	 * set.
	 */
	private TextView tv_date1;
	private TextView tv_date2;
	private TextView tv_date3;
	/**
	 * Drug being scheduled: type 0 takes up to three daily times, any other type one start time
	 * plus a weekly interval; its name prefixes the shared-preferences limit keys.
	 */
	public DbCureRemindModel mDbCureRemindModel;
	/**
	 * Weeks between periodic entries, set by the last confirmed time dialog; while it is 0, each
	 * loop step adds no days.
	 */
	private int divWeek = 0;

	/**
	 * Inflates the layout, binds views, installs the save handler and then calls setData, which
	 * reads mDbCureRemindModel, so that field must already be set.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fm_diseasemanager_remind_add_time_fragment, container, false);
		initView(view);
		setMenu(view, "保存", new TitleOnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {

				// Summary row, saved on the main thread before the expanded entries and kept even
				// if the later bulk save fails.
				final DbRemind mDbRemind = new DbRemind();
				mDbRemind.Status = 0;
				mDbRemind.DrugName = mDbCureRemindModel.name;
				// Daily branch: each filled time of day becomes a series of entries one day apart.
				if (mDbCureRemindModel.type == 0) {
					mDbRemind.FirstFlag = 0;

					String strTime0 = btnDatePic.getText().toString();
					String strTime1 = tv_date1.getText().toString();
					String strTime2 = tv_date2.getText().toString();
					String strTime3 = tv_date3.getText().toString();
					// The second and third times are optional: a field still holding its
					// placeholder becomes empty and is skipped below, while the first time is
					// required.
					if (strTime2.contains("第")) {
						strTime2 = "";
					}
					if (strTime3.contains("第")) {
						strTime3 = "";
					}

					SimpleDateFormat formatter = new SimpleDateFormat(
							"yyyy-MM-dd");
					Calendar calendarLastDate = Calendar.getInstance();
					// Calendar.set keeps the current time of day, but only the date part reaches
					// dateTime.
					calendarLastDate.set(mYear, mMonth, mDay);
					String dateTime = formatter.format(calendarLastDate
							.getTime());
					mDbRemind.StartDate = dateTime;
					// The daily limit key is the drug name followed by the year times 1000 plus
					// the day of the year (1-366), e.g. name + "2024045".
					int dayKey = calendarLastDate.get(Calendar.YEAR) * 1000 + calendarLastDate.get(Calendar.DAY_OF_YEAR);

					// Count of adds for this drug and start day; a missing key reads 0, so the
					// fourth attempt on a day is refused.
					int count0 = mMainActivity.mSharedPreferences.getInt(
							mDbCureRemindModel.getName() + dayKey, 0);
					if (count0 >= 3) {
						ZLToast.makeText(mMainActivity, "一天不能为同一种药物添加3次", Toast.LENGTH_LONG)
								.show();
					} else {
						// The limit is checked before the date and first-time fields are
						// validated.
						if (strTime0.contains("第")) {
							ZLToast.makeText(mMainActivity, "请选择第一次日期",
									Toast.LENGTH_LONG).show();
						} else {
							if (strTime1.contains("第")) {
								ZLToast.makeText(mMainActivity, "请选择第一次时间",
										Toast.LENGTH_LONG).show();
							} else {

								// Each calendar starts on the chosen date at the current clock
								// time; a successful parse replaces that with the entered HH:mm,
								// and a failed parse leaves the clock time in place.
								SimpleDateFormat formatter2 = new SimpleDateFormat(
										"yyyy-MM-dd HH:mm");
								Calendar calendarTime1 = Calendar.getInstance();
								Calendar calendarTime2 = Calendar.getInstance();
								Calendar calendarTime3 = Calendar.getInstance();
								calendarTime1.set(mYear, mMonth, mDay);
								calendarTime2.set(mYear, mMonth, mDay);
								calendarTime3.set(mYear, mMonth, mDay);

								if (!TextUtils.isEmpty(strTime1)) {
									mDbRemind.Time1 = strTime1;
									// Time1 stores only HH:mm, while the local string gains the
									// date so it can be parsed, e.g. 2024-02-14 plus 08:30 gives
									// 2024-02-14 08:30.
									strTime1 = dateTime + " " + strTime1;
									try {
										calendarTime1.setTime(formatter2
												.parse(strTime1));
									} catch (ParseException e) {
										e.printStackTrace();
									}
								}
								if (!TextUtils.isEmpty(strTime2)) {
									mDbRemind.Time2 = strTime2;
									strTime2 = dateTime + " " + strTime2;
									try {
										calendarTime2.setTime(formatter2
												.parse(strTime2));
									} catch (ParseException e) {
										e.printStackTrace();
									}
								}
								if (!TextUtils.isEmpty(strTime3)) {
									mDbRemind.Time3 = strTime3;
									strTime3 = dateTime + " " + strTime3;
									try {
										calendarTime3.setTime(formatter2
												.parse(strTime3));
									} catch (ParseException e) {
										e.printStackTrace();
									}
								}

								try {
									// A DbException is only printed, so the flow still moves on to
									// the counter update and the bulk save.
									mMainActivity.mToolDb.save(mDbRemind);
								} catch (DbException e1) {
									e1.printStackTrace();
								}

								final List<DbCureRemindModel> mDataInsert = new ArrayList<DbCureRemindModel>();
								// The counter is committed here, before the background save runs,
								// so it also counts adds whose bulk save later fails.
								count0++;
								mMainActivity.mSharedPreferences
										.edit()
										.putInt(mDbCureRemindModel.getName()
												+ dayKey, count0).commit();
								// 700 rounds add one entry per filled time, each calendar then
								// stepping one day; with three times that is 2100 entries over 700
								// days starting on the chosen date.
								for (int i = 0; i < 700; i++) {
									if (!TextUtils.isEmpty(strTime1)) {
										DbCureRemindModel mDbCureRemindModelInsert = new DbCureRemindModel();
										mDbCureRemindModelInsert.name = mDbCureRemindModel
												.getName();
										mDbCureRemindModelInsert.type = 0;

										mDbCureRemindModelInsert.timeDate = formatter2
												.format(calendarTime1
														.getTime());
										mDbCureRemindModelInsert.timeMills = calendarTime1
												.getTimeInMillis();

										mDataInsert
												.add(mDbCureRemindModelInsert);
										calendarTime1.add(Calendar.DATE, 1);
									}
									if (!TextUtils.isEmpty(strTime2)) {
										DbCureRemindModel mDbCureRemindModelInsert = new DbCureRemindModel();
										mDbCureRemindModelInsert.name = mDbCureRemindModel
												.getName();
										mDbCureRemindModelInsert.type = 0;

										mDbCureRemindModelInsert.timeDate = formatter2
												.format(calendarTime2
														.getTime());
										mDbCureRemindModelInsert.timeMills = calendarTime2
												.getTimeInMillis();

										mDataInsert
												.add(mDbCureRemindModelInsert);
										calendarTime2.add(Calendar.DATE, 1);
									}
									if (!TextUtils.isEmpty(strTime3)) {
										DbCureRemindModel mDbCureRemindModelInsert = new DbCureRemindModel();
										mDbCureRemindModelInsert.name = mDbCureRemindModel
												.getName();
										mDbCureRemindModelInsert.type = 0;

										mDbCureRemindModelInsert.timeDate = formatter2
												.format(calendarTime3
														.getTime());
										mDbCureRemindModelInsert.timeMills = calendarTime3
												.getTimeInMillis();

										mDataInsert
												.add(mDbCureRemindModelInsert);
										calendarTime3.add(Calendar.DATE, 1);
									}
								}

								// The dialog stays up until a posted runnable cancels it, either
								// on success or through saveFailed.
								showProgressDialog("", "正在处理中，请耐心等待...");
								// saveAll runs off the main thread; every UI step goes back
								// through mMainActivity.mHandler.
								new Thread(new Runnable() {

									@Override
									public void run() {
										try {
											mMainActivity.mToolDb
													.saveAll(mDataInsert);

											// The success work is posted inside a second post, so
											// it runs one queue pass later; it shows a toast and
											// pops the back stack only while isDestoryView is
											// false.
											mMainActivity.mHandler
													.post(new Runnable() {
														@Override
														public void run() {
															mMainActivity.mHandler
																	.post(new Runnable() {

																		@Override
																		public void run() {
																			cancelProgressDialog();
																			ZLToast.makeText(
																					mMainActivity,
																					"添加成功",
																					Toast.LENGTH_LONG)
																					.show();
																			if (!isDestoryView) {
																				getFragmentManager()
																						.popBackStackImmediate();

																			}
																		}
																	});
														}
													});
										} catch (DbException e) {
											e.printStackTrace();
											saveFailed();
										}
									}
								}).start();
							}
						}
					}
				} else {
					// Periodic branch: one start time, optionally an extra first-use entry, then
					// entries divWeek weeks apart; FirstFlag mirrors isFirst as 1 or 0.
					mDbRemind.FirstFlag = mDbCureRemindModel.isFirst ? 1 : 0;

					String strTime0 = btnDatePic.getText().toString();
					String strTime1 = tv_date1.getText().toString();
					String strTime2 = tv_date2.getText().toString();
					if (strTime2.contains("第")) {
						strTime2 = "";
					}

					if (strTime0.contains("第")) {
						ZLToast.makeText(mMainActivity, "请选择第一次日期",
								Toast.LENGTH_LONG).show();
					} else if (strTime1.contains("周")) {
						ZLToast.makeText(mMainActivity, "使用周期", Toast.LENGTH_LONG)
								.show();
					} else {
						// StartDate here gets the time-field text, not the yyyy-MM-dd date used by
						// the daily branch.
						mDbRemind.StartDate = strTime1;

						SimpleDateFormat formatter = new SimpleDateFormat(
								"yyyy-MM-dd");
						Calendar calendarLastDate = Calendar.getInstance();
						calendarLastDate.set(mYear, mMonth, mDay);
						// The monthly limit key is the drug name followed by the year times 12 plus
						// Calendar.MONTH, which runs 0-11, so January 2024 gives name + "24288".
						int monthKey = calendarLastDate.get(Calendar.YEAR) * 12 + calendarLastDate.get(Calendar.MONTH);

						String dateTime = formatter.format(calendarLastDate
								.getTime());

						// Count of adds for this drug and month; after two, further adds in that
						// month are refused.
						int count1 = mMainActivity.mSharedPreferences.getInt(
								mDbCureRemindModel.getName() + monthKey, 0);
						if (count1 >= 2) {
							ZLToast.makeText(mMainActivity, "一个月内不能为同一种药物添加两次",
									Toast.LENGTH_LONG).show();
						} else {

							SimpleDateFormat formatter2 = new SimpleDateFormat(
									"yyyy-MM-dd HH:mm");
							Calendar calendarTime1 = Calendar.getInstance();
							if (!TextUtils.isEmpty(strTime1)) {
								strTime1 = dateTime + " " + strTime1;
								// Unlike the daily branch, Time1 here stores the full date plus
								// time string.
								mDbRemind.Time1 = strTime1;
								try {
									calendarTime1.setTime(formatter2
											.parse(strTime1));
								} catch (ParseException e) {
									e.printStackTrace();
								}
							}

							try {
								mMainActivity.mToolDb.save(mDbRemind);
							} catch (DbException e1) {
								e1.printStackTrace();
							}

							final List<DbCureRemindModel> mDataInsert = new ArrayList<DbCureRemindModel>();
							count1++;
							mMainActivity.mSharedPreferences
									.edit()
									.putInt(mDbCureRemindModel.getName()
											+ monthKey, count1).commit();

							// This date check runs after the summary row and the monthly counter
							// were saved. The chosen date carries a clock time read just before
							// c's, so yesterday normally falls before c and only today or later
							// passes.
							Calendar mCalendar = Calendar.getInstance();
							mCalendar.set(mYear, mMonth, mDay);
							Calendar c = Calendar.getInstance();
							c.add(Calendar.DATE, -1);

							if (mCalendar.before(c)) {
								ZLToast.makeText(mMainActivity, "请设置有效的日期", Toast.LENGTH_LONG).show();
							} else {
								// mCalendar, now the start date plus 8 days, only feeds the toast
								// below.
								mCalendar.add(Calendar.DATE, 8);
								// The first entry is the start time itself.
								DbCureRemindModel mDbCureRemindModelInsert = new DbCureRemindModel();
								mDbCureRemindModelInsert.name = mDbCureRemindModel
										.getName();
								mDbCureRemindModelInsert.type = 1;

								mDbCureRemindModelInsert.timeDate = formatter2
										.format(calendarTime1.getTime());
								mDbCureRemindModelInsert.timeMills = calendarTime1
										.getTimeInMillis();

								mDataInsert.add(mDbCureRemindModelInsert);
								// For one specific drug name on first use, an extra entry 8 days
								// after the start is added and the weekly series continues from
								// that day.
								if (mDbCureRemindModel.isFirst
										&& "棕榈酸帕利哌酮注射液"
												.equals(mDbCureRemindModel
														.getName())) {
									ZLToast.makeText(
											mMainActivity,
											"美丽心灵提示您，您下一次使用针剂的日期为"
													+ (mCalendar.get(Calendar.MONTH) + 1)
													+ "月"
													+ mCalendar
															.get(Calendar.DATE)
													+ "日（默认的8天后），请选择设置您以后的使用周期以及时间。",
											Toast.LENGTH_LONG).show();

									calendarTime1.add(Calendar.DATE, 8);
									mDbCureRemindModelInsert = new DbCureRemindModel();
									mDbCureRemindModelInsert.name = mDbCureRemindModel
											.getName();
									mDbCureRemindModelInsert.type = 1;

									mDbCureRemindModelInsert.timeDate = formatter2
											.format(calendarTime1.getTime());
									mDbCureRemindModelInsert.timeMills = calendarTime1
											.getTimeInMillis();

									mDataInsert.add(mDbCureRemindModelInsert);

								}

								// 100 more entries, each divWeek weeks after the one before; e.g.
								// a start on 1 March with divWeek 4 gives 29 March, then 26 April,
								// and so on.
								for (int i = 0; i < 100; i++) {
									calendarTime1.add(Calendar.DATE, divWeek * 7);
									DbCureRemindModel mDbCureRemindModelInsert1 = new DbCureRemindModel();
									mDbCureRemindModelInsert1.name = mDbCureRemindModel
											.getName();
									mDbCureRemindModelInsert1.type = 1;

									mDbCureRemindModelInsert1.timeDate = formatter2
											.format(calendarTime1.getTime());
									mDbCureRemindModelInsert1.timeMills = calendarTime1
											.getTimeInMillis();

									mDataInsert
											.add(mDbCureRemindModelInsert1);
								}

								showProgressDialog("", "正在处理中...");
								// Unlike the daily branch, a failed save returns at once and
								// success posts to the handler only once.
								new Thread(new Runnable() {

									@Override
									public void run() {
										try {
											mMainActivity.mToolDb
													.saveAll(mDataInsert);
										} catch (DbException e) {
											e.printStackTrace();
											saveFailed();
											return;
										}
										mMainActivity.mHandler
												.post(new Runnable() {
													@Override
													public void run() {
														cancelProgressDialog();
														ZLToast.makeText(
																mMainActivity,
																"添加成功",
																Toast.LENGTH_LONG)
																.show();
														if (!isDestoryView) {
															getFragmentManager()
																	.popBackStackImmediate();

														}
													}
												});
									}
								}).start();
							}
						}
					}
				}
			}

		});
		setTitle(view, "用药提醒");
		setBack(view, "返回");
		setData();
		return view;
	}

	/**
	 * Opens a date picker at mDate. mYear, mMonth and mDay are reset from mDate each time the
	 * dialog opens, and mDate follows each date the picker accepts.
	 */
	private void setDateTime() {
		final Calendar c = Calendar.getInstance();
		c.setTime(mDate);

		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		DatePickerDialog dialog = new DatePickerDialog(
				mMainActivity, // 上下文
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						final Calendar mCalendar = Calendar.getInstance();
						mCalendar.set(year, monthOfYear, dayOfMonth);
						// c is the current moment minus one day; the picked date holds a clock
						// time read just before, so yesterday normally fails and only today or
						// later is accepted.
						Calendar c = Calendar.getInstance();
						c.add(Calendar.DATE, -1);

						// A rejected date leaves mYear, mMonth, mDay and the button text unchanged.
						if (mCalendar.before(c)) {
							ZLToast.makeText(mMainActivity, "请设置有效的日期", Toast.LENGTH_LONG).show();
						} else {
							mYear = year;
							mMonth = monthOfYear;
							mDay = dayOfMonth;
							mDate = mCalendar.getTime();
							final SimpleDateFormat formatter = new SimpleDateFormat(
									"yyyy-MM-dd");
							btnDatePic
									.setText(formatter.format(mCalendar.getTime()));
						}
					}
				}, mYear, // 传入年份
				mMonth, // 传入月份
				mDay
		);
		dialog.show();
	}

	/**
	 * 初始化控件
	 * 
	 * @param view
	 */
	private void initView(View view) {
		// The add button shared by the layout has no use on this screen.
		view.findViewById(R.id.imgBtnAdd).setVisibility(View.GONE);
		btnDatePic = (Button) view.findViewById(R.id.btn_date1);
		btnDatePic.setOnClickListener(this);
		tv_date1 = (TextView) view.findViewById(R.id.tv_date1);
		tv_date2 = (TextView) view.findViewById(R.id.tv_date2);
		tv_date3 = (TextView) view.findViewById(R.id.tv_date3);
		tv_date1.setOnClickListener(this);
		tv_date2.setOnClickListener(this);
		tv_date3.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_date1:
			setDateTime();
			break;
		case R.id.tv_date1:
			// The full drug name picks the week-wheel bounds: 2 to 2 for this name, 3 to 5
			// otherwise; the title text becomes the field's placeholder if the user chooses not to
			// set it.
			if (mDbCureRemindModel.getName().equals("注射用利培酮微球")) {
				if (mDbCureRemindModel.type == 0) {
					showTimeWidget((TextView) v, "第一次时间", 2, 2);
				} else {
					showTimeWidget((TextView) v, "使用周期", 2, 2);
				}
			} else {
				if (mDbCureRemindModel.type == 0) {
					showTimeWidget((TextView) v, "第一次时间", 3, 5);
				} else {
					showTimeWidget((TextView) v, "使用周期", 3, 5);
				}
			}
			break;
		case R.id.tv_date2:
			// The second and third fields match on a substring of the name, unlike the exact
			// comparison for tv_date1.
			if (mDbCureRemindModel.getName().contains("利培酮球")) {
				showTimeWidget((TextView) v, "第二次时间", 2, 2);
			} else {
				showTimeWidget((TextView) v, "第二次时间", 3, 5);
			}

			break;
		case R.id.tv_date3:
			if (mDbCureRemindModel.getName().contains("利培酮球")) {
				showTimeWidget((TextView) v, "第三次时间", 2, 2);
			} else {
				showTimeWidget((TextView) v, "第三次时间", 3, 5);
			}

			break;

		}
	}

	/**
	 * 时间选择器
	 * 
	 * @param tv
	 * @param defaultText
	 * @param minweek
	 * @param maxweek
	 */
	private void showTimeWidget(final TextView tv, final String defaultText,
			int minweek, int maxweek) {
		// The dialog's title view holds the week, hour and minute wheels; the week wheel is shown
		// only for non-daily types.
		LayoutInflater inflater = LayoutInflater.from(mMainActivity);
		final View timepickerview = inflater.inflate(R.layout.timepicker, null);

		final WheelView week = (WheelView) timepickerview
				.findViewById(R.id.week);
		if (mDbCureRemindModel.type == 0) {
			week.setVisibility(View.GONE);
		} else {
			week.setVisibility(View.VISIBLE);
		}
		final NumericWheelAdapter3 numericWheelAdapter3 = new NumericWheelAdapter3(
				mMainActivity, minweek, maxweek);
		week.setViewAdapter(numericWheelAdapter3);
		final WheelView hours = (WheelView) timepickerview
				.findViewById(R.id.hour);
		final NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(
				mMainActivity, 0, 23);
		hours.setViewAdapter(numericWheelAdapter1);

		final NumericWheelAdapter2 numericWheelAdapter2 = new NumericWheelAdapter2(
				mMainActivity, 0, 59, "%02d");
		final WheelView mins = (WheelView) timepickerview
				.findViewById(R.id.mins);
		mins.setViewAdapter(numericWheelAdapter2);
		mins.setCyclic(false);

		Calendar c = Calendar.getInstance();
		int curHours = c.get(Calendar.HOUR_OF_DAY);
		int curMinutes = c.get(Calendar.MINUTE);

		// Wheels start at the current clock time; because both adapters start at 0, an item index
		// equals the hour or minute.
		hours.setCurrentItem(curHours);
		mins.setCurrentItem(curMinutes);

		// add listeners
		addChangingListener(mins, "min");
		addChangingListener(hours, "hour");

		OnWheelChangedListener wheelListener = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
			}
		};
		hours.addChangingListener(wheelListener);
		mins.addChangingListener(wheelListener);

		// Tapping an item scrolls the wheel to that item with animation.
		OnWheelClickedListener click = new OnWheelClickedListener() {
			public void onItemClicked(WheelView wheel, int itemIndex) {
				wheel.setCurrentItem(itemIndex, true);
			}
		};
		hours.addClickingListener(click);
		mins.addClickingListener(click);

		// timeScrolled is true only while a wheel is being scrolled.
		OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView wheel) {
				timeScrolled = true;
			}

			public void onScrollingFinished(WheelView wheel) {
				timeScrolled = false;
				timeChanged = true;
				timeChanged = false;
			}
		};

		hours.addScrollingListener(scrollListener);
		mins.addScrollingListener(scrollListener);
		// 时间选择器end

		AlertDialog.Builder builder = new AlertDialog.Builder(mMainActivity);
		// The whole picker sits in the custom title, so the builder's buttons appear below it.
		builder.setCustomTitle(timepickerview);

		// The negative button confirms. It pads a one-digit hour, so 7 becomes 07, and adds the
		// minute text from the %02d adapter. It also sets divWeek from the week wheel even for
		// daily types, where that wheel is hidden.
		builder.setNegativeButton("确认", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				String mStrHour = numericWheelAdapter1.getItemText(hours
						.getCurrentItem())
						+ "";
				if (mStrHour.length() == 1) {
					mStrHour = "0" + mStrHour;
				}
				tv.setText(mStrHour + ":" + numericWheelAdapter2.getItemText(mins.getCurrentItem()));
				divWeek = numericWheelAdapter3.getweekDay(week
						.getCurrentItem());

			}
		});
		// Cancel leaves both the field text and divWeek unchanged.
		builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		// Restores the placeholder passed in, which the save path reads as unset: 第 in the time
		// labels, 周 in the period label.
		builder.setNeutralButton("不设置", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				tv.setText(defaultText);
			}
		});

		builder.show();

	}

	/** After a failed bulk save: the dialog closes and the screen stays, saying so. */
	private void saveFailed() {
		// Posted through the handler because it is called from the worker thread; the fragment
		// stays open and no entries are rolled back.
		mMainActivity.mHandler.post(new Runnable() {
			@Override
			public void run() {
				cancelProgressDialog();
				ZLToast.makeText(mMainActivity, "添加失败", Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * Adds an empty changing listener to the wheel
	 * 
	 * @param wheel
	 *            the wheel
	 * @param label
	 *            the wheel label (unused)
	 */
	private void addChangingListener(final WheelView wheel, final String label) {
		// Each call adds another listener whose onChanged does nothing.
		wheel.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
			}
		});
	}

	/**
	 * Daily type shows all three fields; other types relabel the first field with the period
	 * placeholder and hide the other two.
	 */
	@Override
	protected void setData() {
		if (mDbCureRemindModel.type == 0) {
			tv_date3.setVisibility(View.VISIBLE);
		} else {
			tv_date1.setText("使用周期");
			tv_date2.setVisibility(View.GONE);
			tv_date3.setVisibility(View.GONE);
		}
	}
}
