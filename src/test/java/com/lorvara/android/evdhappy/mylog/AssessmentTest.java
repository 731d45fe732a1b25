/*
 * Drives the app's my-log screens under Robolectric with a paused looper; each test starts from
 * the logged-in MainActivity that setUp builds. The state and PRO tests move the seek bars and
 * save. They then poll TestSupport.api until it has received the matching UploadScale record,
 * reopen the screen from the hub to see it locked, and fetch the report HTML themselves. The
 * result and chart tests write rows straight into activity.mToolDb, then read the results list or
 * draw the chart into a bitmap. Every helper reads the current screen through
 * TestSupport.view(activity), so it is only valid after the navigation click that shows that
 * screen.
 */
package com.lorvara.android.evdhappy.mylog;

import static com.lorvara.android.evdhappy.TestSupport.click;
import static com.lorvara.android.evdhappy.TestSupport.current;
import static com.lorvara.android.evdhappy.TestSupport.row;
import static com.lorvara.android.evdhappy.TestSupport.saveUserInfo;
import static com.lorvara.android.evdhappy.TestSupport.tab;
import static com.lorvara.android.evdhappy.TestSupport.text;
import static com.lorvara.android.evdhappy.TestSupport.view;
import static com.lorvara.android.evdhappy.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;

import com.lorvara.android.evdhappy.MainActivity;
import com.lorvara.android.evdhappy.R;
import com.lorvara.android.evdhappy.TestSupport;
import com.lorvara.android.evdhappy.db.DbMyLogStateModel;
import com.lorvara.android.evdhappy.db.DbProLiangbiaoModel;
import com.lorvara.android.evdhappy.utils.Utils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

