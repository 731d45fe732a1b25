/*
 * Robolectric tests for the journal screens: voice, photo and text diaries, the combined diary
 * list, the back-to-work report sent to the test server, and the my-log hub's switches. Each test
 * starts from a fresh logged-in activity made in setUp, most go to the hub through openJournalHub,
 * and then they check the current fragment, the adapter contents, the stored journal rows and the
 * activities started. ticking looks for the voice screen's ClockThread in every live thread's
 * stack, so a test can wait for a recording's ticker to end. png writes a picture into the cache
 * folder for the photo tests.
 */
package com.lorvara.android.evdhappy.manager;

import static com.lorvara.android.evdhappy.TestSupport.click;
import static com.lorvara.android.evdhappy.TestSupport.current;
import static com.lorvara.android.evdhappy.TestSupport.idle;
import static com.lorvara.android.evdhappy.TestSupport.row;
import static com.lorvara.android.evdhappy.TestSupport.saveUserInfo;
import static com.lorvara.android.evdhappy.TestSupport.tab;
import static com.lorvara.android.evdhappy.TestSupport.text;
import static com.lorvara.android.evdhappy.TestSupport.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;

import com.lorvara.android.evdhappy.MainActivity;
import com.lorvara.android.evdhappy.R;
import com.lorvara.android.evdhappy.TestSupport;
import com.lorvara.android.evdhappy.db.DBUserInfo;
import com.lorvara.android.evdhappy.db.DbMyJournalPhotoModel;
import com.lorvara.android.evdhappy.db.DbMyJournalVoiceModel;
import com.lorvara.android.evdhappy.db.DbMyJournalWenZiModel;
import com.lorvara.android.evdhappy.mylog.FmMyLogAllListFragment;
import com.lorvara.android.evdhappy.mylog.FmPicBrowserFragment;
import com.lorvara.android.evdhappy.mylog.FmShangxueFragment;
import com.lorvara.android.evdhappy.utils.Utils;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The three diaries, the all-diaries list, the back-to-work report and the my-log hub. */
@RunWith(RobolectricTestRunner.class)
public class JournalTest {

	/**
	 * This field is replaced in setUp before every test, so no screen state carries over between
	 * tests.
	 */
	private MainActivity activity;

	@Before
	public void setUp() throws Exception {
		activity = TestSupport.loggedIn();
	}

	/** Diseases tab, then 日志: the journal hub. */
	private void openJournalHub() {
		tab(0);
		click(view(activity), R.id.btn_rizhi);
		assertTrue(current(activity) instanceof FmDiseaseManagerJournalFragment);
	}

	/**
	 * This returns the adapter's data object rather than a row view, so a test can read the stored
	 * model's fields directly.
	 */
	private static Object adapterItem(View root, int id, int position) {
		return ((AdapterView<?>) root.findViewById(id)).getAdapter().getItem(position);
	}

	private static int count(View root, int id) {
		return ((AdapterView<?>) root.findViewById(id)).getAdapter().getCount();
	}

