/*
 * On any broadcast, starts ReBootService and shows a long toast.
 */
package com.lorvara.android.evdhappy.service;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.lorvara.android.evdhappy.utils.ZLToast;

public class ReBootReceiver extends BroadcastReceiver{

	private PendingIntent mAlarmSender;

	@Override
	public void onReceive(Context context, Intent intent) {
		// 启动提醒服务
		Intent intentService = new Intent(context, ReBootService.class);
		// If the service is already running it is not created again, so its onCreate, and the
		// polling thread that onCreate starts, do not run a second time.
		context.startService(intentService);
		ZLToast.makeText(context, "自动广播", Toast.LENGTH_LONG).show();
	}

}