/** The state assessment, the PRO questionnaire, the results of both and the state chart. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AssessmentTest {

	/**
	 * Rebuilt before every test; the helpers read both its shown fragment view and its mToolDb.
	 */
	private MainActivity activity;

	@Before
	public void setUp() throws Exception {
		activity = TestSupport.loggedIn();
		// With "0" the PRO questions take the q_title_huanzhe titles, as the PRO test checks; the
		// results test switches to "1" to get the q_title_jiashu titles.
		saveUserInfo(activity, "0");
	}

	@Test
	public void stateSavesHalvesLocksUploadsAndReports() throws Exception {
		View screen = open(R.id.btnState);
		int[] seekBars = { R.id.seekBar1, R.id.seekBar2, R.id.seekBar3, R.id.seekBar4, R.id.seekBar5,
				R.id.seekBar6, R.id.seekBar7, R.id.seekBar8, R.id.seekBar9, R.id.seekBar10 };
		// Bars get progress 1 to 10, and the saved values must be half the progress: bar 1 gives
		// 0.5, bar 5 gives 2.5, bar 10 gives 5.
		for (int i = 0; i < 10; i++) {
			((SeekBar) screen.findViewById(seekBars[i])).setProgress(i + 1);
		}
		screen = saveLocksAndUploads(screen, R.id.btnState, "SF");
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("您已完成本次评估"));
		DbMyLogStateModel saved = activity.mToolDb.findAll(DbMyLogStateModel.class).get(0);
		assertEquals(0.5f, saved.state1Value, 0);
		assertEquals(2.5f, saved.state5Value, 0);
		assertEquals(5f, saved.state10Value, 0);

		// The report must list all ten halved values in bar order.
		assertTrue(report(screen, "SF").contains("0.5, 1, 1.5, 2, 2.5, 3, 3.5, 4, 4.5, 5"));
	}

	@Test
	public void proSavesAnswersLocksUploadsAndReports() throws Exception {
		View screen = open(R.id.btnliangbiao);
		LinearLayout questions = (LinearLayout) screen.findViewById(R.id.linearlayoutcontent);
		// One child view per question, nine in all.
		assertEquals(9, questions.getChildCount());
		String[] titles = activity.getResources().getStringArray(R.array.q_title_huanzhe);
		assertEquals(titles[0], text(questions.getChildAt(0), R.id.txtTitle));
		// Checked before any progress is set, on the first question's bar.
		assertTrackClearsDigits((SeekBar) questions.getChildAt(0).findViewById(R.id.mySeekBar1));
		// Progress i % 5 gives 0,1,2,3,4,0,1,2,3, stored unhalved: question 5 gets 4 % 5 = 4 and
		// question 9 gets 8 % 5 = 3.
		for (int i = 0; i < 9; i++) {
			((SeekBar) questions.getChildAt(i).findViewById(R.id.mySeekBar1)).setProgress(i % 5);
		}
		screen = saveLocksAndUploads(screen, R.id.btnliangbiao, "PRO");
		DbProLiangbiaoModel saved = activity.mToolDb.findAll(DbProLiangbiaoModel.class).get(0);
		assertEquals(0f, saved.state1Value, 0);
		assertEquals(4f, saved.state5Value, 0);
		assertEquals(3f, saved.state9Value, 0);
		assertTrue(report(screen, "PRO").contains("0, 1, 2, 3, 4, 0, 1, 2, 3"));
	}

	@Test
	public void lockLastsTwoWeeksForStateAndFourWeeksForPro() throws Exception {
		// The lock flags are JSON objects with a "time" in milliseconds; 21 days is 21 *
		// 86,400,000 = 1,814,400,000 ms back.
		String threeWeeksAgo = new JSONObject()
				.put("time", System.currentTimeMillis() - 21L * 24 * 3600 * 1000).toString();
		Utils.setSharePreference(activity, "statusflag", threeWeeksAgo);
		Utils.setSharePreference(activity, "proflag", threeWeeksAgo);

		// Three weeks is past the two-week state lock, so its save button shows again, but within
		// the four-week PRO lock, so that one stays hidden.
		assertEquals(View.VISIBLE, open(R.id.btnState).findViewById(R.id.btnSave).getVisibility());
		assertEquals(View.GONE, open(R.id.btnliangbiao).findViewById(R.id.btnSave).getVisibility());
	}

	@Test
	public void resultsShowNewestValueAndChangeAgainstFirstAndPrevious() throws Exception {
		// state1 went 2 -> 4 -> 3, state10 ended on the full 5; stored out of time order.
		saveState(2000, 4, 0);
		// Rows get ids in save order (1 = time 2000, 2 = time 1000), so the results must order by
		// currentTime and not by id.
		saveState(1000, 2, 0);
		// saveState also sets state2 and state3 from state1, so these rows give state2 = 3.5, 5.5,
		// 4.5 and state3 = 5, 7, 6.
		saveState(3000, 3, 5);
		ListView list = results(R.id.btnState);
		View row = row(list, 0);
		// By time state1 runs 2, 4, 3: newest 3, against the first 3 - 2 = 1 with an up icon,
		// against the previous 3 - 4 shown as 1 with a down icon.
		assertRow(row, "3.0", "1.0", R.drawable.icon_m_state_up, "1.0", R.drawable.icon_m_state_down);
		// Row 9 is state10, whose newest value 5 is the top of its range.
		row = row(list, 9);
		assertEquals("5.0", text(row, R.id.textViewLastScore));
		assertEquals(R.drawable.icon_m_state_full, resId(row, R.id.imageView2));

		// PRO rows follow the family-member titles for a user who is not the patient; 4 is full.
		saveAnswers(1000, 1, 3);
		// One assessment alone: no change against the first or the previous one.
		assertRow(row(results(R.id.btnliangbiao), 1), "3", "0", R.drawable.icon_m_state_same, "0",
				R.drawable.icon_m_state_same);
		// The second assessment moves question 1 from 1 to 4 and question 2 from 3 to 1.
		saveAnswers(2000, 4, 1);
		// Set before reopening results, since the titles are read when the list is built.
		saveUserInfo(activity, "1");
		list = results(R.id.btnliangbiao);
		row = row(list, 0);
		assertEquals(activity.getResources().getStringArray(R.array.q_title_jiashu)[0], text(row, R.id.textView1));
		assertEquals("4", text(row, R.id.textViewLastScore));
		assertEquals("3", text(row, R.id.textView2));
		// Question 1 reached the full 4, and here the full icon is checked in imageView3; the
		// state test checked it in imageView2.
		assertEquals(R.drawable.icon_m_state_full, resId(row, R.id.imageView3));
		row = row(list, 1);
		// Question 2 fell from 3 to 1, so both changes read 2 with down icons.
		assertRow(row, "1", "2", R.drawable.icon_m_state_down, "2", R.drawable.icon_m_state_down);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void chartOpensFromResultsWithOneLinePerState() throws Exception {
		// Times 1000, 2000, 10000 with state1 1, 2, 1 give state1 a single peak at the second
		// point; states 2 and 3 peak there too.
		saveState(1000, 1, 0);
		saveState(2000, 2, 0);
		saveState(10000, 1, 0);
		results(R.id.btnState);
		// On the results list, linearLayoutRight opens the chart.
		click(view(activity), R.id.linearLayoutRight);
		assertTrue(current(activity) instanceof FmMyLogStateCharFragment);

		ViewGroup chartBox = (ViewGroup) view(activity).findViewById(R.id.linearLayoutChar);
		// The chart is added as the only child of this box.
		assertEquals(1, chartBox.getChildCount());
		View chart = chartBox.getChildAt(0);
		// Tall, since the chart's Y range is 0-100 and the states run 0-5.
		chart.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
		// The test lays the chart out and draws it itself; NATIVE graphics mode makes the Canvas
		// produce real pixels to inspect.
		chart.layout(0, 0, 400, 1000);
		Bitmap bitmap = Bitmap.createBitmap(400, 1000, Bitmap.Config.ARGB_8888);
		chart.draw(new Canvas(bitmap));
		// The chart draws states 1-3 in blue, red and green.
		assertTrue("red line", topmost(bitmap, 0) >= 0);
		assertTrue("green line", topmost(bitmap, 1) >= 0);
		// X is the time: the peak of state 1, at 2000 of 1000-10000, lies in the first third.
		int peak = topmost(bitmap, 2);
		assertTrue("blue peak at " + peak, peak >= 0 && peak < 400 / 3);
	}

	// --- helpers ---

	/** At its layout height the track ends above the 12dp digits that MySeekBar2 draws on three quarters of it. */
	private static void assertTrackClearsDigits(SeekBar bar) {
		// 12dp digits take 12 * density pixels.
		float density = bar.getResources().getDisplayMetrics().density;
		// Used as an EXACTLY spec, so the layout must give a fixed height in pixels; MATCH_PARENT
		// or WRAP_CONTENT would be negative here.
		int height = bar.getLayoutParams().height;
		bar.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		bar.layout(0, 0, 400, height);
		int trackBottom = bar.getPaddingTop() + bar.getProgressDrawable().getBounds().bottom;
		// For example, height 100 at density 1 lets the track end at most at 75 - 12 = 63.
		assertTrue("track bottom " + trackBottom, trackBottom <= height * 0.75f - 12 * density);
	}

	/** Opens the my-log tab and, on it, the screen behind the button. */
	private View open(int button) {
		// Tab 1 is the my-log hub that holds the screen buttons.
		tab(1);
		click(view(activity), button);
		// Read after the click, so it is the screen just opened.
		return view(activity);
	}

	/**
	 * Saves the screen's answers: its save button goes, the record is uploaded, and back on the my-log hub the
	 * same screen opens again locked. Returns that screen.
	 */
	private View saveLocksAndUploads(View screen, int button, String scale) throws Exception {
		click(screen, R.id.btnSave);
		// The button must hide at once, before the upload is seen.
		assertEquals(View.GONE, screen.findViewById(R.id.btnSave).getVisibility());
		// The upload runs off the test thread; waitFor keeps polling until TestSupport.api has it.
		waitFor(() -> uploaded(scale));
		// linearLayoutLeft on the saved screen leads back to the hub.
		click(view(activity), R.id.linearLayoutLeft);
		click(view(activity), button);
		// A fresh screen, so the lock must come from stored state and not from the earlier view.
		assertEquals(View.GONE, view(activity).findViewById(R.id.btnSave).getVisibility());
		return view(activity);
	}

	/**
	 * True once any received UploadScale body names this scale and carries exactly one record; a
	 * body with several records does not count.
	 */
	private boolean uploaded(String scale) {
		for (JSONObject upload : TestSupport.api.received("UploadScale")) {
			if (scale.equals(upload.optString("ScaleName")) && upload.optJSONArray("Records").length() == 1) {
				return true;
			}
		}
		return false;
	}

	/** Opens the screen's report page, checks the URL it loads and returns that page's HTML. */
	private String report(View screen, String scale) throws Exception {
		// linearLayoutRight on an assessment screen opens its report page.
		click(screen, R.id.linearLayoutRight);
		WebView webView = (WebView) view(activity).findViewById(R.id.pPWebView1);
		// Robolectric's WebView only records the URL it is given, so the HTML is fetched below
		// with a plain HTTP request.
		String url = shadowOf(webView).getLastLoadedUrl();
		assertEquals(TestSupport.api.domainWeb() + "LoginName=tester&ScaleName=" + scale + "&ReportDate="
				+ new SimpleDateFormat("yyyyMMdd").format(new Date()), url);
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try (InputStream in = connection.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** The screen behind the button, its report page, then that page's results menu: the results list. */
	private ListView results(int button) {
		open(button);
		// The first click opens the report page.
		click(view(activity), R.id.linearLayoutRight);
		// The second click, now on the report page, opens the results menu.
		click(view(activity), R.id.linearLayoutRight);
		return (ListView) view(activity).findViewById(R.id.listView1);
	}

	private void saveState(long time, float state1, float state10) throws Exception {
		DbMyLogStateModel model = new DbMyLogStateModel();
		model.currentTime = time;
		model.state1Value = state1;
		// States 2 and 3 sit 1.5 and 3 above state 1, so with state1 = 2 they are 3.5 and 5.
		model.state2Value = state1 + 1.5f;
		model.state3Value = state1 + 3;
		model.state10Value = state10;
		activity.mToolDb.save(model);
	}

	private void saveAnswers(long time, float answer1, float answer2) throws Exception {
		DbProLiangbiaoModel model = new DbProLiangbiaoModel();
		model.currentTime = time;
		model.state1Value = answer1;
		model.state2Value = answer2;
		activity.mToolDb.save(model);
	}

	/**
	 * textView2 and imageView2 hold the change against the first assessment; textView3 and
	 * imageView3 hold the change against the previous one.
	 */
	private static void assertRow(View row, String last, String againstFirst, int firstIcon, String againstPrevious,
			int previousIcon) {
		assertEquals(last, text(row, R.id.textViewLastScore));
		assertEquals(againstFirst, text(row, R.id.textView2));
		assertEquals(firstIcon, resId(row, R.id.imageView2));
		assertEquals(againstPrevious, text(row, R.id.textView3));
		assertEquals(previousIcon, resId(row, R.id.imageView3));
	}

	private static int resId(View row, int id) {
		// Robolectric's shadow records the resource id a drawable was loaded from; a drawable
		// built in code has none to match.
		return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** X of the topmost pixel of the pure colour whose channel (0 red, 1 green, 2 blue) alone is lit, or -1. */
	private static int topmost(Bitmap bitmap, int channel) {
		// Scans row by row from the top, so the first match is the highest point of that colour.
		for (int y = 0; y < bitmap.getHeight(); y++) {
			for (int x = 0; x < bitmap.getWidth(); x++) {
				int pixel = bitmap.getPixel(x, y);
				// Pixels are ARGB ints; 0xFFFF0000, for example, gives rgb 255, 0, 0 and matches
				// channel 0.
				int[] rgb = { (pixel >> 16) & 0xff, (pixel >> 8) & 0xff, pixel & 0xff };
				boolean match = rgb[channel] > 200;
				for (int c = 0; c < 3; c++) {
					// The other two channels must stay under 60, so blended or anti-aliased pixels
					// where lines cross do not match.
					match &= c == channel || rgb[c] < 60;
				}
				if (match) {
					return x;
				}
			}
		}
		return -1;
	}
}