	/** Whether the voice screen's ticker thread still runs. */
	private static boolean ticking() {
		// The check matches on class name across all live threads and returns true at the first
		// matching frame, so any thread running ClockThread code counts.
		for (StackTraceElement[] frames : Thread.getAllStackTraces().values()) {
			for (StackTraceElement frame : frames) {
				if (frame.getClassName().equals(FmDiseasemanagerAddVoiceDiaryFragment.ClockThread.class.getName())) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * A recording that is started and then left with back must end its ticker before a new
	 * recording starts. The second recording is stopped, saved, listed and played back.
	 */
	@Test
	public void voiceDiaryRecordedSavedListedAndPlayed() throws Exception {
		openJournalHub();
		click(view(activity), R.id.btn_yuyin);
		click(view(activity), R.id.linearLayoutRight); // 添加
		click(view(activity), R.id.btn_start_voice); // record, then back: the recording ends
		click(view(activity), R.id.linearLayoutLeft);
		// The test waits until the abandoned recording's ticker is gone, so the next recording
		// does not run alongside a leftover thread.
		TestSupport.waitFor(() -> !ticking());
		click(view(activity), R.id.linearLayoutRight); // 添加
		assertTrue(current(activity) instanceof FmDiseasemanagerAddVoiceDiaryFragment);
		click(view(activity), R.id.btn_start_voice); // record
		click(view(activity), R.id.btn_start_voice); // stop
		assertEquals(View.VISIBLE, view(activity).findViewById(R.id.btn_start_play).getVisibility());
		// A save returns to the voice list with one stored row whose path ends in .3gp.
		click(view(activity), R.id.linearLayoutRight); // 保存

		assertTrue(current(activity) instanceof FmDiseaseManagerVoiceListFragment);
		List<DbMyJournalVoiceModel> saved = activity.mToolDb.findAll(DbMyJournalVoiceModel.class);
		assertEquals(1, saved.size());
		assertTrue(saved.get(0).getPath().endsWith(".3gp"));
		assertEquals(1, count(view(activity), R.id.listView_voice));

		AdapterView<?> list = (AdapterView<?>) view(activity).findViewById(R.id.listView_voice);
		list.performItemClick(row(list, 0), 0, 0);
		// Playback is handed to another activity: ACTION_VIEW on the Uri of the saved file.
		Intent play = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals(Uri.fromFile(new File(saved.get(0).getPath())), play.getData());
	}

	/** A 1x1 PNG file in the cache folder. */
	private File png() throws Exception {
		// The same path is rewritten on every call, so two calls in one test refer to one file.
		File png = new File(activity.getCacheDir(), "pic.png");
		Files.write(png.toPath(), Base64.getDecoder().decode(
				"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg=="));
		return png;
	}

	// The photo screens run in the start's graphics mode, where decoding a file needs java.io opened (pom.xml).
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void pickedPhotoSavedShownAndBrowsed() throws Exception {
		File png = png();
		openJournalHub();
		click(view(activity), R.id.btn_photo);
		click(view(activity), R.id.linearLayoutRight); // 添加: the image picker
		// The add button asks for a picture with ACTION_PICK, and the result is fed back as if the
		// user had chosen the file; idle lets the screen handle it.
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		idle();

		List<DbMyJournalPhotoModel> saved = activity.mToolDb.findAll(DbMyJournalPhotoModel.class);
		assertEquals(1, saved.size());
		// The stored path is the path of the picked file Uri, with no copy made.
		assertEquals(png.getPath(), saved.get(0).getPhoto_path());
		AdapterView<?> grid = (AdapterView<?>) view(activity).findViewById(R.id.gridview);
		assertEquals(1, grid.getAdapter().getCount());
		View cell = row(grid, 0);
		assertNotNull(((ImageView) cell.findViewById(R.id.imageView1)).getDrawable());

		// A grid cell tap opens FmPicBrowserFragment with the same path in picFilePath, and its
		// image view shows the decoded picture.
		grid.performItemClick(cell, 0, 0);
		idle();
		FmPicBrowserFragment browser = (FmPicBrowserFragment) current(activity);
		assertEquals(png.getPath(), browser.picFilePath);
		assertNotNull(((ImageView) view(activity).findViewById(R.id.imageView1)).getDrawable());
	}

	@Test
	public void textDiaryNeedsContentThenIsSavedAndListed() throws Exception {
		openJournalHub();
		click(view(activity), R.id.btn_wenzi);
		click(view(activity), R.id.linearLayoutRight); // 添加
		View add = view(activity);
		((EditText) add.findViewById(R.id.edit_title)).setText("周一");
		click(add, R.id.btn_submit);
		assertEquals("请输入日记内容", ShadowToast.getTextOfLatestToast());
		assertTrue(current(activity) instanceof FmDiseasemanagerAddCharacterDiaryFragment);

		((EditText) add.findViewById(R.id.edit_content)).setText("今天心情很好");
		click(add, R.id.btn_submit);
		assertTrue(current(activity) instanceof FmDiseaseManagerWenZiListFragment);
		assertEquals(1, count(view(activity), R.id.listView_wenzi));
		DbMyJournalWenZiModel row = (DbMyJournalWenZiModel) adapterItem(view(activity), R.id.listView_wenzi, 0);
		assertEquals("周一", row.getTitle());
		assertEquals("今天心情很好", row.getContent());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void allDiariesListsEachKindAndPlaysVoice() throws Exception {
		// One entry of each kind is stored directly, and the list shows them photo, voice, text in
		// that order, as the row checks below expect.
		DbMyJournalPhotoModel photo = new DbMyJournalPhotoModel();
		photo.setPhoto_path(png().getPath());
		DbMyJournalVoiceModel voice = new DbMyJournalVoiceModel();
		voice.setName("1.3gp");
		voice.setPath(new File(activity.getCacheDir(), "1.3gp").getPath());
		DbMyJournalWenZiModel text = new DbMyJournalWenZiModel();
		text.setTitle("标题");
		text.setContent("内容");
		activity.mToolDb.save(photo);
		activity.mToolDb.save(voice);
		activity.mToolDb.save(text);

		tab(1);
		click(view(activity), R.id.btnMyLog);
		assertTrue(current(activity) instanceof FmMyLogAllListFragment);
		AdapterView<?> list = (AdapterView<?>) view(activity).findViewById(R.id.listView1);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("图片日记", text(row(list, 0), R.id.txtTitle));
		assertEquals("语音日记", text(row(list, 1), R.id.txtTitle));
		assertEquals("内容", text(row(list, 2), R.id.txtContent));
		// A reused row shows only its own entry: no earlier text, no earlier photo.
		View photoRow = row(list, 0);
		assertNotNull(photoRow.findViewById(R.id.txtContent).getBackground());
		View textRow = list.getAdapter().getView(2, photoRow, list);
		assertNull(textRow.findViewById(R.id.txtContent).getBackground());
		assertEquals("", text(list.getAdapter().getView(1, textRow, list), R.id.txtContent));

		// The voice row's own button starts playback of the stored path, as the voice list does.
		row(list, 1).findViewById(R.id.button1).performClick();
		Intent play = shadowOf(activity).getNextStartedActivity();
		assertEquals(Uri.fromFile(new File(voice.getPath())), play.getData());
	}

	@Test
	public void backToWorkReportIsStoredAndNoLongerOffered() throws Exception {
		openJournalHub();
		assertEquals(View.VISIBLE, view(activity).findViewById(R.id.btn_shangxue).getVisibility());
		click(view(activity), R.id.btn_shangxue);
		View report = view(activity);
		((EditText) report.findViewById(R.id.edtphone)).setText("13800138000");
		click(report, R.id.btnCommit); // the text left empty: its hint is sent
		// The commit finishes asynchronously, so the test waits until the hub is the current
		// screen again.
		TestSupport.waitFor(() -> current(activity) instanceof FmDiseaseManagerJournalFragment);

		List<JSONObject> sent = TestSupport.api.received("BackToWork");
		assertEquals(1, sent.size());
		assertEquals("13800138000", sent.get(0).getString("Mobile"));
		assertEquals("我已经回归工作了", sent.get(0).getString("Content"));
		assertEquals(View.GONE, view(activity).findViewById(R.id.btn_shangxue).getVisibility());
	}

	@Test
	public void reportRefusedByServerStaysOffered() throws Exception {
		openJournalHub();
		click(view(activity), R.id.btn_shangxue);
		TestSupport.startApi(); // a new server that does not know this user
		click(view(activity), R.id.btnCommit);
		TestSupport.waitFor(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));

		assertTrue(current(activity) instanceof FmShangxueFragment);
		assertEquals(View.VISIBLE, view(activity).findViewById(R.id.btnCommit).getVisibility());
		assertTrue(TestSupport.api.received("BackToWork").isEmpty());
	}

	@Test
	public void myLogHubShowsOnlyTheAssessmentsSwitchedOn() throws Exception {
		// The user info is saved, its isSelectPro switch is turned off, and it is stored again
		// before the hub is opened, so the hub reads the changed value. Only btnliangbiao is
		// hidden.
		DBUserInfo info = saveUserInfo(activity, "0");
		info.isSelectPro = false;
		Utils.setUserInfo(activity, info);

		tab(1);
		View hub = view(activity);
		assertEquals(View.VISIBLE, hub.findViewById(R.id.btnState).getVisibility());
		assertEquals(View.GONE, hub.findViewById(R.id.btnliangbiao).getVisibility());
		assertEquals(View.VISIBLE, hub.findViewById(R.id.btnMyLog).getVisibility());
	}
}
