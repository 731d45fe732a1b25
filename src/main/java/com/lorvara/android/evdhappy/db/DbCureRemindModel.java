/*
 * One due medication reminder, serializable so it can travel as the "data" intent extra that
 * MainActivity reads to open that day's log.
 */
package com.lorvara.android.evdhappy.db;

import java.io.Serializable;

/**
 * 
 * 一次用药提醒
 * 
 */
public class DbCureRemindModel implements Serializable {
	private static final long serialVersionUID = 1L;

	public int id;
	public String name;// 药名
	/**
	 * 0 oral, 1 injection.
	 */
	public int type;
	/**
	 * Below 2 is not finished; 2 is taken.
	 */
	public int state;
	/**
	 * Due time in epoch milliseconds; MainActivity turns it into the date of the log it shows.
	 */
	public long timeMills;
	public String timeDate;
	public boolean isFirst;
	public boolean isCancel;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setState(int state) {
		this.state = state;
	}
}
