/*
 * Robolectric tests that drive MainActivity as a user would: they type into fields, press buttons,
 * read toasts and check which fragment is in the container, while the local test API server
 * records the requests. PAUSED looper mode means nothing posted to the main thread runs until
 * TestSupport idles the looper, which click and waitFor do after each step. Each test starts its
 * own server and activity through TestSupport. Helpers at the end type logins, fill forms and
 * compare switch backgrounds.
 */
package com.lorvara.android.evdhappy;

import static com.lorvara.android.evdhappy.TestSupport.click;
import static com.lorvara.android.evdhappy.TestSupport.current;
import static com.lorvara.android.evdhappy.TestSupport.tab;
import static com.lorvara.android.evdhappy.TestSupport.text;
import static com.lorvara.android.evdhappy.TestSupport.view;
import static com.lorvara.android.evdhappy.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.lorvara.android.evdhappy.basisinfo.FmDiseaseBasisFragment;
import com.lorvara.android.evdhappy.center.FmDiseaseCancelPasswordFragment;
import com.lorvara.android.evdhappy.center.FmDiseaseCenterFragment;
import com.lorvara.android.evdhappy.db.DBUserInfo;
import com.lorvara.android.evdhappy.manager.FmDiseaseManagerFragment;
import com.lorvara.android.evdhappy.mylog.FmMyLogSelecteFragment;
import com.lorvara.android.evdhappy.utils.ShareUtils;
import com.lorvara.android.evdhappy.utils.Utils;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

