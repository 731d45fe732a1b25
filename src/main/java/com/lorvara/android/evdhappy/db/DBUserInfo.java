package com.lorvara.android.evdhappy.db;

/**
 * 
 * 用户信息
 * 
 */
public class DBUserInfo {
	public String LoginName;// 用户名
	public String Password;// 密码
	public String Relation;// 病人与用户的关系
	public String PatientType;// 病人病情
	public int Hospitalization;// 是否工在住院中
	public String AlongHours;// 多少小时
	public int Job;// 工作情况
	/**
	 * Both flags start false on each new instance until set.
	 */
	public boolean isSelectState=false;//开始日志，选择用户状态记录后，用于判断是否今日已经记录不需要再记录
	
	public boolean isSelectPro=false;//设置弹出框是否弹出记录记录量表
}
