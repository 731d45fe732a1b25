/*
 * Robolectric tests, with the looper paused, for the reminder features: the calendar marks, adding
 * daily and injection plans with their limits, the day log, the monthly and yearly records, the
 * plan and reminder lists, the ReBootService poller and the alarm broadcast. setZone and
 * restoreZone wrap every test in GMT+8, the zone the calendar screen uses, so at, onDay and remind
 * compute the same local times the screens show. remind seeds DbCureRemindModel rows directly.
 * cell, pixel and tap map a day of this month onto the calendar's grid. The add-reminder flow is
 * walked step by step with openAddDrug, pickDrug, pickToday or pickDate, pickTime and saveAndWait.
 * pollingThread and pass find the service's thread and force one pass at a time.
 */
package com.lorvara.android.evdhappy.manager;

import static com.lorvara.android.evdhappy.TestSupport.click;
import static com.lorvara.android.evdhappy.TestSupport.current;
import static com.lorvara.android.evdhappy.TestSupport.idle;
import static com.lorvara.android.evdhappy.TestSupport.tab;
import static com.lorvara.android.evdhappy.TestSupport.text;
import static com.lorvara.android.evdhappy.TestSupport.view;
import static com.lorvara.android.evdhappy.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lorvara.android.evdhappy.MainActivity;
import com.lorvara.android.evdhappy.R;
import com.lorvara.android.evdhappy.TestSupport;
import com.lorvara.android.evdhappy.db.DbCureRemindModel;
import com.lorvara.android.evdhappy.db.DbRemind;
import com.lorvara.android.evdhappy.mylog.FmYaoJiLuFragment;
import com.lorvara.android.evdhappy.service.AlarmReceiver;
import com.lorvara.android.evdhappy.service.ReBootService;
import com.lorvara.android.evdhappy.utils.Utils;
import com.lorvara.android.evdhappy.wheel.widget.WheelView;
import com.squareup.timessquare.CalendarPickerView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

