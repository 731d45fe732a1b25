/*
 * On any broadcast, takes a CPU wake lock and opens ShowAlarmActivity in a new task, passing along
 * the AlertNum extra, or -1 when the extra is absent.
 */
package com.lorvara.android.evdhappy.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorvara.android.evdhappy.manager.ShowAlarmActivity;
import com.lorvara.android.evdhappy.utils.AlarmAlertWakeLock;

public class AlarmReceiver extends BroadcastReceiver {




        @Override
        public void onReceive(Context context, Intent intent) {
        AlarmAlertWakeLock.acquireCpuWakeLock(context);//电源锁
        Intent i = new Intent(context, ShowAlarmActivity.class);//弹出的提醒Activity
        // Starting an activity from a receiver's context needs a new task.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("AlertNum",intent.getIntExtra("AlertNum",-1));

        context.startActivity(i);
        }
}
