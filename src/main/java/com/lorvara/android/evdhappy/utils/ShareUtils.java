/*
 * Saves and reads a user name and password as two string entries in a SharedPreferences object
 * that the caller supplies, so the caller decides which preference file holds them. The key
 * strings are the constants below. Both reads return an empty string when nothing has been saved.
 */
package com.lorvara.android.evdhappy.utils;

import android.content.SharedPreferences;

public class ShareUtils {
		 //记录上次存储的状态
		 public final static String shareperference_name="share_perferences_name";
		 public final static String userName="nickName";//用户名
		 public final static String password="password";//用户密码
		
		/**
		 * Both values go through one editor, and commit() writes them together and synchronously,
		 * so a read right after this call sees the new pair.
		 */
		public static void changePassword(SharedPreferences sharedPreferences,String userNks,String userPs){
			SharedPreferences.Editor editor =sharedPreferences.edit();
			editor.putString(userName,userNks);
			editor.putString(password,userPs);
			editor.commit();
			}
		public static String getUserName(SharedPreferences sharedPreferences){
			return sharedPreferences.getString(userName, "");
		}
		public static String getUserPassword(SharedPreferences sharedPreferences){
			return sharedPreferences.getString(password, "");
		}

}
