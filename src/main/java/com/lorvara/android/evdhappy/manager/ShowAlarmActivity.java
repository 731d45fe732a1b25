/*
 * Builds the alarm screen entirely in code: a centred vertical column on the app background holds
 * a message with the alarm number taken from the intent and a close button. Every path through
 * finish(), the button included, releases the static CPU wake lock kept by AlarmAlertWakeLock
 * before the activity ends.
 */
package com.lorvara.android.evdhappy.manager;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvara.android.evdhappy.R;
import com.lorvara.android.evdhappy.utils.AlarmAlertWakeLock;

/**
 * The alarm screen that AlarmReceiver opens: shows the alarm number ("AlertNum") and a close button.
 * Closing it releases the wake lock the receiver took.
 */
public class ShowAlarmActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing "AlertNum" extra falls back to -1, and that -1 then appears as it is in the
		// message.
		int alertNum = getIntent().getIntExtra("AlertNum", -1);

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER);
		root.setBackgroundColor(getResources().getColor(R.color.main_bg));

		TextView txtContent = new TextView(this);
		// Resource ids let lookups by id find these views even though no layout file creates them.
		txtContent.setId(R.id.txtContent);
		txtContent.setText("用药提醒（第" + alertNum + "号）：到时间用药了");
		txtContent.setTextColor(getResources().getColor(R.color.txtcolor));
		txtContent.setTextSize(18);
		root.addView(txtContent);

		Button btnOk = new Button(this);
		btnOk.setId(R.id.btnOk);
		btnOk.setText("关闭");
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		root.addView(btnOk);

		setContentView(root);
	}

	@Override
	public void finish() {
		// releaseCpuLock does nothing when no lock is held, so a second call to finish() is
		// harmless.
		AlarmAlertWakeLock.releaseCpuLock();
		super.finish();
	}
}
