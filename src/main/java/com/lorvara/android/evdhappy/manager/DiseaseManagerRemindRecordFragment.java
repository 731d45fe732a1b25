/*
 * Shows a month calendar of type 0 reminders and, on a second tab, a year list of type 1
 * reminders. loadData draws the month in shownMonth at once. It then counts each day's finished
 * reminders (state 2) and unfinished reminders (state below 2) on a background thread, and posts a
 * redraw that adds the unfinished days and writes the month totals. The previous and next buttons
 * move shownMonth by one month and call loadData again; a result for a month the user has since
 * left is dropped. getDataType1 fills listStrings with one line per month of shownMonth's year,
 * and MyAdapter shows that shared list.
 */
package com.lorvara.android.evdhappy.manager;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.squareup.timessquare.CalendarPickerView;
import com.lorvara.android.evdhappy.BaseFragment;
import com.lorvara.android.evdhappy.R;
import com.lorvara.android.evdhappy.db.DbCureRemindModel;
import com.lorvara.android.evdhappy.mylog.FmYaoJiLuFragment;
import com.lorvara.android.evdhappy.utils.ZLToast;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 您的位置》疾病管理》服药记录
 *
 */
public class DiseaseManagerRemindRecordFragment extends BaseFragment implements View.OnClickListener {
    /**
     * shownMonth is the month being shown; the buttons move it and loadData redraws from it.
     */
    private LinearLayout mlinearLayoutTypeName;
    CalendarPickerView calendar;
    Calendar shownMonth;
    private View linearLayoutCalender;
    private ListView listview;
    List<DbCureRemindModel> listData;
    private TextView txtYearMonth;
    private TextView txtInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fm_diseasemanager_remind_record_fragment, container, false);
        txtYearMonth = (TextView) view.findViewById(R.id.txtYearMonth);
        linearLayoutCalender = view.findViewById(R.id.linearLayoutCalender);
        initView(view);
        setTitle(view, "服药记录");
        txtInfo = (TextView) view.findViewById(R.id.txtInfo);
        // shownMonth starts at the current date and time. txtInfo, txtYearMonth and calendar must
        // all be assigned before loadData, because its posted redraw writes to them.
        shownMonth = Calendar.getInstance();
        calendar = (CalendarPickerView) view.findViewById(R.id.calendar_view2);
        loadData();

        view.findViewById(R.id.btnPre).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calendar.add clamps the day to the new month's length. For example, moving back
                // from 31 March gives 28 or 29 February, so the month always changes by exactly
                // one.
                shownMonth.add(Calendar.MONTH, -1);
                loadData();
            }
        });

        view.findViewById(R.id.btnNex).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shownMonth.add(Calendar.MONTH, +1);
                loadData();
            }
        });

        return view;
    }

    private void loadData() {
        final HashMap<String, Integer> mHashMap = new HashMap<String, Integer>();
        // A shownMonth on the 1st is moved to the 2nd of the same month, so the selected date is
        // never the 1st. Because this changes shownMonth's time, countedMonth is taken after the
        // move.
        if (shownMonth.get(Calendar.DATE) == 1) {
            shownMonth.add(Calendar.DAY_OF_YEAR, +1);
        }
        // The month counted here; a count that ends after the month has changed is not shown.
        final long countedMonth = shownMonth.getTimeInMillis();
        // Draws the month now with the still-empty map. The posted step below repeats this init
        // once the map holds the unfinished days. Start and end are both shownMonth.
        calendar.init(shownMonth.getTime(), shownMonth.getTime(), mHashMap).inMode(CalendarPickerView.SelectionMode.SINGLE).withSelectedDate(shownMonth.getTime());
        calendar.setPadding(0, 0, 0, 0);
        // Unselecting a date shows a toast with that date in GMT form. Selecting a date opens
        // FmYaoJiLuFragment for the chosen date.
        calendar.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
            @Override
            public void onDateUnselected(Date date) {
                ZLToast.makeText(mMainActivity, "" + date.toGMTString(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onDateSelected(Date date) {
                FmYaoJiLuFragment fmYaoJiLuFragment = new FmYaoJiLuFragment();
                fmYaoJiLuFragment.date = date;
                mMainActivity.showFragment(fmYaoJiLuFragment);
            }
        });

        // For example, this is 28 for February in a non-leap year and 31 for March. The counting
        // loop runs from day 1 up to this value.
        final int maxDayOfMonth = shownMonth.getActualMaximum(Calendar.DATE);// 本月的最大天数

        // Each day's window runs from 00:00:00.000, inclusive, to 23:59:59.999, exclusive.
        final Calendar calendarCurrentDay00 = Calendar.getInstance();//开始时间
        // Only the year, the month and the time of day are set here. The loop sets the day of
        // month for each day before any time is read.
        calendarCurrentDay00.set(Calendar.YEAR, shownMonth.get(Calendar.YEAR));
        calendarCurrentDay00.set(Calendar.MONTH, shownMonth.get(Calendar.MONTH));
        calendarCurrentDay00.set(Calendar.HOUR_OF_DAY, 0);
        calendarCurrentDay00.set(Calendar.MINUTE, 0);
        calendarCurrentDay00.set(Calendar.SECOND, 0);
        calendarCurrentDay00.set(Calendar.MILLISECOND, 0);
        final Calendar calendarCurrentDay24 = Calendar.getInstance();//截止时间
        calendarCurrentDay24.set(Calendar.YEAR, shownMonth.get(Calendar.YEAR));
        calendarCurrentDay24.set(Calendar.MONTH, shownMonth.get(Calendar.MONTH));
        calendarCurrentDay24.set(Calendar.HOUR_OF_DAY, 23);
        calendarCurrentDay24.set(Calendar.MINUTE, 59);
        calendarCurrentDay24.set(Calendar.SECOND, 59);
        calendarCurrentDay24.set(Calendar.MILLISECOND, 999);

        // The two database counts per day run on a new thread, so a 31-day month makes 62 count
        // queries away from the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                int mfinished = 0;
                int mNoFinished = 0;
                for (int i = 1; i <= maxDayOfMonth; i++) {
                    calendarCurrentDay00.set(Calendar.DAY_OF_MONTH, i);
                    calendarCurrentDay24.set(Calendar.DAY_OF_MONTH, i);
                    try {
                        // Counts the unfinished type 0 reminders for day i: those with a state
                        // below 2 inside that day's window.
                        long noFinish = mMainActivity.mToolDb.count(
                                DbCureRemindModel.class,
                                WhereBuilder.b("timeMills", ">=", calendarCurrentDay00.getTimeInMillis()).and("timeMills", "<", calendarCurrentDay24.getTimeInMillis())
                                .and("state", "<", 2).and("type", "==", 0));
                        long finish = mMainActivity.mToolDb.count(
                                DbCureRemindModel.class,
                                WhereBuilder.b("timeMills", ">=", calendarCurrentDay00.getTimeInMillis()).and("timeMills", "<", calendarCurrentDay24.getTimeInMillis())
                                .and("state", "==", 2).and("type", "==", 0));
                        Log.d("finished", "nofinished:" + noFinish + "  finishe:" + finish);
                        if (noFinish > 0) {
                            // The map key is year-month-day using Calendar.MONTH's zero-based
                            // month, so 5 March gives a month part of 2. Every day with an
                            // unfinished reminder gets the value 0.
                            String date = calendarCurrentDay00.get(Calendar.YEAR) + "-" + calendarCurrentDay00.get(Calendar.MONTH) + "-" + i;
                            mHashMap.put(date, 0);
                        }

                        // Days are counted here, not reminders. A day with any unfinished reminder
                        // counts once as unfinished, a day with only finished ones counts once as
                        // finished, and an empty day counts as neither. For example, 2 finished
                        // and 1 unfinished on one day adds 1 to mNoFinished only.
                        if (noFinish + finish > 0) {
                            if (noFinish > 0) {
                                mNoFinished++;
                            } else {
                                mfinished++;
                            }
                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }

                // Copied into final locals so the posted Runnable can read them.
                final int mTempNofinished = mNoFinished;
                final int mTempFinished = mfinished;

                mMainActivity.mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (shownMonth.getTimeInMillis() != countedMonth) {
                            return;
                        }
                        // Redraws the month with the map, which now holds one entry for each
                        // unfinished day.
                        calendar.init(shownMonth.getTime(), shownMonth.getTime(), mHashMap).inMode(CalendarPickerView.SelectionMode.SINGLE).withSelectedDate(shownMonth.getTime());

                        // Built as HTML so the two counts show in red. Html.fromHtml turns the
                        // font tags into styled text.
                        String text = "本月已完成<font color='#ff0000'>" + mTempFinished + "</font>本月未完成用药<font color='#ff0000'>" + mTempNofinished + "</font>次";
                        txtInfo.setText(Html.fromHtml(text));
                        // The title shows shownMonth as a four-digit year and a two-digit month,
                        // and it is written only in this posted step.
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月");
                        txtYearMonth.setText(formatter.format(shownMonth.getTime()));
                    }
                });
            }
        }).start();
    }

    /**
     * The list gets mMyAdapter here. That adapter already exists because field initializers run
     * before onCreateView. Both tab buttons route to onClick.
     */
    private void initView(View view) {
        mlinearLayoutTypeName = (LinearLayout) view.findViewById(R.id.linearLayoutTypeName);
        view.findViewById(R.id.btnName01).setOnClickListener(this);
        view.findViewById(R.id.btnName02).setOnClickListener(this);

        listview = (ListView) view.findViewById(R.id.listview);
        listview.setAdapter(mMyAdapter);
    }

    /**
     * Shared between getDataType1, which clears and refills it, and MyAdapter, which reads it
     * directly on every call.
     */
    List<String> listStrings = new ArrayList<String>();

    /**
     * Builds one line per month of shownMonth's year, for type 1 reminders. Months with no records
     * are left out, so the list can be empty.
     */
    private void getDataType1() {
        listStrings.clear();
        int year = shownMonth.get(Calendar.YEAR);
        // This local calendar hides the CalendarPickerView field of the same name.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        DateFormat format = new SimpleDateFormat("yyyy-MM");
        for (int i = 0; i < 12; i++) {
            calendar.set(Calendar.MONTH, i);
            // Day 1 is set before getActualMaximum reads the month. Without this, a 31 left from
            // the previous pass would roll February into March.
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            int maxDayOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            // The month window runs from the 1st at 00:00:00.000, inclusive, to the last day at
            // 23:59:59.999, exclusive.
            long minDayOfMonMill = calendar.getTimeInMillis();
            calendar.set(Calendar.DAY_OF_MONTH, maxDayOfMonth);
            calendar.set(Calendar.HOUR_OF_DAY, 23);
            calendar.set(Calendar.MINUTE, 59);
            calendar.set(Calendar.SECOND, 59);
            calendar.set(Calendar.MILLISECOND, 999);
            long maxDayOfMonMill = calendar.getTimeInMillis();
            try {
                // Unlike the counts in loadData, these counts run on the calling thread, which is
                // the tab click handler.
                long nofinished = mMainActivity.mToolDb.count(
                        DbCureRemindModel.class,
                        WhereBuilder.b("timeMills", ">=", minDayOfMonMill).and("timeMills", "<", maxDayOfMonMill).and("state", "<", 2)
                        .and("type", "==", 1));
                long finished = mMainActivity.mToolDb.count(
                        DbCureRemindModel.class,
                        WhereBuilder.b("timeMills", ">=", minDayOfMonMill).and("timeMills", "<", maxDayOfMonMill).and("state", "==", 2)
                        .and("type", "==", 1));

                // A month with no type 1 records adds no line. The label uses calendar as it
                // stands after the end-of-month step, which is still month i, so it reads, for
                // example, "… 完成针剂3  未完成针剂1".
                if (nofinished + finished > 0) {
                    String date = format.format(calendar.getTime());
                    listStrings.add(date + " 完成针剂" + finished + "  未完成针剂" + nofinished);
                }
            } catch (DbException e) {
                e.printStackTrace();
            }

        }
        // Tells the list to read listStrings again once all 12 months are done.
        mMyAdapter.notifyDataSetChanged();
    }

    private MyAdapter mMyAdapter = new MyAdapter();

    // 收到消息时刷新列表
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Any message refreshes the list. Returning false lets Handler.handleMessage run after
            // this callback.
            mMyAdapter.notifyDataSetChanged();
            return false;
        }
    });

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The year list is rebuilt each time this tab is chosen. The calendar tab only
            // switches visibility and keeps whatever loadData last drew.
            case R.id.btnName01:
                getDataType1();
                linearLayoutCalender.setVisibility(View.GONE);
                listview.setVisibility(View.VISIBLE);
                break;
            case R.id.btnName02:
                linearLayoutCalender.setVisibility(View.VISIBLE);
                listview.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Shows one line of listStrings per row and reads the list live, so the list's size should
     * change only together with notifyDataSetChanged.
     */
    private class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return listStrings.size();
        }

        @Override
        public Object getItem(int position) {
            return listStrings.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // A row is inflated only when no recycled view is passed in. The TextView is looked up
            // and its text set on every call.
            if (view == null) {
                view = LayoutInflater.from(mMainActivity).inflate(R.layout.item_fm_diseasemanager_remind_record_fragment_listview, null);
            }
            TextView txtName = (TextView) view.findViewById(R.id.txtName);
            synchronized (listStrings) {
                txtName.setText(listStrings.get(position));
            }
            return view;
        }
    }

    /**
     * BaseFragment's hook is left empty here. This screen loads its data through loadData and
     * getDataType1 instead.
     */
    @Override
    protected void setData() {
    }

    class ViewHolder {
        TextView tv_month;
        TextView tv_Ynum;
        TextView tv_Wnum;
    }
}
