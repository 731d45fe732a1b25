/*
 * One medication plan: drug name, start date and up to three times; the plan list skips empty
 * times.
 */
package com.lorvara.android.evdhappy.db;

/**
 * 
 * 用药计划
 * 
 */
public class DbRemind {
	public int id;
	public int Status;
	public String DrugName;
	public int FirstFlag;
	public String StartDate;
	public String Time1;
	public String Time2;
	public String Time3;
}
