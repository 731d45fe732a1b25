/*
 * Keeps one process-wide partial wake lock in a static field. acquireCpuWakeLock creates and
 * acquires it once, and later calls do nothing while it exists. releaseCpuLock releases it if it
 * is held and clears the field, so the next acquire makes a fresh lock.
 */
package com.lorvara.android.evdhappy.utils;

import android.content.Context;
import android.os.PowerManager;

/**
 * Holds the CPU awake from the alarm broadcast until the alarm screen is closed.
 */
public class AlarmAlertWakeLock {

	private static PowerManager.WakeLock sCpuWakeLock;

	public static void acquireCpuWakeLock(Context context) {
		if (sCpuWakeLock != null) {
			return;
		}
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		sCpuWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "evdhappy:alarm");
		sCpuWakeLock.acquire();
	}

	public static void releaseCpuLock() {
		if (sCpuWakeLock != null) {
			if (sCpuWakeLock.isHeld()) {
				sCpuWakeLock.release();
			}
			sCpuWakeLock = null;
		}
	}
}
