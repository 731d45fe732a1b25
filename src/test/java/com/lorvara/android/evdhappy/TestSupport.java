/*
 * Helpers shared by the Robolectric tests. Static fields hold the current ApiServer and the
 * controller of the last launched MainActivity, and the app's commennet domains are pointed at
 * that server. Tests launch the app or log in, then act through click and tab, which idle the
 * paused main looper after every tap. waitFor covers answers that arrive on a worker thread.
 * current and view read the fragment in the container, so every view lookup is relative to the
 * screen currently shown.
 */
package com.lorvara.android.evdhappy;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvara.android.evdhappy.db.DBUserInfo;

import com.lorvara.android.evdhappy.net.commennet;
import com.lorvara.android.evdhappy.utils.Utils;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import webapi.ApiServer;

/** Shared steps of the tests: the API stand-in, starting MainActivity, logging in, tapping, reading, waiting. */
public final class TestSupport {

	public static ApiServer api;
	/** The controller of the MainActivity that launch built last. */
	public static ActivityController<MainActivity> controller;

	/** Starts a fresh API stand-in on 127.0.0.1 and points the app at it. */
	public static ApiServer startApi() throws Exception {
		// Stopping the previous server first means each test sees only the requests it made
		// itself.
		if (api != null) {
			api.stop();
		}
		api = ApiServer.start();
		// commennet.domain and domain_web are static, so every request the app builds afterwards
		// goes to this server.
		commennet.domain = api.domain();
		commennet.domain_web = api.domainWeb();
		return api;
	}

	public static MainActivity launch() {
		return launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
	}

	public static MainActivity launch(Intent intent) {
		// setup() takes the activity through create, start, resume and visible. idle then runs
		// anything the activity posted to the main looper.
		controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
		idle();
		return controller.get();
	}

	/** Starts the API stand-in and the app, logs in as a new user through the login screen and opens home. */
	public static MainActivity loggedIn(String name, String password) throws Exception {
		startApi();
		MainActivity activity = launch();
		View login = view(activity);
		((EditText) login.findViewById(R.id.edtName)).setText(name);
		((EditText) login.findViewById(R.id.edtPassword)).setText(password);
		click(login, R.id.btnOk);
		// The login answer comes from the server, so the test waits for any screen other than
		// login. showMain then moves to home whichever screen that was, such as info collection
		// for a new user.
		waitFor(() -> !(current(activity) instanceof FmLoginFragment));
		activity.showMain();
		idle();
		return activity;
	}

	public static MainActivity loggedIn() throws Exception {
		return loggedIn("tester", "123456");
	}

	public static Fragment current(MainActivity activity) {
		return activity.getSupportFragmentManager().findFragmentById(R.id.container);
	}

	public static View view(MainActivity activity) {
		return current(activity).getView();
	}

	public static void click(View root, int id) {
		View view = root.findViewById(id);
		// The failure message names the missing view by its resource entry name.
		assertNotNull("no view " + root.getResources().getResourceEntryName(id), view);
		view.performClick();
		// Idling after the click runs the fragment transactions and anything else the click
		// posted.
		idle();
	}

	/** Taps a tab of the bottom bar, as a person does. */
	public static void tab(int index) {
		((ViewGroup) MainActivity.mNaviWidgetLayout.getChildAt(0)).getChildAt(index).performClick();
		// The first child of mNaviWidgetLayout is taken as the row of tabs. Idling commits the
		// fragment change the tab starts.
		idle();
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The bound row the list shows for that position (the small test screen need not have it laid out). */
	public static View row(AdapterView<?> list, int position) {
		// getView with a null convertView binds a fresh row, so the row exists even if the list
		// never laid it out.
		return list.getAdapter().getView(position, null, list);
	}

	/** Saves the user info that registration saves: both assessments on; patient type "0" is the patient. */
	public static DBUserInfo saveUserInfo(MainActivity activity, String patientType) {
		DBUserInfo info = new DBUserInfo();
		info.LoginName = "tester";
		info.Password = "123456";
		info.PatientType = patientType;
		info.isSelectState = true;
		info.isSelectPro = true;
		Utils.setUserInfo(activity, info);
		return info;
	}

	public static void idle() {
		// In PAUSED looper mode, work posted to the main thread runs only here. Every step whose
		// result should show on screen must therefore be followed by idle.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds (HTTP answers come from a worker thread), 10 s at most. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// The deadline uses wall-clock time because the answers come from a real server on another
		// thread, not from the paused looper.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			idle();
			if (condition.getAsBoolean()) {
				return;
			}
			// Sleeping 20 ms between checks gives the worker thread time to deliver before the
			// next idle.
			Thread.sleep(20);
		}
		// fail throws an AssertionError, which ends the test with this message.
		fail("condition not reached in 10 s");
	}
}
