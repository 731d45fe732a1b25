/*
 * Records a ten-item self-rating and limits saving to one per two-week cycle, counted from the
 * time of the last save. onCreateView inflates the layout, and initView finds the ten MySeekBar
 * controls and the save button. onCreateView also adds a title menu that opens a report page for
 * the current login. Pressing save turns each bar's progress into a half-step score, writes one
 * DbMyLogStateModel row, stores the save time as JSON under the "statusflag" preference and starts
 * an upload. setData reads that preference back to decide whether saving is locked or a reminder
 * is due; it touches btnSave, so onCreateView must have run first.
 */
package com.lorvara.android.evdhappy.mylog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.lidroid.xutils.exception.DbException;
import com.lorvara.android.evdhappy.BaseFragment;
import com.lorvara.android.evdhappy.R;
import com.lorvara.android.evdhappy.basisinfo.FmDiseaseBaseisInfomationFragment;
import com.lorvara.android.evdhappy.db.DBUserInfo;
import com.lorvara.android.evdhappy.db.DbMyLogStateModel;
import com.lorvara.android.evdhappy.net.commennet;
import com.lorvara.android.evdhappy.utils.Utils;
import com.lorvara.android.evdhappy.utils.ZLToast;
import com.lorvara.android.evdhappy.widget.MySeekBar;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class FmMyLogStatusFragment extends BaseFragment implements
		OnClickListener {

	private MySeekBar seekBar1, seekBar2, seekBar3, seekBar4, seekBar5, seekBar6,
			seekBar7, seekBar8, seekBar9, seekBar10;
	private int state1Value, state2Value, state3Value;
	private Button btnSave;
	/**
	 * Kept on the fragment instance rather than the view, so a recreated view still hides the save
	 * button after a save, or after setData found the next assessment not yet due.
	 */
	private boolean showSave=true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fm_diseasemanager_status_fragment,
				container, false);
		initView(view);
		setTitle(view, getResources().getString(R.string.mystatus));
		view.findViewById(R.id.imgBtnAdd).setVisibility(View.GONE);
		setMenu(view, "我的报告", new TitleOnClickListener() {

			@Override
			public void onClick(View v) {
				SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyyMMdd");
				DBUserInfo dbUserInfo = Utils.getUserInfo(mMainActivity);
				StringBuilder builder = new StringBuilder();
				// Builds LoginName=<name>&ScaleName=SF&ReportDate=<today as yyyyMMdd>, which is
				// appended directly to commennet.domain_web; the login name goes in as is.
				builder.append("LoginName=").append(dbUserInfo.LoginName);
				builder.append("&ScaleName=SF");
				builder.append("&ReportDate="+simpleDateFormat.format(new Date()));
				String url = commennet.domain_web + builder.toString();
				FmDiseaseBaseisInfomationFragment fmDiseaseBaseisInfomationFragment = new FmDiseaseBaseisInfomationFragment(
						url, "我的报告");
				mMainActivity.showFragment(fmDiseaseBaseisInfomationFragment,
						false);

			}
		});
		if(showSave){
			btnSave.setVisibility(View.VISIBLE);
		}else{
			btnSave.setVisibility(View.GONE);
		}
		return view;
	}

	private void initView(View view) {
		btnSave = (Button) view.findViewById(R.id.btnSave);
		btnSave.setOnClickListener(this);
		seekBar1 = (MySeekBar) view.findViewById(R.id.seekBar1);
		seekBar2 = (MySeekBar) view.findViewById(R.id.seekBar2);
		seekBar3 = (MySeekBar) view.findViewById(R.id.seekBar3);

		seekBar4 = (MySeekBar) view.findViewById(R.id.seekBar4);
		seekBar5 = (MySeekBar) view.findViewById(R.id.seekBar5);
		seekBar6 = (MySeekBar) view.findViewById(R.id.seekBar6);

		seekBar7 = (MySeekBar) view.findViewById(R.id.seekBar7);
		seekBar8 = (MySeekBar) view.findViewById(R.id.seekBar8);
		seekBar9 = (MySeekBar) view.findViewById(R.id.seekBar9);
		seekBar10 = (MySeekBar) view.findViewById(R.id.seekBar10);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSave:
			Calendar calendar = Calendar.getInstance();
			DbMyLogStateModel model = new DbMyLogStateModel();
			// Week and year come from the same default-locale Calendar, so the row is tagged with
			// the week of the save under that locale's week rules.
			model.setWeekOfYear(calendar.get(Calendar.WEEK_OF_YEAR));
			model.setYear(calendar.get(Calendar.YEAR));
			// Progress is halved into a float score, so a progress of 7 is stored as 3.5.
			model.setState1Value(seekBar1.getProgress() / 2.0f);
			model.setState2Value(seekBar2.getProgress() / 2.0f);
			model.setState3Value(seekBar3.getProgress() / 2.0f);

			model.setState4Value(seekBar4.getProgress() / 2.0f);
			model.setState5Value(seekBar5.getProgress() / 2.0f);
			model.setState6Value(seekBar6.getProgress() / 2.0f);

			model.setState7Value(seekBar7.getProgress() / 2.0f);
			model.setState8Value(seekBar8.getProgress() / 2.0f);
			model.setState9Value(seekBar9.getProgress() / 2.0f);
			model.setState10Value(seekBar10.getProgress() / 2.0f);
			try {
				// The database write comes first. Only if it succeeds is the button hidden, the
				// timestamp stored and the upload started, so after a DbException the old
				// statusflag stays and the user can press save again.
				mMainActivity.mToolDb.save(model);
				btnSave.setVisibility(View.GONE);
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
						"yyyy年MM月dd日");
				String dateString = simpleDateFormat.format(calendar.getTime());
				JSONObject object = new JSONObject();
				// setData reads only "time"; "date" holds the same day formatted for display.
				object.put("time", System.currentTimeMillis());
				object.put("date", dateString);
				Utils.setSharePreference(getActivity(), "statusflag",
						object.toString());
				mMainActivity.uploadData();
				showSave=false;
			} catch (DbException e) {
				e.printStackTrace();
				ZLToast.makeText(mMainActivity, "保存失败", Toast.LENGTH_LONG).show();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}

	}
	@Override
	protected void setData() {
		String proflag = Utils.getSharePerenceString(mMainActivity, "statusflag");
		if(!TextUtils.isEmpty(proflag)){
			
			try {
				JSONObject object = new JSONObject(proflag);
				// A missing "time" falls back to 0, which puts the threshold in early 1970, so the
				// reminder branch runs.
				long time = object.optLong("time", 0);
				// Next assessment opens on the Monday of the week two weeks after the last save
				Calendar calendarNextNotication = Calendar.getInstance();
				calendarNextNotication.setTimeInMillis(time);
				calendarNextNotication.add(Calendar.WEEK_OF_YEAR, 2);
				
				// Maps DAY_OF_WEEK onto Monday=1 through Sunday=7, and the next line moves back
				// day_of_week-1 days. For a Wednesday save, two weeks on is a Wednesday,
				// day_of_week is 3 and the shift is -2, landing on Monday. For a Sunday, 7 gives
				// -6, back to the Monday before. The saved clock time is kept, so the threshold is
				// that Monday at the hour of the save, not at midnight.
				int day_of_week = calendarNextNotication.get(Calendar.DAY_OF_WEEK) - 1;
				if (day_of_week == 0) {
					day_of_week = 7;
				}
				
				calendarNextNotication.add(Calendar.DAY_OF_MONTH, -day_of_week + 1 );
				Calendar calendarCurrent = Calendar.getInstance();
				// Locked case: now lies after the save and before the threshold, so the button is
				// hidden and the toast names the threshold date. If the device clock reads earlier
				// than the saved time, neither branch runs and the button keeps its current state.
				if (calendarCurrent.before(calendarNextNotication)&&calendarCurrent.getTimeInMillis()>time) {
					
					SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
							"yyyy年MM月dd日");
					String dateString = simpleDateFormat.format(calendarNextNotication.getTime());
					
					ZLToast.makeText(mMainActivity, "您已完成本次评估，您可以查看本次评估结果，在"+dateString+"时可以进行再次评估", Toast.LENGTH_LONG).show();;
					btnSave.setVisibility(View.GONE);
					showSave=false;
				}else if (calendarCurrent.after(calendarNextNotication)) {
					// Past the threshold the button stays usable. On Fridays and Sundays a
					// repeat-reminder text replaces the plain one.
					if(calendarCurrent.get(Calendar.DAY_OF_WEEK)==Calendar.FRIDAY||calendarCurrent.get(Calendar.DAY_OF_WEEK)==Calendar.SUNDAY){
						ZLToast.makeText(mMainActivity, "美丽心灵再次提醒您，需要填写我的评估了", Toast.LENGTH_LONG).show();
					}else{
						ZLToast.makeText(mMainActivity, "美丽心灵提醒您需要做评估了", Toast.LENGTH_LONG).show();
					}
										
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
	}
}
