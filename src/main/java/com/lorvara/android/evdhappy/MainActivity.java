/*
 * Single host activity that owns the shared tools (the xUtils database, bitmap loader, handler and
 * preferences) that fragments reach through mMainActivity, and swaps fragments in R.id.container.
 * It opens on the login screen with the bottom navigation hidden; showMain clears the back stack,
 * shows the navigation and sets the home fragment, after which each tab change pushes a fresh
 * fragment. A reminder passed in the launching intent opens that day's medication log. It also
 * posts the profile and scale records as JSON to the server.
 */
package com.lorvara.android.evdhappy;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lorvara.android.evdhappy.basisinfo.FmDiseaseBasisFragment;
import com.lorvara.android.evdhappy.center.FmDiseaseCenterFragment;
import com.lorvara.android.evdhappy.db.DBUserInfo;
import com.lorvara.android.evdhappy.db.DbCureRemindModel;
import com.lorvara.android.evdhappy.db.DbMyLogStateModel;
import com.lorvara.android.evdhappy.db.DbProLiangbiaoModel;
import com.lorvara.android.evdhappy.manager.FmDiseaseManagerFragment;
import com.lorvara.android.evdhappy.mylog.FmMyLogSelecteFragment;
import com.lorvara.android.evdhappy.mylog.FmYaoJiLuFragment;
import com.lorvara.android.evdhappy.net.BaseResponser;
import com.lorvara.android.evdhappy.net.commennet;
import com.lorvara.android.evdhappy.service.ReBootService;
import com.lorvara.android.evdhappy.utils.ShareUtils;
import com.lorvara.android.evdhappy.utils.Utils;
import com.lorvara.android.evdhappy.widget.NaviWidgetLayout;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends FragmentActivity {

	/**
	 * Static, so other classes can reach the navigation bar; onCreate assigns it again every time
	 * the activity is created.
	 */
	public static NaviWidgetLayout mNaviWidgetLayout;

	public DbUtils mToolDb;
	public BitmapUtils mToolBitmap;
	/**
	 * Created during construction on the main thread, so its posts run there.
	 */
	public Handler mHandler = new Handler();
	public SharedPreferences mSharedPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		mSharedPreferences = getSharedPreferences(ShareUtils.shareperference_name, Context.MODE_PRIVATE);
		// Fragments call findAll and save on this instance; it is created before the first
		// fragment is committed.
		mToolDb = DbUtils.create(this, "aa5.db", 5, null);
		mToolBitmap = new BitmapUtils(this);

		mNaviWidgetLayout = (NaviWidgetLayout) findViewById(R.id.tabWidget);
		mNaviWidgetLayout.setOnNaviTabChangeListener(new NaviWidgetLayout.OnNaviTabChangeListener() {
			@Override
			public boolean onTabChangedBefore() {
				// Returning true lets every tab change go through.
				return true;
			}

			@Override
			public void onTabChanged(int selectedPosition) {
				// A new fragment is built on every change, and the array order must match tab
				// positions 0 to 3, e.g. position 2 shows FmDiseaseBasisFragment.
				Fragment[] tabs = {new FmDiseaseManagerFragment(), new FmMyLogSelecteFragment(),
						new FmDiseaseBasisFragment(), new FmDiseaseCenterFragment()};
				showFragment(tabs[selectedPosition]);
			}
		});
		// Stays hidden until showMain, so the login screen shows without tabs.
		mNaviWidgetLayout.setVisibility(View.GONE);
		// Committed without the back stack, so back from the root leaves the activity.
		setRootFragment(new FmLoginFragment());
		// Shows the login help while the HELP_LOGIN flag is false or absent in the preferences.
		if (!mSharedPreferences.getBoolean(HelpView.HELP_LOGIN, false)) {
			HelpView.showHelp(this, HelpView.HELP_LOGIN);
		}
		// Runs on every launch; startService on a running service does not start a second
		// instance.
		startService(new Intent(this, ReBootService.class));
		showReminder(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent current, so later reads see the newest reminder rather than
		// the launch one.
		setIntent(intent);
		showReminder(intent);
	}

	// ReBootService opens the app with the due reminder, so it can be marked in that day's log.
	private void showReminder(Intent intent) {
		// On a normal launch the "data" extra is absent, the model is null, and no screen is
		// pushed.
		DbCureRemindModel model = (DbCureRemindModel) intent.getSerializableExtra("data");
		if (model != null) {
			FmYaoJiLuFragment fmYaoJiLuFragment = new FmYaoJiLuFragment();
			// The log fragment opens on the day of the reminder's due time.
			fmYaoJiLuFragment.date = new Date(model.timeMills);
			showFragment(fmYaoJiLuFragment);
		}
	}

	public SharedPreferences getSharePreference() {
		return mSharedPreferences;
	}

	public void showFragment(Fragment fragment) {
		showFragment(fragment, true);
	}

	public void showFragment(Fragment fragment, boolean anim) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (anim) {
			// The four animations are enter and exit for the push, then enter and exit for the
			// reverse when popped.
			transaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out,
					R.anim.push_right_in, R.anim.push_right_out);
		}
		// Every shown fragment goes on the back stack, so back returns to the one it replaced.
		transaction.replace(R.id.container, fragment).addToBackStack(null).commit();
	}

	private void setRootFragment(Fragment fragment) {
		getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
	}

	public void showMain() {
		// Pops every back stack entry, e.g. three pushed login screens, so back from home leaves
		// the app instead of returning to them.
		getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		mNaviWidgetLayout.setVisibility(View.VISIBLE);
		setRootFragment(new FmSet01Fragment());
	}

	/**
	 * Posts the stored profile together with the login fields to UploadUserInfo; it does nothing
	 * when no profile is stored, and marks the profile uploaded only when the server reports
	 * success.
	 */
	public void uploadUserInfo() {
		DBUserInfo dbUserInfo = Utils.getUserInfo(this);
		if (dbUserInfo == null) {
			return;
		}
		try {
			JSONObject jsonObject = loginJson();
			jsonObject.put("Relation", dbUserInfo.Relation);
			jsonObject.put("PatientType", dbUserInfo.PatientType);
			jsonObject.put("Hospitalization", dbUserInfo.Hospitalization);
			jsonObject.put("AlongHours", dbUserInfo.AlongHours);
			jsonObject.put("Job", dbUserInfo.Job);
			post("UploadUserInfo", jsonObject, new Runnable() {
				@Override
				public void run() {
					Utils.setIsUploadUserinfo(MainActivity.this, true);
				}
			});
		} catch (Exception e) {
			// A JSON or entity error is only logged, and the upload flag stays unset.
			e.printStackTrace();
		}
	}

	/**
	 * Both scales are sent in turn under one try, so an exception in the first skips the second.
	 */
	public void uploadData() {
		try {
			// SF records carry ten values and PRO records nine; the count sets which stateNValue
			// fields uploadScale reads.
			uploadScale("SF", mToolDb.findAll(DbMyLogStateModel.class), 10);
			uploadScale("PRO", mToolDb.findAll(DbProLiangbiaoModel.class), 9);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Both models keep their scores in the fields state1Value .. stateNValue and their time in currentTime.
	private void uploadScale(String scaleName, List<?> list, int count) throws Exception {
		// For each model, reflection reads the public float fields state1 to stateN (with N =
		// count) into Values; e.g. count 9 reads state1Value to state9Value. currentTime is
		// formatted as yyyyMMdd for ReportDate. A missing field throws NoSuchFieldException to
		// uploadData.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		JSONArray records = new JSONArray();
		for (Object model : list) {
			JSONArray values = new JSONArray();
			for (int i = 1; i <= count; i++) {
				values.put(model.getClass().getField("state" + i + "Value").getFloat(model));
			}
			JSONObject record = new JSONObject();
			record.put("ReportDate", format.format(new Date(model.getClass().getField("currentTime").getLong(model))));
			record.put("Values", values);
			records.put(record);
		}
		// All records go out in one request after the login fields, with no action on success.
		JSONObject jsonObject = loginJson();
		jsonObject.put("ScaleName", scaleName);
		jsonObject.put("Records", records);
		post("UploadScale", jsonObject, null);
	}

	/**
	 * Every request body starts with the login name and password stored in the preferences.
	 */
	private JSONObject loginJson() throws Exception {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("LoginName", ShareUtils.getUserName(mSharedPreferences));
		jsonObject.put("Password", ShareUtils.getUserPassword(mSharedPreferences));
		return jsonObject;
	}

	private void post(String action, JSONObject jsonObject, final Runnable onSuccess) throws Exception {
		RequestParams requestParams = new RequestParams();
		// The JSON is sent as the raw UTF-8 body, not as form parameters.
		requestParams.setBodyEntity(new StringEntity(jsonObject.toString(), "UTF-8"));
		// The URL is commennet.domain followed by the action name, e.g. domain plus "UploadScale".
		new HttpUtils().send(HttpRequest.HttpMethod.POST, commennet.domain + action, requestParams,
				new RequestCallBack<Object>() {
					@Override
					public void onFailure(HttpException error, String msg) {
					}

					@Override
					public void onSuccess(ResponseInfo<Object> responseInfo) {
						BaseResponser baseResponser = new BaseResponser();
						// An HTTP success still needs isSuccess from the parsed body before
						// onSuccess runs.
						baseResponser.parser(responseInfo.result.toString());
						if (baseResponser.isSuccess && onSuccess != null) {
							onSuccess.run();
						}
					}
				});
	}
}