/** Start and login, registration, navigation, passwords, the user switches. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartAndSettingsTest {

	@Test
	public void startShowsLoginAndRefusesEmptyIdAndWrongPassword() throws Exception {
		TestSupport.startApi();
		MainActivity activity = TestSupport.launch();
		// A fresh start shows the login fragment with the bottom navigation hidden.
		// mNaviWidgetLayout is read through the class, not through this activity.
		assertTrue(current(activity) instanceof FmLoginFragment);
		assertEquals(View.GONE, MainActivity.mNaviWidgetLayout.getVisibility());
		assertShown(view(activity), R.id.btnRight, "设置");
		assertShown(view(activity), R.id.btnRight2, "帮助");

		click(view(activity), R.id.btnOk);
		// With an empty name, the login screen is expected to refuse with a toast before anything
		// is sent.
		assertEquals("请输入用户ID", ShadowToast.getTextOfLatestToast());

		// The phone checks the password of the user who logged in on it before it asks the server.
		ShareUtils.changePassword(activity.getSharePreference(), "tester", "123456");
		// Storing tester/123456 as the phone's saved login makes 654321 a wrong password for that
		// user.
		type(activity, "tester", "654321");
		click(view(activity), R.id.btnOk);
		assertEquals("昵称或者密码错误", ShadowToast.getTextOfLatestToast());
		assertTrue(current(activity) instanceof FmLoginFragment);
		// No UserLogin request reached the server, so the refusal happened on the phone.
		assertTrue(TestSupport.api.received("UserLogin").isEmpty());
		// The API is plain HTTP, which a device allows only when the manifest says so.
		assertTrue((activity.getApplicationInfo().flags & ApplicationInfo.FLAG_USES_CLEARTEXT_TRAFFIC) != 0);
	}

	@Test
	public void newNameRegistersUploadsAndNextStartLogsStraightHome() throws Exception {
		// registering logs in with an unknown name and returns on the info collection screen.
		MainActivity activity = registering("lily");
		click(view(activity), R.id.bt2);  // 患者
		click(view(activity), R.id.bt4);  // PRO量表 as well
		click(view(activity), R.id.btnNext);
		// Turning the phone keeps the screen: the manifest lets MainActivity handle the change itself.
		Configuration turned = new Configuration(activity.getResources().getConfiguration());
		turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
		// Swapping the width and height in dp makes the new configuration a real turn to
		// landscape, not just a changed orientation flag.
		turned.screenWidthDp = turned.screenHeightDp;
		turned.screenHeightDp = activity.getResources().getConfiguration().screenWidthDp;
		TestSupport.controller.configurationChange(turned);
		// assertSame shows the activity was not recreated, so the current fragment is still the
		// one the user was on.
		assertSame(activity, TestSupport.controller.get());
		assertTrue(current(activity) instanceof FmSetUserInfoFragment);
		// Brought back after the system let it go, the screen is made anew from its class and arguments.
		activity.showFragment(Fragment.instantiate(activity, FmSetUserInfoFragment.class.getName(),
				current(activity).getArguments()));
		// The fragment transaction from showFragment is committed only when the paused looper
		// runs.
		TestSupport.idle();
		View info = view(activity);
		// This is checked on the recreated screen, so its visibility must come from the arguments
		// passed to instantiate alone.
		assertEquals(View.GONE, info.findViewById(R.id.linearlayoutjiashu).getVisibility());
		click(info, R.id.radio1);
		((Spinner) info.findViewById(R.id.sprhuanzhe)).setSelection(2);
		// The OK press starts the upload, whose answer comes from a worker thread. waitFor keeps
		// idling the looper until Utils reports the upload done.
		click(info, R.id.btnOk);
		waitFor(() -> Utils.getIsUploadUserinfo(activity));

		// After the upload the app is on FmSet01Fragment with the tab bar shown.
		assertTrue(current(activity) instanceof FmSet01Fragment);
		assertEquals(View.VISIBLE, MainActivity.mNaviWidgetLayout.getVisibility());
		DBUserInfo saved = Utils.getUserInfo(activity);
		assertEquals("lily", saved.LoginName);
		// PatientType "0" comes from the patient button on the previous screen. radio1 and spinner
		// position 2 are expected to be saved as Job 1 and Hospitalization 2.
		assertEquals("0", saved.PatientType);
		assertEquals(1, saved.Job);
		assertEquals(2, saved.Hospitalization);
		assertTrue(saved.isSelectState && saved.isSelectPro);
		// received gives the JSON bodies the server got for that method, so exactly one upload
		// happened.
		List<JSONObject> uploads = TestSupport.api.received("UploadUserInfo");
		assertEquals(1, uploads.size());
		assertEquals("lily", uploads.get(0).getString("LoginName"));
		assertEquals(2, uploads.get(0).getInt("Hospitalization"));

		// The next start fills in the stored login and goes straight home.
		MainActivity again = TestSupport.launch();
		// The second launch builds a new MainActivity against the same server and the same stored
		// preferences.
		assertEquals("lily", text(view(again), R.id.edtName));
		click(view(again), R.id.btnOk);
		waitFor(() -> current(again) instanceof FmSet01Fragment);
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		// The count stays at 1, so the second login is expected not to upload the user info again.
		assertEquals(1, TestSupport.api.received("UploadUserInfo").size());
	}

	@Test
	public void tabsHomeGuideAndSettingsOpenTheirScreens() throws Exception {
		// loggedIn also calls showMain, so the test starts on home.
		MainActivity activity = TestSupport.loggedIn();
		Class<?>[] sections = {FmDiseaseManagerFragment.class, FmMyLogSelecteFragment.class,
				FmDiseaseBasisFragment.class, FmDiseaseCenterFragment.class};
		// Each section is opened by its tab. The left header area is then expected to return home
		// before the next tab is tried.
		for (int i = 0; i < sections.length; i++) {
			tab(i);
			assertSame(sections[i], current(activity).getClass());
			click(view(activity), R.id.linearLayoutLeft);
			assertTrue(current(activity) instanceof FmSet01Fragment);
		}

		click(view(activity), R.id.btnRight2);
		// The shadow records the intent that starts GuideActivity instead of starting it, so the
		// test builds the guide itself from that same intent.
		Intent help = shadowOf(activity).getNextStartedActivity();
		assertEquals(GuideActivity.class.getName(), help.getComponent().getClassName());
		ActivityController<GuideActivity> guide = Robolectric.buildActivity(GuideActivity.class, help).setup();
		ViewPager pages = (ViewPager) guide.get().findViewById(R.id.guidePages);
		// The guide is expected to have four pages; the title is read from the pager's first
		// child, which setup has already created.
		assertEquals(4, pages.getAdapter().getCount());
		assertEquals("疾病管理", text(pages.getChildAt(0), R.id.txtTitle));
		guide.get().findViewById(R.id.linearLayoutLeft).performClick();
		// The left header area of the guide is expected to close it.
		assertTrue(guide.get().isFinishing());

		// The settings button leads to FmSetTypeFragment, and both the system and the user setting
		// screens open from there. The left header area goes back.
		click(view(activity), R.id.btnRight);
		assertTrue(current(activity) instanceof FmSetTypeFragment);
		click(view(activity), R.id.btnsystemset);
		assertTrue(current(activity) instanceof FmSystemSetFragment);
		click(view(activity), R.id.linearLayoutLeft);
		click(view(activity), R.id.btnuserset);
		assertTrue(current(activity) instanceof FmUserSetFragment);
	}

	@Test
	public void setChangeAndCancelPasswordEachRefuseBadInput() throws Exception {
		// Logging in stores tester/123456 in the shared preferences, which the password screens
		// read and write.
		MainActivity activity = TestSupport.loggedIn("tester", "123456");
		SharedPreferences prefs = activity.getSharePreference();
		click(view(activity), R.id.btnRight);
		click(view(activity), R.id.btnsystemset);

		click(view(activity), R.id.btnSetPassword);
		assertTrue(current(activity) instanceof FmDiseaseSetPasswordFragment);
		// Each refused submit must leave the stored password unchanged, as the assertion after the
		// failures checks.
		submit(activity, "密码不能填写空", R.id.edtPassword1, "", R.id.edtPassword2, "");
		submit(activity, "密码不一致", R.id.edtPassword1, "111111", R.id.edtPassword2, "222222");
		assertEquals("123456", ShareUtils.getUserPassword(prefs));
		submit(activity, "更改密码成功", R.id.edtPassword1, "654321", R.id.edtPassword2, "654321");
		assertEquals("654321", ShareUtils.getUserPassword(prefs));
		assertEquals("tester", ShareUtils.getUserName(prefs));

		// The next start logs in with the new password, and the server still takes this user's uploads.
		MainActivity again = TestSupport.launch();
		// The new launch fills the password field from the changed password.
		assertEquals("654321", text(view(again), R.id.edtPassword));
		click(view(again), R.id.btnOk);
		waitFor(() -> "登录成功".equals(ShadowToast.getTextOfLatestToast()));
		// saveUserInfo puts Password "123456" in the user info, yet the upload is expected to
		// carry 654321, the password now in the preferences.
		TestSupport.saveUserInfo(again, "0");
		again.uploadUserInfo();
		waitFor(() -> TestSupport.api.received("UploadUserInfo").size() == 1);
		assertEquals("654321", TestSupport.api.received("UploadUserInfo").get(0).getString("Password"));

		// The first activity is still running; the test goes back to its system settings screen
		// and opens the change-password screen.
		click(view(activity), R.id.linearLayoutLeft);
		click(view(activity), R.id.btnChangePassword);
		assertTrue(current(activity) instanceof FmDiseaseChangePasswordFragment);
		// The old password is checked against 654321, the password set above. A mismatch between
		// the two new fields is refused next.
		submit(activity, "原始密码不匹配", R.id.edtp0, "123456", R.id.edtp1, "777777", R.id.edtp2, "777777");
		submit(activity, "新密码输入不致", R.id.edtp0, "654321", R.id.edtp1, "777777", R.id.edtp2, "777778");
		assertEquals("654321", ShareUtils.getUserPassword(prefs));
		submit(activity, "密码更改成功", R.id.edtp0, "654321", R.id.edtp1, "777777", R.id.edtp2, "777777");
		assertEquals("777777", ShareUtils.getUserPassword(prefs));

		click(view(activity), R.id.linearLayoutLeft);
		click(view(activity), R.id.btnCancelPassword);
		assertTrue(current(activity) instanceof FmDiseaseCancelPasswordFragment);
		// Cancelling asks only for the current password, which is now 777777. On success both the
		// stored name and the stored password are cleared.
		submit(activity, "原始密码输入不正确", R.id.edtp0, "654321");
		assertEquals("777777", ShareUtils.getUserPassword(prefs));
		submit(activity, "密码取消成功", R.id.edtp0, "777777");
		assertEquals("", ShareUtils.getUserPassword(prefs));
		assertEquals("", ShareUtils.getUserName(prefs));
	}

	@Test
	public void eachUserSwitchTogglesAndPersists() throws Exception {
		// btnNext and then btnOk pass through info collection and the next screen with their
		// defaults. That leaves notification on, state on and PRO off.
		MainActivity activity = registering("tester");
		click(view(activity), R.id.btnNext);
		click(view(activity), R.id.btnOk);
		click(view(activity), R.id.btnRight);
		click(view(activity), R.id.btnuserset);
		assertSwitches(activity, true, true, false);

		// Each press flips one switch. The change must show both in the button background and in
		// the stored setting.
		click(view(activity), R.id.btnswitchnotion);
		click(view(activity), R.id.btnswitchstate);
		click(view(activity), R.id.btnswitchpro);
		assertSwitches(activity, false, false, true);
		assertFalse(Utils.getIsOpenNotion(activity));
		assertFalse(Utils.getUserInfo(activity).isSelectState);
		assertTrue(Utils.getUserInfo(activity).isSelectPro);

		// Leaving and reopening the user settings screen must show the stored values.
		click(view(activity), R.id.linearLayoutLeft);
		click(view(activity), R.id.btnuserset);
		assertSwitches(activity, false, false, true);
	}

	/** Starts the API stand-in and the app and logs in with a new name: the info collection screen. */
	private static MainActivity registering(String name) throws Exception {
		TestSupport.startApi();
		MainActivity activity = TestSupport.launch();
		// The password is 123456 with the new name; the login is expected to lead to info
		// collection.
		type(activity, name, "123456");
		click(view(activity), R.id.btnOk);
		waitFor(() -> current(activity) instanceof FmInfoCollectFragment);
		return activity;
	}

	/**
	 * The current screen must be the login fragment, since its name and password fields are looked
	 * up by id.
	 */
	private static void type(MainActivity activity, String name, String password) {
		((EditText) view(activity).findViewById(R.id.edtName)).setText(name);
		((EditText) view(activity).findViewById(R.id.edtPassword)).setText(password);
	}

	/**
	 * Header buttons must be visible and carry exactly the given label.
	 */
	private static void assertShown(View root, int id, String word) {
		View view = root.findViewById(id);
		assertEquals(View.VISIBLE, view.getVisibility());
		assertEquals(word, ((Button) view).getText().toString());
	}

	/** Fills the fields (id, text pairs) of the current screen, presses its OK button and checks the toast. */
	private static void submit(MainActivity activity, String toast, Object... fields) {
		// fields alternates view id and text. An odd count would throw when fields[i + 1] is read.
		for (int i = 0; i < fields.length; i += 2) {
			((EditText) view(activity).findViewById((Integer) fields[i])).setText((String) fields[i + 1]);
		}
		click(view(activity), R.id.btnOk);
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	private static void assertSwitches(MainActivity activity, boolean notion, boolean state, boolean pro) {
		assertOn(view(activity).findViewById(R.id.btnswitchnotion), notion);
		assertOn(view(activity).findViewById(R.id.btnswitchstate), state);
		assertOn(view(activity).findViewById(R.id.btnswitchpro), pro);
	}

	private static void assertOn(View button, boolean on) {
		// The switch state is read from the background drawable. Drawables loaded from the same
		// resource share a ConstantState, so comparing them tells on from off.
		int expected = on ? R.drawable.on : R.drawable.off;
		assertSame(button.getResources().getDrawable(expected, null).getConstantState(),
				button.getBackground().getConstantState());
	}
}
