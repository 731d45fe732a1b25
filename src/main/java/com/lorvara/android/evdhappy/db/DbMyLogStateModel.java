/*
 * Plain data record holding one set of ten float values, stamped with a year, a week-of-year
 * number and a creation time. Each field has a getter and a setter that read and write it
 * directly, with no checks.
 */
package com.lorvara.android.evdhappy.db;

/**
 * 
 * 用户每日自己量表
 * 
 */

public class DbMyLogStateModel {
	/**
	 * 唯一标示
	 */
	public int id;
	
	/**
	 * weekOfYear and year have no defaults and stay 0 until set. Nothing here ties one to the
	 * other or checks the range of either.
	 */
	public int weekOfYear;
	public int year;
	/**
	 * All ten values start at 0.0f and accept any float, including negative or NaN values.
	 */
	public float state1Value;
	public float state2Value;
	public float state3Value;
	public float state4Value;
	public float state5Value;
	public float state6Value;
	public float state7Value;
	public float state8Value;
	public float state9Value;
	public float state10Value;
	/**
	 * Takes the wall-clock milliseconds at the moment the object is constructed. setCurrentTime
	 * overwrites this, for example with a time read back from storage.
	 */
	public long currentTime=System.currentTimeMillis();
	
	/**
	 * The id is 0 until set. Its getter and setter, like all the others below, touch only the
	 * public field.
	 */
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getWeekOfYear() {
		return weekOfYear;
	}
	public void setWeekOfYear(int weekOfYear) {
		this.weekOfYear = weekOfYear;
	}
	public int getYear() {
		return year;
	}
	public void setYear(int year) {
		this.year = year;
	}
	public float getState1Value() {
		return state1Value;
	}
	public void setState1Value(float state1Value) {
		this.state1Value = state1Value;
	}
	public float getState2Value() {
		return state2Value;
	}
	public void setState2Value(float state2Value) {
		this.state2Value = state2Value;
	}
	public float getState3Value() {
		return state3Value;
	}
	public void setState3Value(float state3Value) {
		this.state3Value = state3Value;
	}
	public float getState4Value() {
		return state4Value;
	}
	public void setState4Value(float state4Value) {
		this.state4Value = state4Value;
	}
	public float getState5Value() {
		return state5Value;
	}
	public void setState5Value(float state5Value) {
		this.state5Value = state5Value;
	}
	public float getState6Value() {
		return state6Value;
	}
	public void setState6Value(float state6Value) {
		this.state6Value = state6Value;
	}
	public float getState7Value() {
		return state7Value;
	}
	public void setState7Value(float state7Value) {
		this.state7Value = state7Value;
	}
	public float getState8Value() {
		return state8Value;
	}
	public void setState8Value(float state8Value) {
		this.state8Value = state8Value;
	}
	public float getState9Value() {
		return state9Value;
	}
	public void setState9Value(float state9Value) {
		this.state9Value = state9Value;
	}
	public float getState10Value() {
		return state10Value;
	}
	public void setState10Value(float state10Value) {
		this.state10Value = state10Value;
	}
	public long getCurrentTime() {
		return currentTime;
	}
	public void setCurrentTime(long currentTime) {
		this.currentTime = currentTime;
	}
	
	
}
