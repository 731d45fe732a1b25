/*
 * Robolectric tests that drive a logged-in MainActivity through the TestSupport helpers: a tab is
 * switched, buttons are clicked by id, and the test then checks the current fragment, the rows of
 * the shown list, the latest toast, the database and any activities started. The add and fill
 * helpers open the current screen's add dialog and submit a name and number, rows flattens each
 * list row into one string of its texts, and tapRow clicks a row and returns the single dial
 * intent it started. The looper is paused, so posted work runs only when idle() is called. Each
 * test builds its own logged-in activity and shares no state with the others.
 */
package com.lorvara.android.evdhappy.center;

import static com.lorvara.android.evdhappy.TestSupport.click;
import static com.lorvara.android.evdhappy.TestSupport.current;
import static com.lorvara.android.evdhappy.TestSupport.idle;
import static com.lorvara.android.evdhappy.TestSupport.row;
import static com.lorvara.android.evdhappy.TestSupport.saveUserInfo;
import static com.lorvara.android.evdhappy.TestSupport.tab;
import static com.lorvara.android.evdhappy.TestSupport.text;
import static com.lorvara.android.evdhappy.TestSupport.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvara.android.evdhappy.FmSet01Fragment;
import com.lorvara.android.evdhappy.MainActivity;
import com.lorvara.android.evdhappy.R;
import com.lorvara.android.evdhappy.TestSupport;
import com.lorvara.android.evdhappy.basisinfo.FmDiseaseBaseisInfomationFragment;
import com.lorvara.android.evdhappy.basisinfo.FmDiseaseBasisFragment;
import com.lorvara.android.evdhappy.basisinfo.FmDiseaseBasisFunFragment;
import com.lorvara.android.evdhappy.basisinfo.FmDiseaseBasisHelpFragment;
import com.lorvara.android.evdhappy.db.DbMyFriendModel;
import com.lorvara.android.evdhappy.mylog.FmMyLogStateAnysFragment;
import com.lorvara.android.evdhappy.mylog.FmMyProAnysFragment;
import com.lorvara.android.evdhappy.net.commennet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** Friends, doctors, emergency help, the disease basics and the info web page. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CenterTest {

	/**
	 * Friends, doctors and help each show their own list, and the screens are switched through the
	 * left (back) button and the hub buttons.
	 */
	@Test
	public void friendsDoctorsAndHelpKeepTheirOwnListsAndDial() throws Exception {
		MainActivity activity = TestSupport.loggedIn();
		tab(3);
		click(view(activity), R.id.btnMyFriend);
		// Both friends share one number, and only the later name is listed afterwards, so a second
		// entry with an existing number replaces the first rather than adding a row.
		add(activity, R.id.linearLayoutAddFriend, "张三", "13800000001");
		add(activity, R.id.linearLayoutAddFriend, "李四", "13800000001");
		assertEquals(Arrays.asList("李四 13800000001"), rows(activity));

		click(view(activity), R.id.linearLayoutLeft);
		click(view(activity), R.id.btnMyDoctor);
		add(activity, R.id.linearLayoutAddDoctor, "王医生", "13800000001");
		assertEquals(Arrays.asList("王医生 13800000001"), rows(activity));

		click(view(activity), R.id.linearLayoutLeft);
		click(view(activity), R.id.btnMyFriend);
		assertEquals(Arrays.asList("李四 13800000001"), rows(activity));
		// A tap on a contact row hands the stored number to the dialler; tapRow has already
		// checked that the action is ACTION_DIAL and that exactly one activity started.
		assertEquals("tel:13800000001", tapRow(activity, 0).getData().toString());

		click(view(activity), R.id.linearLayoutLeft);
		click(view(activity), R.id.btnMyHelp);
		assertEquals("急救电话  120", rows(activity).get(0));
		assertEquals("tel:120", tapRow(activity, 0).getData().toString());
		// The count is taken before leaving the tab, so a help list whose rows were appended again
		// on return would fail the check below.
		int helpRows = rows(activity).size();
		tab(2); // 疾病基础, then back: the list is built again, not doubled
		click(view(activity), R.id.linearLayoutLeft);
		assertEquals(helpRows, rows(activity).size());
	}

	@Test
	public void emptyNameOrBadPhoneIsRefused() throws Exception {
		MainActivity activity = TestSupport.loggedIn();
		tab(3);
		click(view(activity), R.id.btnMyFriend);
		// A name of a single space counts as empty, so the name check must trim the input before
		// testing it.
		DialogFragment dialog = add(activity, R.id.linearLayoutAddFriend, " ", "13800000001");
		assertEquals("姓名不能为空！", ShadowToast.getTextOfLatestToast());
		// The same dialog is refilled: ten digits, one short of the eleven-digit numbers accepted
		// above, is refused, and the dialog stays open.
		fill(dialog, "张三", "1380000000");
		assertEquals("手机格式不正确！", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.getDialog().isShowing());
		// Neither refused entry reached the friends table.
		assertEquals(0, activity.mToolDb.findAll(DbMyFriendModel.class).size());
	}

	@Test
	public void basicsButtonsOpenTheirScreens() throws Exception {
		MainActivity activity = TestSupport.loggedIn();
		tab(2);
		click(view(activity), R.id.btnFun);
		assertTrue(current(activity) instanceof FmDiseaseBasisFunFragment);
		assertEquals("治疗常识", text(view(activity), R.id.txtTitle));
		click(view(activity), R.id.linearLayoutLeft);
		assertTrue(current(activity) instanceof FmDiseaseBasisFragment);
		click(view(activity), R.id.btnHelp);
		assertTrue(current(activity) instanceof FmDiseaseBasisHelpFragment);
		assertEquals("寻求帮助", text(view(activity), R.id.txtTitle));
	}

	@Test
	public void infoPageBackWalksHistoryAndMenuOpensResults() throws Exception {
		MainActivity activity = TestSupport.loggedIn();
		saveUserInfo(activity, "0"); // the PRO results read PatientType
		String url = commennet.domain_web + "LoginName=tester&ScaleName=SF&ReportDate=20240105";
		// Made anew from its class and arguments, as the system does when it brings the app back.
		activity.showFragment(Fragment.instantiate(activity, FmDiseaseBaseisInfomationFragment.class.getName(),
				new FmDiseaseBaseisInfomationFragment(url, "我的报告").getArguments()));
		// The fragment's page load is posted, so nothing is loaded until the paused looper runs.
		idle();
		ShadowWebView web = shadowOf((WebView) view(activity).findViewById(R.id.pPWebView1));
		assertEquals(url, web.getLastLoadedUrl());
		assertEquals("我的报告", text(view(activity), R.id.txtTitle));
		// While the shadow web view reports history, the back button goes back inside the page
		// instead of leaving the screen, and it counts exactly one goBack.
		web.setCanGoBack(true);
		click(view(activity), R.id.linearLayoutLeft);
		assertEquals(1, web.getGoBackInvocations());
		assertTrue(current(activity) instanceof FmDiseaseBaseisInfomationFragment);
		// With no history left, back leaves the info page and returns to FmSet01Fragment.
		web.setCanGoBack(false);
		click(view(activity), R.id.linearLayoutLeft);
		assertTrue(current(activity) instanceof FmSet01Fragment);

		// The right button opens a result screen chosen by the ScaleName in the URL: SF gives
		// FmMyLogStateAnysFragment, and the same URL with PRO gives FmMyProAnysFragment.
		activity.showFragment(new FmDiseaseBaseisInfomationFragment(url, "我的报告"));
		idle();
		click(view(activity), R.id.linearLayoutRight);
		assertTrue(current(activity) instanceof FmMyLogStateAnysFragment);
		activity.showFragment(new FmDiseaseBaseisInfomationFragment(url.replace("SF", "PRO"), "我的报告"));
		idle();
		click(view(activity), R.id.linearLayoutRight);
		assertTrue(current(activity) instanceof FmMyProAnysFragment);
	}

	/** Opens the add dialog with the given button of the current screen and submits it. */
	private static DialogFragment add(MainActivity activity, int button, String name, String phone) {
		click(view(activity), button);
		// The add dialog is looked up under the tag it is shown with; a different tag would make
		// this null and fail in fill.
		DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("");
		fill(dialog, name, phone);
		return dialog;
	}

	/**
	 * Both fields are overwritten before OK is pressed, so a refused dialog can be refilled and
	 * submitted again.
	 */
	private static void fill(DialogFragment dialog, String name, String phone) {
		((EditText) dialog.getView().findViewById(R.id.edtName)).setText(name);
		((EditText) dialog.getView().findViewById(R.id.edtNumber)).setText(phone);
		click(dialog.getView(), R.id.btnOk);
	}

	/** The texts of each row of the current screen's list. */
	private static List<String> rows(MainActivity activity) {
		// Each position is read through TestSupport.row, a bound view as the list shows it, so the
		// texts come from the adapter's getView and not from stale children.
		ListView list = (ListView) view(activity).findViewById(R.id.listView1);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			rows.add(texts(row(list, i)));
		}
		return rows;
	}

	/**
	 * A TextView (buttons included) gives its own text; a group gives its children's non-empty
	 * texts joined by single spaces, depth first; any other view gives an empty string. For
	 * example, a row holding "李四" and "13800000001" yields "李四 13800000001".
	 */
	private static String texts(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText().toString();
		}
		List<String> texts = new ArrayList<String>();
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			String text = texts(((ViewGroup) view).getChildAt(i));
			if (!text.isEmpty()) {
				texts.add(text);
			}
		}
		return String.join(" ", texts);
	}

	/** Taps a row of the current screen's list and returns the activity it started. */
	private static Intent tapRow(MainActivity activity, int position) {
		// Earlier started activities are drained first, so the intent read after the click is the
		// one this tap started.
		while (shadowOf(activity.getApplication()).getNextStartedActivity() != null) {
		}
		ListView list = (ListView) view(activity).findViewById(R.id.listView1);
		// The bound row is clicked with its position used as the id as well.
		list.performItemClick(row(list, position), position, position);
		idle();
		Intent call = shadowOf(activity.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		// A second started activity would mean the tap started more than one.
		assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());
		return call;
	}
}
