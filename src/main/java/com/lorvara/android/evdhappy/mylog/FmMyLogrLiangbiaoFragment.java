/*
 * Shows a nine-question questionnaire and limits saving to one per four-week cycle. The questions
 * come from string-array resources: the huanzhe arrays when the user's PatientType is "0", the
 * jiashu arrays otherwise. onCreateView adds one ProView per title to linearLayoutContent and
 * wires the save button. save reads the first nine ProView children back by position into a
 * DbProLiangbiaoModel, stores it, records the save time under the "proflag" preference and starts
 * an upload. setData reads "proflag" to either lock the form until the Monday four weeks on or
 * show a reminder. It uses btnSave, so onCreateView must have run first.
 */
package com.lorvara.android.evdhappy.mylog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.Toast;

import com.lidroid.xutils.exception.DbException;
import com.lorvara.android.evdhappy.BaseFragment;
import com.lorvara.android.evdhappy.R;
import com.lorvara.android.evdhappy.basisinfo.FmDiseaseBaseisInfomationFragment;
import com.lorvara.android.evdhappy.db.DBUserInfo;
import com.lorvara.android.evdhappy.db.DbProLiangbiaoModel;
import com.lorvara.android.evdhappy.net.commennet;
import com.lorvara.android.evdhappy.utils.Utils;
import com.lorvara.android.evdhappy.utils.ZLToast;
import com.lorvara.android.evdhappy.widget.ProView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FmMyLogrLiangbiaoFragment extends BaseFragment implements
		OnClickListener {

	private LinearLayout linearLayoutContent;
	/**
	 * Kept on the fragment instance, so a view rebuilt after a save or a lock from setData starts
	 * with the button hidden.
	 */
	private boolean showSave=true;
	private Button btnSave = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fm_proliangbiao_fragment,
				container, false);
		initView(view);
		setTitle(view, getResources().getString(R.string.pro));
		setMenu(view, "我的报告", new TitleOnClickListener() {

			@Override
			public void onClick(View v) {
				DBUserInfo dbUserInfo=Utils.getUserInfo(mMainActivity);
				SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyyMMdd");
				StringBuilder builder=new StringBuilder();
				// Same report query and page as the status screen, but with ScaleName=PRO.
				builder.append("LoginName="+dbUserInfo.LoginName);
				builder.append("&ScaleName=PRO");
				builder.append("&ReportDate="+simpleDateFormat.format(new Date()));
				String url=commennet.domain_web+builder.toString();
				FmDiseaseBaseisInfomationFragment fmDiseaseBaseisInfomationFragment=new FmDiseaseBaseisInfomationFragment(url, "我的报告");
				mMainActivity.showFragment(fmDiseaseBaseisInfomationFragment, false);
				
			}
		});
		linearLayoutContent = (LinearLayout) view
				.findViewById(R.id.linearlayoutcontent);
		DBUserInfo currentUser = Utils.getUserInfo(getActivity());
		String[] titles;
		List<String[]> childitems = new ArrayList<String[]>();
		// Any PatientType other than "0" selects the jiashu question set.
		if (currentUser.PatientType.equals("0")) {
			titles = getResources().getStringArray(R.array.q_title_huanzhe);
			String[] items = getResources().getStringArray(R.array.huanzhe_q1);
			childitems.add(items);
			items = getResources().getStringArray(R.array.huanzhe_q2);
			childitems.add(items);
			items = getResources().getStringArray(R.array.huanzhe_q3);
			childitems.add(items);
			items = getResources().getStringArray(R.array.huanzhe_q4);
			childitems.add(items);
			items = getResources().getStringArray(R.array.huanzhe_q5);
			childitems.add(items);
			items = getResources().getStringArray(R.array.huanzhe_q6);
			childitems.add(items);
			items = getResources().getStringArray(R.array.huanzhe_q7);
			childitems.add(items);
			items = getResources().getStringArray(R.array.huanzhe_q8);
			childitems.add(items);
			items = getResources().getStringArray(R.array.huanzhe_q9);
			childitems.add(items);

		} else {
			titles = getResources().getStringArray(R.array.q_title_jiashu);
			String[] items = getResources().getStringArray(R.array.jiashu_q1);
			childitems.add(items);
			items = getResources().getStringArray(R.array.jiashu_q2);
			childitems.add(items);
			items = getResources().getStringArray(R.array.jiashu_q3);
			childitems.add(items);
			items = getResources().getStringArray(R.array.jiashu_q4);
			childitems.add(items);
			items = getResources().getStringArray(R.array.jiashu_q5);
			childitems.add(items);
			items = getResources().getStringArray(R.array.jiashu_q6);
			childitems.add(items);
			items = getResources().getStringArray(R.array.jiashu_q7);
			childitems.add(items);
			items = getResources().getStringArray(R.array.jiashu_q8);
			childitems.add(items);
			items = getResources().getStringArray(R.array.jiashu_q9);
			childitems.add(items);
		}

		// The loop length comes from titles, while childitems always holds nine arrays. A titles
		// array longer than nine would throw IndexOutOfBoundsException, and one shorter than nine
		// would leave save without the children it reads by index.
		for (int i = 0; i < titles.length; i++) {
			ProView proView = new ProView(getActivity());
			proView.setData(titles[i], childitems.get(i));
			linearLayoutContent.addView(proView, new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		// The button is looked up after the question views are added; save and setData both depend
		// on this field being set.
		btnSave = (Button) view.findViewById(R.id.btnSave);
		btnSave.setOnClickListener(this);
		if(showSave){
			btnSave.setVisibility(View.VISIBLE);
		}else{
			btnSave.setVisibility(View.GONE);
		}
		return view;
	}

	private void initView(View view) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSave:
			save();
			break;
		default:
			break;
		}

	}

	@Override
	protected void setData() {
		// Reads the JSON written by save: "time" in epoch milliseconds plus a display "date".
		String proflag = Utils.getSharePerenceString(mMainActivity, "proflag");
		if(!TextUtils.isEmpty(proflag)){
			
			try {
				JSONObject object = new JSONObject(proflag);
				long time = object.optLong("time", 0);
				// Next assessment opens on the Monday of the week four weeks after the last save
				Calendar calendarNextNotication = Calendar.getInstance();
				calendarNextNotication.setTimeInMillis(time);
				// Four weeks instead of the status screen's two. For a Thursday save, four weeks
				// on is a Thursday, DAY_OF_WEEK 5 gives day_of_week 4 and a shift of -3. That
				// lands on the Monday 25 days after the save, at the same clock time.
				calendarNextNotication.add(Calendar.WEEK_OF_YEAR, 4);
				
				int day_of_week = calendarNextNotication.get(Calendar.DAY_OF_WEEK) - 1;
				if (day_of_week == 0) {
					day_of_week = 7;
				}
				
				calendarNextNotication.add(Calendar.DAY_OF_MONTH, -day_of_week + 1 );
				Calendar calendarCurrent = Calendar.getInstance();
				// Locked case: now is after the save and before the threshold Monday. A device
				// clock set earlier than the saved time matches neither branch and leaves the
				// button as it is.
				if (calendarCurrent.before(calendarNextNotication)&&calendarCurrent.getTimeInMillis()>time) {
					
					SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
							"yyyy年MM月dd日");
					String dateString = simpleDateFormat.format(calendarNextNotication.getTime());
					
					ZLToast.makeText(mMainActivity, "您已完成本次评估，您可以查看本次评估结果，在"+dateString+"时可以进行再次评估", Toast.LENGTH_LONG).show();;
					btnSave.setVisibility(View.GONE);
					showSave=false;
				}else if (calendarCurrent.after(calendarNextNotication)) {
					// Past the threshold the form stays open, with a repeat-reminder text on
					// Fridays and Sundays.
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
	
	private void save() {
		Calendar calendar = Calendar.getInstance();
		DbProLiangbiaoModel model = new DbProLiangbiaoModel();
		model.setWeekOfYear(calendar.get(Calendar.WEEK_OF_YEAR));
		model.setYear(calendar.get(Calendar.YEAR));
		// Children are read by index, so child 0 must be the first question added in onCreateView.
		// Each ProView value is stored as returned, without the halving the status screen applies.
		model.setState1Value(((ProView) linearLayoutContent.getChildAt(0))
				.getValue());
		model.setState2Value(((ProView) linearLayoutContent.getChildAt(1))
				.getValue());
		model.setState3Value(((ProView) linearLayoutContent.getChildAt(2))
				.getValue());
		model.setState4Value(((ProView) linearLayoutContent.getChildAt(3))
				.getValue());
		model.setState5Value(((ProView) linearLayoutContent.getChildAt(4))
				.getValue());
		model.setState6Value(((ProView) linearLayoutContent.getChildAt(5))
				.getValue());
		model.setState7Value(((ProView) linearLayoutContent.getChildAt(6))
				.getValue());
		model.setState8Value(((ProView) linearLayoutContent.getChildAt(7))
				.getValue());
		model.setState9Value(((ProView) linearLayoutContent.getChildAt(8))
				.getValue());
		try {
			// Only a successful database write hides the button, records proflag and starts the
			// upload; a DbException shows a failure toast and leaves the previous schedule
			// unchanged.
			mMainActivity.mToolDb.save(model);
			btnSave.setVisibility(View.GONE);
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
					"yyyy年MM月dd日");
			String  dateString=simpleDateFormat.format(calendar.getTime());
			JSONObject object = new JSONObject();
			object.put("time", System.currentTimeMillis());
			object.put("date", dateString);
			
			// "proflag" is separate from the status screen's "statusflag", so the two schedules
			// advance independently.
			Utils.setSharePreference(getActivity(), "proflag", object.toString());
			mMainActivity.uploadData();
			showSave=false;
		} catch (DbException e) {
			e.printStackTrace();
			ZLToast.makeText(mMainActivity, "保存失败", Toast.LENGTH_LONG).show();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