/** Reminder calendar, adding a reminder, day log, medication record, plans and reminder lists, service, alarm. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ReminderTest {

	/**
	 * GMT+8 is a fixed offset with no daylight saving, so consecutive local days are always
	 * exactly this many milliseconds apart, as the injection gaps below assume.
	 */
	private static final long DAY = 24L * 60 * 60 * 1000;

	private MainActivity activity;
	private TimeZone zone;

	// The calendar screen sets the process-wide zone to GMT+8; the tests compute their times in it too.
	@Before
	public void setZone() {
		// The previous default is kept so restoreZone can put it back, and later test classes are
		// not left in GMT+8.
		zone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
	}

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	/** Today plus some days, at hour:minute:00.000. */
	private static long at(int plusDays, int hour, int minute) {
		// This uses the default zone set in setZone; for example, at(1, 8, 30) is tomorrow at
		// 08:30:00.000 local time.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, plusDays);
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minute);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	/** A day of a month of this year, at hour:00:00.000. */
	private static long onDay(int month, int day, int hour) {
		Calendar c = Calendar.getInstance();
		// Month and day are set together before the calendar recomputes, so today's date is never
		// rolled partway. Callers pass days 10, 15 or 20, which exist in every month.
		c.setTimeInMillis(at(0, hour, 0));
		c.set(Calendar.MONTH, month);
		c.set(Calendar.DAY_OF_MONTH, day);
		return c.getTimeInMillis();
	}

	private static int today() {
		return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
	}

	/** Another day of this month than today and than avoid. */
	private static int otherDay(int avoid) {
		// At most two of the three candidates can be excluded, so one is always left. For example,
		// if today is the 15th and avoid is 10, the result is 20.
		for (int day : new int[] { 10, 15, 20 }) {
			if (day != today() && day != avoid) {
				return day;
			}
		}
		throw new AssertionError();
	}

	/**
	 * timeDate is formatted in the current default zone, the same text the reminder list shows;
	 * the saved model gets its id from the save.
	 */
	private static DbCureRemindModel remind(DbUtils db, String name, int type, int state, long time) throws Exception {
		DbCureRemindModel model = new DbCureRemindModel();
		model.name = name;
		model.type = type;
		model.state = state;
		model.timeMills = time;
		model.timeDate = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
		db.save(model);
		return model;
	}

	private ListView list(int id) {
		return (ListView) view(activity).findViewById(id);
	}

	/** A bound row of the list's adapter, with its listeners, as the list shows it. */
	private View row(int listId, int position) {
		return TestSupport.row(list(listId), position);
	}

	private static String latestToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The grid cell of a day of this month, counted from the first row's Sunday. */
	private static int cell(int day) {
		// Example: in a month whose 1st is a Wednesday (DAY_OF_WEEK 4), day 1 is cell 3 and day 10
		// is cell 12, which is row 1, column 5.
		Calendar first = Calendar.getInstance();
		first.set(Calendar.DAY_OF_MONTH, 1);
		return first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + day - 1;
	}

	private static int pixel(Bitmap bitmap, int day) {
		int cell = cell(day);
		// The view is cut into 7 columns and 8 row bands, with weeks starting at band 2. The
		// sample point sits 0.75 of a radius (0.42 of the smaller cell side) below the cell's
		// centre. At 350×400, with cell 12, cw = rh = 50 and r = 21, so the pixel read is (275,
		// 190).
		float cw = bitmap.getWidth() / 7f, rh = bitmap.getHeight() / 8f;
		float r = Math.min(cw, rh) * 0.42f;
		return bitmap.getPixel((int) (cw * (cell % 7) + cw / 2), (int) (rh * (2 + cell / 7) + rh / 2 + r * 0.75f));
	}

	private static void tap(CalendarPickerView calendar, int day) {
		int cell = cell(day);
		// The tap uses the same grid as pixel but at the cell's exact centre; down and up at the
		// same point make a click, and idle lets it be handled.
		float x = calendar.getWidth() / 7f * (cell % 7 + 0.5f), y = calendar.getHeight() / 8f * (2 + cell / 7 + 0.5f);
		calendar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		calendar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}

	/**
	 * Native graphics are needed so the drawn bitmap has real pixels. Today (an oral reminder) and
	 * injectionDay (an injection) must be coloured and differ from each other, while a day with no
	 * reminder stays white.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void calendarMarksTheDaysWithRemindersAndATapOpensTheDayLog() throws Exception {
		activity = TestSupport.loggedIn();
		// emptyDay avoids both today and injectionDay, so the three days checked are distinct.
		int injectionDay = otherDay(0), emptyDay = otherDay(injectionDay);
		remind(activity.mToolDb, "利培酮片", 0, 0, at(0, 12, 0));
		remind(activity.mToolDb, "注射用利培酮微球", 1, 0, onDay(Calendar.getInstance().get(Calendar.MONTH), injectionDay, 12));
		tab(0);
		assertTrue(current(activity) instanceof FmDiseaseManagerFragment);

		CalendarPickerView calendar = (CalendarPickerView) view(activity).findViewById(R.id.calendar_view);
		// Exact measure and layout at 350×400 fix the geometry that pixel and tap assume.
		calendar.measure(View.MeasureSpec.makeMeasureSpec(350, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
		calendar.layout(0, 0, 350, 400);
		Bitmap bitmap = Bitmap.createBitmap(350, 400, Bitmap.Config.ARGB_8888);
		calendar.draw(new Canvas(bitmap));
		int oral = pixel(bitmap, today()), injection = pixel(bitmap, injectionDay);
		assertNotEquals(Color.WHITE, oral);
		assertNotEquals(Color.WHITE, injection);
		assertNotEquals(oral, injection);
		assertEquals(Color.WHITE, pixel(bitmap, emptyDay));

		tap(calendar, today());
		assertTrue(current(activity) instanceof FmYaoJiLuFragment);
		// The day log loads its rows asynchronously, so the test polls until the single reminder
		// for today is listed.
		waitFor(() -> list(R.id.listView1).getAdapter().getCount() == 1);
		assertEquals("利培酮片", text(row(R.id.listView1, 0), R.id.txtName));
		assertEquals("12:00", text(row(R.id.listView1, 0), R.id.txtDate));
	}

	/** Diseases tab, 用药提醒, 添加提醒: the add-drug screen. */
	private void openAddDrug() {
		// Each call starts over from the main screen, so the daily test's loop can repeat the
		// whole flow.
		activity.showMain();
		idle();
		tab(0);
		click(view(activity), R.id.btn_tixing);
		assertTrue(current(activity) instanceof FmDiseaseManagerRemindFragment);
		click(view(activity), R.id.linearLayoutAddRemind);
		assertTrue(current(activity) instanceof FmDiseaseManagerRemindAddDrugFragment);
	}

	/**
	 * Names are matched by tag, and every child with that tag is clicked. An absent name clicks
	 * nothing, which the submit then refuses.
	 */
	private void tapDrug(int listButton, String name) {
		click(view(activity), listButton);
		LinearLayout names = (LinearLayout) view(activity).findViewById(R.id.linearLayoutTypeName);
		for (int i = 0; i < names.getChildCount(); i++) {
			if (name.equals(names.getChildAt(i).getTag())) {
				names.getChildAt(i).performClick();
			}
		}
	}

	private void pickDrug(int listButton, String name) {
		tapDrug(listButton, name);
		click(view(activity), R.id.btn_submit);
		assertTrue(current(activity) instanceof FmDiseaseManagerRemindAddTimeFragment);
	}

	/** The date button's dialog, confirmed on the day it opens with (today). */
	private void pickToday() {
		click(view(activity), R.id.btn_date1);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** The date button's dialog, set to that day and confirmed. */
	private void pickDate(Calendar day) {
		click(view(activity), R.id.btn_date1);
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** A time slot's wheel dialog: week wheel (when shown), hour and minute, then 确认. */
	private void pickTime(int slot, int weekIndex, int hour, int minute) {
		click(view(activity), slot);
		// Wheel indexes are used directly: hour and minute are the index values, and the week
		// index applies only when that wheel is shown. This dialog's confirm button is
		// BUTTON_NEGATIVE.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((WheelView) dialog.findViewById(R.id.week)).setCurrentItem(weekIndex);
		((WheelView) dialog.findViewById(R.id.hour)).setCurrentItem(hour);
		((WheelView) dialog.findViewById(R.id.mins)).setCurrentItem(minute);
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
	}

	private void saveAndWait() throws Exception {
		click(view(activity), R.id.linearLayoutRight); // 保存
		// Saving completes asynchronously, so the test waits for the screen to leave the add-time
		// page rather than for a fixed time.
		waitFor(() -> !(current(activity) instanceof FmDiseaseManagerRemindAddTimeFragment));
	}

	/** A plan saved while the database cannot be opened: the dialog closes, the failure shows, the screen stays. */
	private void saveRefusedByTheDatabase(int listButton, String drug) throws Exception {
		// This replaces the activity's database for the rest of the test, so both tests that use
		// it call it last.
		activity.mToolDb = DbUtils.create(activity, "no/such.db", 5, null);
		openAddDrug();
		pickDrug(listButton, drug);
		pickToday();
		pickTime(R.id.tv_date1, 0, 9, 0);
		click(view(activity), R.id.linearLayoutRight); // 保存
		waitFor(() -> "添加失败".equals(latestToast()));
		// The progress dialog is closed on failure too, and the plan screen stays, so the user can
		// retry.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(current(activity) instanceof FmDiseaseManagerRemindAddTimeFragment);
	}

	@Test
	public void dailyPlanSavesItsRemindersAndTheFourthSaveOfADayIsRefused() throws Exception {
		activity = TestSupport.loggedIn();
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		for (int save = 1; save <= 4; save++) {
			openAddDrug();
			pickDrug(R.id.btnName02, "利培酮片");
			pickToday();
			pickTime(R.id.tv_date1, 0, 8, 30);
			assertEquals("08:30", text(view(activity), R.id.tv_date1));
			pickTime(R.id.tv_date2, 0, 20, 0);
			if (save < 4) {
				saveAndWait();
				assertEquals("添加成功", latestToast());
			} else {
				click(view(activity), R.id.linearLayoutRight);
				assertEquals("一天不能为同一种药物添加3次", latestToast());
			}
		}

		List<DbRemind> plans = activity.mToolDb.findAll(DbRemind.class);
		assertEquals(3, plans.size());
		DbRemind plan = plans.get(0);
		assertEquals("利培酮片", plan.DrugName);
		assertEquals(today, plan.StartDate);
		assertEquals("08:30", plan.Time1);
		assertEquals("20:00", plan.Time2);
		assertNull(plan.Time3);
		// two times a day for 700 days, per save
		assertEquals(3 * 1400, activity.mToolDb.count(DbCureRemindModel.class, WhereBuilder.b("type", "==", 0)));
		// The first ids come from the first save and are ordered by time: today at 08:30, today at
		// 20:00, then tomorrow at 08:30.
		List<DbCureRemindModel> first = activity.mToolDb.findAll(DbCureRemindModel.class, WhereBuilder.b("id", "<=", 4));
		assertEquals(today + " 08:30", first.get(0).timeDate);
		assertEquals(today + " 20:00", first.get(1).timeDate);
		assertEquals(at(1, 8, 30), first.get(2).timeMills);

		// The same day of the year a year on has its own three saves. A picked date stays through a
		// cancelled picker and a refused past date.
		Calendar later = Calendar.getInstance(), past = Calendar.getInstance();
		later.add(Calendar.YEAR, 1);
		later.set(Calendar.DAY_OF_YEAR, past.get(Calendar.DAY_OF_YEAR));
		past.add(Calendar.DATE, -7);
		openAddDrug();
		pickDrug(R.id.btnName02, "利培酮片");
		pickDate(later);
		click(view(activity), R.id.btn_date1);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		pickDate(past);
		assertEquals("请设置有效的日期", latestToast());
		pickTime(R.id.tv_date1, 0, 8, 30);
		saveAndWait();
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(later.getTime()), activity.mToolDb.findAll(DbRemind.class).get(3).StartDate);

		saveRefusedByTheDatabase(R.id.btnName02, "奥氮平片");
	}

	@Test
	public void injectionPlanSavesItsCycleAndSubmitNeedsADrug() throws Exception {
		activity = TestSupport.loggedIn();
		openAddDrug();
		click(view(activity), R.id.btn_submit);
		assertEquals("请选择药物", latestToast());
		assertTrue(current(activity) instanceof FmDiseaseManagerRemindAddDrugFragment);
		// A drug tapped in one list is dropped when the other list is shown.
		tapDrug(R.id.btnName01, "棕榈酸帕利哌酮注射液");
		click(view(activity), R.id.btnName02);
		click(view(activity), R.id.btn_submit);
		assertTrue(current(activity) instanceof FmDiseaseManagerRemindAddDrugFragment);

		pickDrug(R.id.btnName01, "棕榈酸帕利哌酮注射液"); // first use (是) is the default, also back from the other list
		pickToday();
		pickTime(R.id.tv_date1, 1, 9, 0); // every 4 weeks (3..5)
		saveAndWait();

		List<DbRemind> plans = activity.mToolDb.findAll(DbRemind.class);
		assertEquals(1, plans.size());
		// FirstFlag 1 marks the first use that was left at its default.
		assertEquals(1, plans.get(0).FirstFlag);
		List<DbCureRemindModel> shots = activity.mToolDb.findAll(DbCureRemindModel.class);
		// 102 shots span one 8-day gap and then 100 gaps of 28 days, so the last is 2808 days
		// after the first.
		assertEquals(102, shots.size());
		assertEquals(at(0, 9, 0), shots.get(0).timeMills);
		// first use of this drug: a second shot 8 days later, then every 4 weeks
		assertEquals(8 * DAY, shots.get(1).timeMills - shots.get(0).timeMills);
		assertEquals(28 * DAY, shots.get(2).timeMills - shots.get(1).timeMills);
		assertEquals(28 * DAY, shots.get(101).timeMills - shots.get(100).timeMills);
		assertEquals(1, shots.get(101).type);

		// Two saves fill this month, and the same month a year on has its own two.
		Calendar later = Calendar.getInstance();
		later.add(Calendar.YEAR, 1);
		// Together with the first plan, today's month now has two saves; the month a year on is
		// counted apart, so three plans exist in the end.
		for (Calendar day : new Calendar[] { Calendar.getInstance(), later }) {
			openAddDrug();
			pickDrug(R.id.btnName01, "棕榈酸帕利哌酮注射液");
			pickDate(day);
			pickTime(R.id.tv_date1, 1, 9, 0);
			saveAndWait();
		}
		assertEquals(3, activity.mToolDb.findAll(DbRemind.class).size());

		saveRefusedByTheDatabase(R.id.btnName01, "注射用利培酮微球");
	}

	@Test
	public void dayLogMarksTakenOrNotAndLongPressEndsTheCourse() throws Exception {
		activity = TestSupport.loggedIn();
		remind(activity.mToolDb, "利培酮片", 0, 0, at(-1, 8, 0));
		remind(activity.mToolDb, "利培酮片", 0, 0, at(0, 8, 0));
		remind(activity.mToolDb, "利培酮片", 0, 0, at(0, 20, 0));
		remind(activity.mToolDb, "奥氮平片", 0, 0, at(0, 12, 0));
		remind(activity.mToolDb, "利培酮片", 0, 0, at(1, 8, 0));
		tab(0);
		click(view(activity), R.id.linearLayoutRight); // 本日提醒
		assertTrue(current(activity) instanceof FmYaoJiLuFragment);
		waitFor(() -> list(R.id.listView1).getAdapter().getCount() == 3);

		// Threads already running are noted, so that only the threads the tap starts, the reload,
		// are joined below.
		Set<Thread> running = Thread.getAllStackTraces().keySet();
		row(R.id.listView1, 0).findViewById(R.id.button1).performClick(); // 已服用
		// The reloaded rows reach the adapter on the main thread, together with the list's notice.
		for (Thread loader : Thread.getAllStackTraces().keySet()) {
			if (!running.contains(loader)) {
				loader.join(5000);
			}
		}
		ListView dayLog = list(R.id.listView1);
		// Once the reload has finished, the ListView's own count must equal the adapter's, which
		// shows the new rows and the change notice reached it together.
		assertEquals(dayLog.getCount(), dayLog.getAdapter().getCount());
		waitFor(() -> list(R.id.listView1).getAdapter().getCount() == 3
				&& "已服用".equals(text(row(R.id.listView1, 0), R.id.txtResult))); // reloaded
		row(R.id.listView1, 2).findViewById(R.id.button2).performClick(); // 未服用
		waitFor(() -> list(R.id.listView1).getAdapter().getCount() == 3
				&& "未服用".equals(text(row(R.id.listView1, 2), R.id.txtResult)));
		// A marked row hides its buttons, while a row still pending keeps them.
		assertEquals(View.GONE, row(R.id.listView1, 2).findViewById(R.id.button1).getVisibility());
		assertEquals(View.VISIBLE, row(R.id.listView1, 1).findViewById(R.id.button1).getVisibility());
		List<DbCureRemindModel> all = activity.mToolDb.findAll(DbCureRemindModel.class);
		assertEquals(2, all.get(1).state);
		assertEquals(1, all.get(3).state);

		// long press on today's 20:00 dose ends that course from then on
		ListView log = list(R.id.listView1);
		// A long press on today's 20:00 dose removes it and the later dose of that drug (tomorrow
		// at 08:00). Earlier doses and the other drug stay, which leaves three rows, two of them
		// for today.
		log.getOnItemLongClickListener().onItemLongClick(log, row(R.id.listView1, 1), 1, 1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // 确定
		idle();
		assertEquals(2, log.getAdapter().getCount());
		all = activity.mToolDb.findAll(DbCureRemindModel.class);
		assertEquals(3, all.size());
		assertEquals(at(-1, 8, 0), all.get(0).timeMills);
		assertEquals(at(0, 8, 0), all.get(1).timeMills);
		assertEquals("奥氮平片", all.get(2).name);
	}

	@Test
	public void recordCountsTheMonthsDaysAndListsTheYearsInjections() throws Exception {
		// otherMonth is last month, or February in January, so both months are in this year.
		// Today's two taken doses count as one completed day, and the pending dose on another day
		// counts as one day not completed.
		activity = TestSupport.loggedIn();
		Calendar now = Calendar.getInstance();
		int month = now.get(Calendar.MONTH), otherMonth = month == 0 ? 1 : month - 1;
		remind(activity.mToolDb, "利培酮片", 0, 2, at(0, 8, 0));
		remind(activity.mToolDb, "利培酮片", 0, 2, at(0, 20, 0));
		remind(activity.mToolDb, "利培酮片", 0, 0, onDay(month, otherDay(0), 8));
		remind(activity.mToolDb, "注射用利培酮微球", 1, 2, onDay(month, otherDay(0), 9));
		remind(activity.mToolDb, "注射用利培酮微球", 1, 0, onDay(otherMonth, 10, 9));
		tab(0);
		click(view(activity), R.id.btnhistory);
		assertTrue(current(activity) instanceof DiseaseManagerRemindRecordFragment);
		waitFor(() -> text(view(activity), R.id.txtInfo).length() > 0);
		assertEquals("本月已完成1本月未完成用药1次", text(view(activity), R.id.txtInfo));
		// Back a month and forward again, the older count ending last: the month shown keeps its own.
		List<Runnable> posted = new CopyOnWriteArrayList<Runnable>();
		Handler main = activity.mHandler;
		activity.mHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public boolean sendMessageAtTime(Message message, long uptimeMillis) {
				posted.add(0, message.getCallback());
				return true;
			}
		};
		click(view(activity), R.id.btnPre);
		waitFor(() -> posted.size() == 1);
		click(view(activity), R.id.btnNex);
		waitFor(() -> posted.size() == 2);
		activity.mHandler = main;
		posted.forEach(Runnable::run);
		assertEquals("本月已完成1本月未完成用药1次", text(view(activity), R.id.txtInfo));

		// The injection record lists one row per month with injections this year, earlier month
		// first; in January the current month comes first.
		click(view(activity), R.id.btnName01); // 针剂记录: the year's months
		assertEquals(View.VISIBLE, list(R.id.listview).getVisibility());
		assertEquals(View.GONE, view(activity).findViewById(R.id.linearLayoutCalender).getVisibility());
		assertEquals(2, list(R.id.listview).getAdapter().getCount());
		String year = now.get(Calendar.YEAR) + "-";
		String thisMonth = year + String.format("%02d", month + 1) + " 完成针剂1  未完成针剂0";
		String before = year + String.format("%02d", otherMonth + 1) + " 完成针剂0  未完成针剂1";
		int mine = month < otherMonth ? 0 : 1;
		assertEquals(thisMonth, text(row(R.id.listview, mine), R.id.txtName));
		assertEquals(before, text(row(R.id.listview, 1 - mine), R.id.txtName));
	}

	@Test
	public void plansListShowsASavedPlanAndTheReminderListMarksAReminder() throws Exception {
		activity = TestSupport.loggedIn();
		DbRemind plan = new DbRemind();
		plan.DrugName = "奥氮平片";
		plan.StartDate = "2024-05-01";
		plan.Time1 = "08:30";
		plan.Time2 = "20:00";
		activity.mToolDb.save(plan);
		DbCureRemindModel due = remind(activity.mToolDb, "奥氮平片", 0, 0, at(0, 8, 30));

		tab(0);
		view(activity).findViewById(R.id.imgBtnAdd).performClick();
		idle();
		assertTrue(current(activity) instanceof FmDiseaseFuYaoJiListFragmentBak);
		assertEquals(1, list(R.id.listview).getAdapter().getCount());
		assertEquals("奥氮平片  08:30  20:00", text(row(R.id.listview, 0), R.id.txtName));
		click(view(activity), R.id.linearLayoutRight); // 添加
		assertTrue(current(activity) instanceof FmDiseaseManagerRemindAddDrugFragment);

		click(view(activity), R.id.linearLayoutLeft); // 返回
		click(view(activity), R.id.linearLayoutLeft);
		assertTrue(current(activity) instanceof FmDiseaseManagerFragment);
		click(view(activity), R.id.btn_tixing);
		assertTrue(current(activity) instanceof FmDiseaseManagerRemindFragment);
		assertEquals(1, list(R.id.listView_remind).getAdapter().getCount());
		View reminder = row(R.id.listView_remind, 0);
		assertEquals("奥氮平片", text(reminder, R.id.txtName));
		assertEquals(due.timeDate, text(reminder, R.id.txtDate));
		assertEquals("已口服", text(reminder, R.id.button1));
		remind(activity.mToolDb, "奥氮平片", 0, 0, at(1, 8, 30)); // listed after the tap
		reminder.findViewById(R.id.button1).performClick();
		idle();
		assertEquals(2, activity.mToolDb.findAll(DbCureRemindModel.class).get(0).state);
		assertEquals("已口服", text(row(R.id.listView_remind, 0), R.id.txtResult));
		assertEquals(View.GONE, row(R.id.listView_remind, 0).findViewById(R.id.button1).getVisibility());
		// A row reused for a pending reminder shows no earlier result.
		ListView reminders = list(R.id.listView_remind);
		// The marked row is passed back as convertView for the pending reminder, which must show
		// an empty result.
		assertEquals("", text(reminders.getAdapter().getView(1, row(R.id.listView_remind, 0), reminders), R.id.txtResult));
	}

	/** The service's polling thread (it sleeps 35 s before each pass; an interrupt ends a sleep at once). */
	private static Thread pollingThread() throws Exception {
		// The service's thread may not have started when create returns, so the stacks are scanned
		// every 20 ms for up to 5 s, matching any nested class of ReBootService.
		long end = System.currentTimeMillis() + 5000;
		while (System.currentTimeMillis() < end) {
			for (Thread thread : Thread.getAllStackTraces().keySet()) {
				for (StackTraceElement frame : thread.getStackTrace()) {
					if (frame.getClassName().startsWith(ReBootService.class.getName() + "$")) {
						return thread;
					}
				}
			}
			Thread.sleep(20);
		}
		throw new AssertionError("no polling thread");
	}

	/** Ends the poller's sleep and waits until its pass is over: it sleeps again, or it has ended. */
	private static void pass(Thread poller) throws Exception {
		poller.interrupt();
		long end = System.currentTimeMillis() + 5000;
		// The loop waits while the interrupt flag is still set (the sleep has not yet ended) or
		// while the thread is alive but not sleeping again, and fails after 5 s.
		while (poller.isInterrupted() || poller.isAlive() && poller.getState() != Thread.State.TIMED_WAITING) {
			assertTrue("the pass ends in 5 s", System.currentTimeMillis() < end);
			Thread.sleep(10);
		}
	}

	@Test
	public void servicePassSkippedWhileSwitchedOffThenOpensTheDueReminderInTheRunningApp() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		activity = TestSupport.loggedIn();
		// In the last seconds of a minute, the test waits into the next one, so the stored time
		// and the passes fall in the same minute.
		if (Calendar.getInstance().get(Calendar.SECOND) >= 55) {
			Thread.sleep(6000); // keep the stored minute and the passes in the same minute
		}
		remind(activity.mToolDb, "利培酮片", 0, 0, System.currentTimeMillis());
		ServiceController<ReBootService> service = Robolectric.buildService(ReBootService.class).create();
		Thread poller = pollingThread();
		try {
			Utils.setIsOpenNotion(app, false);
			pass(poller);
			idle();
			// A skipped pass must leave the thread polling, or switching notifications on later
			// would have no effect.
			assertTrue("polling goes on while the switch is off", poller.isAlive());
			assertNull(shadowOf(app).getNextStartedActivity());

			Utils.setIsOpenNotion(app, true);
			poller.interrupt();
			Intent[] opened = new Intent[1];
			waitFor(() -> (opened[0] = shadowOf(app).getNextStartedActivity()) != null);
			assertEquals(MainActivity.class.getName(), opened[0].getComponent().getClassName());
			// singleTask: the running app gets the reminder through onNewIntent.
			assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK,
					app.getPackageManager().getActivityInfo(opened[0].getComponent(), 0).launchMode);
			// The intent is delivered to the already running activity, as singleTask does, rather
			// than by starting a new one.
			TestSupport.controller.newIntent(opened[0]);
			idle();
			assertTrue(current(activity) instanceof FmYaoJiLuFragment);
			waitFor(() -> list(R.id.listView1).getAdapter().getCount() == 1);
			assertEquals("利培酮片", text(row(R.id.listView1, 0), R.id.txtName));
			assertEquals("已服用", text(row(R.id.listView1, 0), R.id.button1));
		} finally {
			// The service is destroyed and the thread interrupted until it ends, so no poller
			// outlives this test into later ones.
			service.destroy();
			long end = System.currentTimeMillis() + 5000;
			while (poller.isAlive() && System.currentTimeMillis() < end) {
				poller.interrupt();
				poller.join(50);
			}
		}
	}

	@Test
	public void alarmBroadcastShowsTheAlarmUnderAWakeLockThatClosingReleases() {
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent(app, AlarmReceiver.class).putExtra("AlertNum", 3));
		idle();
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock.isHeld());
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(ShowAlarmActivity.class.getName(), started.getComponent().getClassName());

		ShowAlarmActivity alarm = Robolectric.buildActivity(ShowAlarmActivity.class, started).setup().get();
		assertTrue(text(alarm.getWindow().getDecorView(), R.id.txtContent).contains("第3号"));
		alarm.findViewById(R.id.btnOk).performClick();
		assertTrue(alarm.isFinishing());
		assertFalse(lock.isHeld());
	}
}
