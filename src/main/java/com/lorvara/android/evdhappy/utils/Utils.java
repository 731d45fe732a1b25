/*
 * Static helpers shared across the app: time and date strings from the device clock, URL encoding
 * and decoding, conversions between bytes, Bitmap, Drawable and Base64, checks for mail and phone
 * formats, and small UI helpers for toasts, the soft keyboard and list animations. Settings all go
 * through one private SharedPreferences file, so each getter and setter pair must use the same key
 * and default. The user record is kept there as a single JSON string. Device and contact reads
 * call system services directly and need the matching permissions; contact reading runs one query
 * per contact and belongs off the main thread.
 */
package com.lorvara.android.evdhappy.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.lorvara.android.evdhappy.db.DBUserInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utils {
	/**
	 * These are plain string constants; an intent sender and its receiver only match when both use
	 * these exact values.
	 */
	public static final String TAG = "PushDemoActivity";

	public static final String ACTION_MESSAGE = "com.baiud.pushdemo.action.MESSAGE";
	public static final String ACTION_RESPONSE = "bccsclient.action.RESPONSE";
	public static final String ACTION_SHOW_MESSAGE = "bccsclient.action.SHOW_MESSAGE";

	protected static final String ACTION_LOGIN = "com.baidu.pushdemo.action.LOGIN";

	public static final String EXTRA_MESSAGE = "message";

	public static final String RESPONSE_METHOD = "method";
	public static final String RESPONSE_ERRCODE = "errcode";
	public static final String RESPONSE_CONTENT = "content";

	protected static final String EXTRA_ACCESS_TOKEN = "access_token";

	/*
	 * 格式化输出的字符串
	 */
	public static String formatText(String text, String color) {
		// Wraps the text in a font tag, so ("hi", "#ff0000") gives <font
		// color="#ff0000">hi</font>; neither argument is escaped.
		return "<font color=\"" + color + "\">" + text + "</font>";
	}
	public static String formatText(String text, String color,int size) {
		// The size goes in unquoted, so ("a", "red", 3) gives <font size=3 color="red">a</font>.
		return "<font size="+size+" color=\"" + color + "\">" + text + "</font>";
	}

	public static String getTime() {
		// A new formatter is built on every call, so no formatter state is shared between threads;
		// the device's default time zone and the 24-hour HH field apply.
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
		return formatter.format(System.currentTimeMillis());
	}

	public static String getDate() {
		// The colon is a literal in the pattern, so the result has the form two-digit month, 月,
		// colon, two-digit day, 日.
		SimpleDateFormat formatter = new SimpleDateFormat("MM月:dd日");
		return formatter.format(new Date());
	}

	// 年
	public static String getYear() {
		// This getter and the month and day getters below each read the clock separately, so
		// calling them one after another around midnight can mix days; getDateTime reads it once.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy");
		return formatter.format(new Date());
	}

	// 月
	public static String getMonth() {
		SimpleDateFormat formatter = new SimpleDateFormat("MM");
		return formatter.format(new Date());
	}

	// 日
	public static String getDay() {
		SimpleDateFormat formatter = new SimpleDateFormat("dd");
		return formatter.format(new Date());
	}

	public static String getDateTime() {
		// Yields one string made of a four-digit year, a two-digit month and day with Chinese unit
		// marks, and a 24-hour HH:mm time.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
		return formatter.format(new Date());
	}

	/*--------------开始---------------SD卡读取数据------------------------- */
	

	/**
	 * SD卡存储方式 
	 */

	private static final String Extend_Dir_Root = "/zyou/"; // 得到扩展目录

	/**
	 * This is read once when the class loads and ends with a separator, so relative names such as
	 * DIR_VOICE can be appended straight on.
	 */
	public static final String EXTEND_ROOT = Environment
			.getExternalStorageDirectory().toString()
			+ File.separator;

	/**
	 * Relative directory names end in a separator so that file names can be appended directly, for
	 * example EXTEND_ROOT + DIR_PHOTO + name.
	 */
	public static final String DIR_VOICE = "voice" + File.separator; // 存放语音目录名称

	public static final String DIR_PHOTO = "photo" + File.separator; // 存放图片目录名称

	/**
	 * Unlike DIR_VOICE and DIR_PHOTO, these start with a slash, so they join onto a path that has
	 * no trailing separator.
	 */
	public static final String Extend_Dir_Picture = "/picture/"; // 存放默认图片名称

	public static final String Extend_Dir_Record = "/zyou//record/"; // 存放默认录音目录名称


	/**
	 * 检查 SD 卡状态，不可用时给出提示
	 */
	public static void getSD(Activity activity) {
		// Only shows a toast and returns nothing, so callers can't learn the state from this call.
		// A removed card and a card being checked get their own messages, every other state except
		// mounted (for example read-only) gets the generic one, and mounted shows nothing.
		String sdCardState = null;
		// 得到 SD 卡的当前状态
		sdCardState = Environment.getExternalStorageState();
		// 判断 SD 卡是否可用
		if (sdCardState.equals(Environment.MEDIA_REMOVED)) {
			Toast(activity, "请插入存储卡");
		} else if (sdCardState.equals(Environment.MEDIA_CHECKING)) {
			Toast(activity, "正在检测存储卡，请稍候再试");
		} else if (!sdCardState.equals(Environment.MEDIA_MOUNTED)) {
			Toast(activity, "当前存储卡不可用");
		}
		// 可用的时候就不用提示了
	}

	/*--------------结束---------------SD卡读取数据------------------------- */

	/**
	 * 编码请求参数
	 */
	public static String encode(String value) {
		// Null becomes an empty string. URLEncoder uses form encoding, so the replaces convert its
		// output to percent style: "a b*~" becomes "a+b*%7E" and then "a%20b%2A~". Turning "+"
		// into "%20" is sound because a literal plus in the input was already encoded as %2B.
		try {
			if (value == null) {
				return "";
			}
			return URLEncoder.encode(value, "UTF-8").replace("+", "%20")
					.replace("*", "%2A").replace("%7E", "~").replace("#", "%23");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always available to the JVM, so this branch only turns the checked
			// exception into an unchecked one.
			throw new RuntimeException(e.getMessage(), e);
		}
	}

	/*
	 * 存偏好设置
	 */
	public static final String SHARE_PREFERNECE_NAME = "share_preference_everyhappy";

	/**
	 * Every preference helper in this class opens the same private file. commit() writes
	 * synchronously and returns a success flag, which is ignored here.
	 */
	public static void setSharePreference(Context ctx, String key, String value) {
		SharedPreferences sp = ctx.getSharedPreferences(SHARE_PREFERNECE_NAME,
				Context.MODE_PRIVATE);
		sp.edit().putString(key, value).commit();
	}

	/*
	 * 存偏好设置
	 */
	public static void setSharePreference(Context ctx, String key,
			boolean nickname) {
		// Stores any boolean under the given key despite the parameter name; getSharePreference
		// reads it back.
		SharedPreferences sp = ctx.getSharedPreferences(SHARE_PREFERNECE_NAME,
				Context.MODE_PRIVATE);
		sp.edit().putBoolean(key, nickname).commit();
	}

	/*
	 * 得到偏好设置
	 */
	public static boolean getSharePreference(Context ctx, String key) {

		SharedPreferences sp = ctx
				.getSharedPreferences(SHARE_PREFERNECE_NAME, Context.MODE_PRIVATE);
		// A key that was never set reads as false. A key that holds a string throws
		// ClassCastException instead.
		return sp.getBoolean(key, false);
	}

	/**
	 * 获取 是否打开消息通知
	 * */
	public static boolean getIsOpenNotion(Context ctx) {
		SharedPreferences sp = ctx
				.getSharedPreferences(SHARE_PREFERNECE_NAME, Context.MODE_PRIVATE);
		// The key is named for closing, but it holds the value passed to setIsOpenNotion. The true
		// default means notifications count as open until a value is written.
		return sp.getBoolean("isCloseNotion", true);
	}

	/**
	 * 设置 是否打开消息通知
	 * */
	public static void setIsOpenNotion(Context ctx, boolean isOpen) {
		SharedPreferences sp = ctx.getSharedPreferences(SHARE_PREFERNECE_NAME,
				Context.MODE_PRIVATE);
		sp.edit().putBoolean("isCloseNotion", isOpen).commit();
	}

	/**
	 * 获取 是否首次提示 商学院 btn
	 * */
	public static boolean getIsShowShangxue(Context ctx) {
		SharedPreferences sp = ctx.getSharedPreferences(SHARE_PREFERNECE_NAME,
				Context.MODE_PRIVATE);
		// The true default means the prompt counts as not yet shown until setIsShowShangxue(ctx,
		// false) is stored.
		return sp.getBoolean("isShowShangxue", true);
	}

	/**
	 * 设置 是否首次提示 商学院 btn
	 * */
	public static void setIsShowShangxue(Context ctx, boolean isShow) {
		SharedPreferences sp = ctx.getSharedPreferences(SHARE_PREFERNECE_NAME,
				Context.MODE_PRIVATE);
		sp.edit().putBoolean("isShowShangxue", isShow).commit();
	}

	/**
	 * 设置是否上传过userinfo
	 * */
	public static void setIsUploadUserinfo(Context ctx, boolean isUpload) {
		SharedPreferences sp = ctx.getSharedPreferences(SHARE_PREFERNECE_NAME,
				Context.MODE_PRIVATE);
		sp.edit().putBoolean("isUploadUserInfo", isUpload).commit();
	}

	/**
	 * 获取是否上传过userinfo
	 * */
	public static boolean getIsUploadUserinfo(Context ctx) {
		SharedPreferences sp = ctx.getSharedPreferences(SHARE_PREFERNECE_NAME,
				Context.MODE_PRIVATE);
		// The false default means a fresh install counts as not uploaded.
		return sp.getBoolean("isUploadUserInfo", false);
	}
	
	/*
	 * 获取偏好设置的
	 */
	public static String getSharePerenceString(Context ctx, String key) {
		SharedPreferences sp = ctx.getSharedPreferences(SHARE_PREFERNECE_NAME,
				Context.MODE_PRIVATE);
		// A missing key gives an empty string rather than null, so callers can't tell an absent
		// value from an empty one.
		return sp.getString(key, "");
	}

	/**
	 * 偏好设置userinfos
	 * */
	public static void setUserInfo(Context ctx, DBUserInfo dbUserInfo) {
		SharedPreferences sp = ctx.getSharedPreferences(SHARE_PREFERNECE_NAME,
				Context.MODE_PRIVATE);
		// Nine fields are packed into one JSON string under "userinfos". The "Passwword" spelling
		// must match getUserInfo exactly. A null field makes put drop that key, so it reads back
		// later as its opt default. A null dbUserInfo throws NullPointerException before anything
		// is written.
		JSONObject mObject = new JSONObject();
		try {
			mObject.put("LoginName", dbUserInfo.LoginName);
			mObject.put("Passwword", dbUserInfo.Password);
			mObject.put("PatientType", dbUserInfo.PatientType);
			mObject.put("Job", dbUserInfo.Job);
			mObject.put("Hospitalization", dbUserInfo.Hospitalization);
			mObject.put("Relation", dbUserInfo.Relation);
			mObject.put("AlongHours", dbUserInfo.AlongHours);
			mObject.put("isSelectState", dbUserInfo.isSelectState);
			mObject.put("isSelectPro", dbUserInfo.isSelectPro);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The write happens after the catch, so if put throws, whatever fields were added before
		// the failure are still stored.
		sp.edit().putString("userinfos", mObject.toString()).commit();
	}

	/**
	 * 偏好获取userinfos
	 * 
	 * @return */
	public static DBUserInfo getUserInfo(Context ctx) {
		SharedPreferences sp = ctx.getSharedPreferences(SHARE_PREFERNECE_NAME,
				Context.MODE_PRIVATE);
		// An absent or empty value gives null, so callers must check for null. Otherwise missing
		// keys fall back to "", 0 or false.
		String userInfoStr = sp.getString("userinfos", "");
		DBUserInfo dbUserInfo;
		if (TextUtils.isEmpty(userInfoStr)) {
			dbUserInfo = null;
		} else {
			dbUserInfo = new DBUserInfo();
			try {
				JSONObject mObject = new JSONObject(userInfoStr);
				dbUserInfo.LoginName = mObject.optString("LoginName", "");
				dbUserInfo.Password = mObject.optString("Passwword", "");
				dbUserInfo.PatientType = mObject.optString("PatientType", "");
				dbUserInfo.Job = mObject.optInt("Job", 0);
				dbUserInfo.Hospitalization = mObject.optInt("Hospitalization",
						0);
				dbUserInfo.Relation = mObject.optString("Relation", "");
				dbUserInfo.AlongHours = mObject.optString("AlongHours", "");
				dbUserInfo.isSelectState = mObject.optBoolean("isSelectState",
						false);
				dbUserInfo.isSelectPro = mObject.optBoolean("isSelectPro",
						false);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return dbUserInfo;
	}

	/**
	 * 调用浏览器
	 */
	public static void openBrowser(Context context, String url) {
		// A null or empty url does nothing. If no app can handle the URI, startActivity throws
		// ActivityNotFoundException, and this method doesn't catch it.
		if (url != null && !url.equals("")) {
			Uri uri = Uri.parse(url);
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			context.startActivity(it);
		}
	}

	public static void callHotLine(Context context) {
	}

	public static void callHotLine(Context context, String phone) {
		// ACTION_DIAL only opens the dialer with the number filled in and doesn't place the call;
		// for example "123" becomes tel:123.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
		context.startActivity(intent);
	}

	/*
	 * 返回版本号
	 */
	public static String getVersion(Context context) {
		// Returns the integer versionCode as text, not versionName, so versionCode 12 gives "12".
		// Any failure leaves the empty string.
		String version = "";
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pinfo = pm.getPackageInfo(context.getPackageName(), 0);
			version = pinfo.versionCode + "";

		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}


	/**
	 * Needs the READ_PHONE_STATE permission, and getDeviceId can return null on a device with no
	 * telephony; this method passes that null on to the caller.
	 */
	public static String getImei(Context context) {
		// Activity 是 android sdk 中的一个类
		// 其中的 getSystemService 方法是用来获取系统服务
		// 这里的 return type 是 Object ，需要转换成 TelephonyManager
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		// 获取 IMEI 号
		String imei = tm.getDeviceId();

		return imei;
	}
	
	
	// 优先返回 IMEI，取不到时返回 ANDROID_ID
	public static String getDeviceId(Context context) {
		TelephonyManager TelephonyMgr = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		String szImei = TelephonyMgr.getDeviceId(); 
		
		if(TelephonyMgr.getDeviceId()!=null)
		{
			return szImei;
		}
		else {
			// The ANDROID_ID secure setting is a per-device hex string, so callers get a non-IMEI
			// identifier whenever telephony returns null.
			return Settings.Secure.getString(context.getContentResolver(),Settings.Secure.ANDROID_ID);
		}
	}
	
	/**
	 * 使用绝对路径
	 */
	public static String getPublicDir(Context context) {
		// The app-private internal files directory needs no storage permission and is removed when
		// the app is uninstalled.
		return context.getFilesDir().getAbsolutePath();
	}
	
	/**
	 * 使用绝对路径
	 */
	public static String getExtendCardDir(Context context) {
		
		// The "bgang" folder is created under external storage when missing. The result of mkdirs
		// is ignored, so the returned path may not exist, for example when storage isn't mounted.
		// The path has no trailing separator.
		File path = Environment.getExternalStorageDirectory();
		File file = new File(path.getPath()+"/bgang/");
		if(!file.exists()){
			file.mkdirs();
		}
		return file.getPath();
	}

	/**
	 * 检验是否是邮箱
	 * 
	 * @param strEmail
	 * @return
	 */
	public static boolean isEmail(String strEmail) {
		// matches() needs the whole string to fit. "a.b@x-y.com" passes: "a", then ".b", then
		// "@x", then "-y", then ".com". "a@b" fails because a dot must follow the domain. A null
		// argument throws.
		String strPattern = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
		Pattern p = Pattern.compile(strPattern);
		Matcher m = p.matcher(strEmail);
		return m.matches();
	}

	/**
	 * 检验是否是手机号
	 * 
	 * @param phoneNumber
	 * @return
	 */
	public static boolean isCellphone(String phoneNumber) {
		Pattern pattern = null;
		java.util.regex.Matcher matcher = null;
		boolean rsg = false;
		// Accepts exactly 11 digits starting with 1, such as "13800000000". "+8613800000000"
		// fails, so run formatNumber first to strip prefixes.
		pattern = Pattern.compile("1[0-9]{10}");
		matcher = pattern.matcher(phoneNumber);
		rsg = matcher.matches();
		return rsg;
	}

	public static boolean isSame(String s1, String s2) {
		// s1 must not be null. A null s2 gives false.
		if (s1.equals(s2)) {
			return true;
		}
		if (s1 == s2) {
			return true;
		}

		return false;
	}



	/**
	 * 用于弹出提示框
	 * */
	public static void Toast(Context ctx, String str) {

		// Toast needs a thread with a Looper, normally the main thread; LENGTH_LONG keeps the
		// message up for the long system duration.
		Toast.makeText(ctx, str, Toast.LENGTH_LONG).show();
		
	}



	/**
	 * 用于Utf-8转码
	 * 
	 * @param value
	 *            【需要转换的字符串】
	 * */
	public static String decode(String value) {
		try {
			if (value == null) {
				return "";
			}
			// Reverses encode: "a%20b+c" becomes "a b c", since a plus also decodes to a space. A
			// malformed escape such as "%zz" throws IllegalArgumentException, which isn't caught
			// here.
			return URLDecoder.decode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e.getMessage(), e);
		}
	}

	/**
	 * 将byte数组转化为Bitmap
	 * 
	 * @param bytes
	 *            字节数组
	 * @param opts
	 * @return
	 */
	public static Bitmap getPicFromBytes(byte[] bytes, BitmapFactory.Options opts) {
		// Null bytes give null. decodeByteArray also returns null when the data isn't a supported
		// image. opts can carry settings such as a sample size.
		if (bytes != null) {// 如果bytes不为空就将byte转为Bitmap
			if (opts != null) {
				return BitmapFactory.decodeByteArray(bytes, 0, bytes.length,
						opts);
			} else {
				return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			}
		}
		return null;
	}

	/**
	 * 将图片的byte数组转为drawable。
	 * 
	 * @param logo
	 *            图片的二进制数据
	 * @return Drawable drawable 对于Bitmap数组获取到的drawable
	 */
	public static Drawable getDrawableByBytes(byte[] logo) {
		Drawable drawable = null;
		if (logo != null) {
			// 如果bitmap不为空就将Bitmap转为Drawable对象
			Bitmap bitmap = getPicFromBytes(logo, null);
			drawable = new BitmapDrawable(bitmap);
		}
		return drawable;
	}

	/**
	 * 将流转为Java byte数组
	 * 
	 * @param inputStream
	 * @return
	 * @throws Exception
	 */
	public static byte[] readStream(InputStream inputStream) throws Exception {
		// Reads 1024-byte chunks until read returns -1, keeping the whole content in memory. The
		// input stream is closed on success, so the caller can't reuse it. If a read throws,
		// neither stream is closed here.
		byte[] buffer = new byte[1024];
		int len = -1;
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		while ((len = inputStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		byte[] data = outStream.toByteArray();
		outStream.close();
		inputStream.close();
		return data;
	}

	/**
	 * 把二进制图片数据转换成Base64格式
	 * 
	 * @param data
	 *            图片的二进制数据操作
	 * @return
	 */
	public static String encodeToBase64String(byte[] data) {
		// Null stays null. The DEFAULT flag wraps the output with newlines, and
		// decodeBase64StringToByte accepts those newlines back.
		return data == null ? null : Base64.encodeToString(data,
				Base64.DEFAULT);
	}

	/**
	 * 
	 * 把Base64格式转换成byte
	 * 
	 * @param data
	 *            Base64格式图片数据
	 * @return
	 */
	public static byte[] decodeBase64StringToByte(String data) {
		// Invalid Base64 throws IllegalArgumentException.
		return Base64.decode(data, Base64.DEFAULT);
	}

	/**
	 * 得到二进制图片数据信息
	 * 
	 * @param bm
	 *            位图
	 * @return
	 */
	public static byte[] Bitmap2Bytes(Bitmap bm) {
		if (bm == null) {
			return null;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 has no effect, and the bytes can be larger
		// than a JPEG source.
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

	/*格式化时间*/
	
	public static String dateFormatYMD_HMS(String time){
		String result = "";
		// The string must hold epoch milliseconds. Text that isn't numeric throws
		// NumberFormatException. The result uses the default time zone.
		long timeValue = Long.valueOf(time);
		SimpleDateFormat	node_ymd_hms = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date(timeValue);
		result = node_ymd_hms.format(date);
		return result;
	}
	
	/**
	 * Same pattern as dateFormatYMD(String), but takes epoch milliseconds directly and can't fail
	 * on parsing.
	 */
	public static String dateFormatYMD(long time){
		String result = "";
		SimpleDateFormat	node_ymd_hms = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date(time);
		result = node_ymd_hms.format(date);
		return result;
	}
	public static String dateFormatYMD(String time){
		String result = "";
		SimpleDateFormat	node_ymd_hms = new SimpleDateFormat("yyyy-MM-dd");
		// Non-numeric text throws NumberFormatException here; unlike dateFormateMD, nothing is
		// caught.
		Date date = new Date(Long.valueOf(time));
		result = node_ymd_hms.format(date);
		return result;
	}


	/*
	 * 
	 * 传入的时间格式"2012-09-06" 传出格式 【09-06】
	 */
	public static String dateFormateMD(String timeString) {
		SimpleDateFormat node_ymd = new SimpleDateFormat("yyyy-MM-dd");
		
		String returnSrting = "";

		try {
			// parse reads from the start of the text and ignores anything after a valid date.
			// Unparseable input ends in the catch and returns "".
			Date date = node_ymd.parse(timeString);
			SimpleDateFormat	node_md = new SimpleDateFormat("MM-dd");
			 returnSrting = node_md.format(date);
		} catch (ParseException e) {
			returnSrting = "";
			e.printStackTrace();
		}
		return returnSrting;
}

	/*
	 * 正则验证电话号码他
	 * */
	public static boolean matchPhone(String phone){
		// Anchored to exactly 11 digits, so find() acts like a full match. 13 may be followed by
		// any digit, 15 by any digit except 4, and 18 only by 0 or 5 to 9. So "15000000000"
		// passes, while "15400000000" and "18100000000" fail.
		String regex_phone = "^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$";
		Pattern pattern = Pattern.compile(regex_phone);
		Matcher matcher = pattern.matcher(phone);
		return matcher.find();
		
	}
	
	/*
	 * 设置动画
	 * */
	public static LayoutAnimationController getListAnim(){
		
		 // Each list child fades in over 300 ms while sliding down 500 ms from one own-height
		 // above. The set's length is its longest child, 500 ms, and the 0.5 delay starts each
		 // child 250 ms after the one before.
		 AnimationSet set = new AnimationSet(true);   
	        Animation animation = new AlphaAnimation(0.0f, 1.0f);   
	        animation.setDuration(300);   
	        set.addAnimation(animation);   
	        animation = new TranslateAnimation(   
	                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,   
	                0.0f, Animation.RELATIVE_TO_SELF, -1.0f,   
	                Animation.RELATIVE_TO_SELF, 0.0f   
	        );   
	        animation.setDuration(500);   
	       set.addAnimation(animation);   
	   
	        return new LayoutAnimationController(set, 0.5f);
		
	}
	
	public static int dip2px(Context context, float dpValue) 
	{
	 // Rounds half up, so 7 dp at density 1.5 gives 10.5 + 0.5 = 11 px.
	 final float scale = context.getResources().getDisplayMetrics().density;
	 return (int) (dpValue * scale + 0.5f);
	}
	
	/**
	 * 格式化手机号
	 * @param number
	 * @return
	 */
	public static String formatNumber(String number) {
		String returnStr = null;
		// Null or empty input gives null, not an empty string.
		if (number == null || number.length() == 0) {
			return null;
		}
		// Dashes are removed first and then at most one prefix is cut. "+86-138-0000-0000" becomes
		// "+8613800000000" and then "13800000000", which isCellphone accepts. Spaces are kept.
		returnStr = number.replaceAll("-", "");
		if (returnStr.startsWith("+86")) {
			returnStr = returnStr.substring(3, returnStr.length());
		} else if (returnStr.startsWith("17951")) {
			returnStr = returnStr.substring(5, returnStr.length());
		} else if (returnStr.startsWith("12593")) {
			returnStr = returnStr.substring(5, returnStr.length());
		} else if (returnStr.startsWith("17911")) {
			returnStr = returnStr.substring(5, returnStr.length());
		}else if (returnStr.startsWith("17900")) {
			returnStr = returnStr.substring(5, returnStr.length());
		}
		return returnStr;
	}
	/**
	 * 
	 * 截取首字符
	 * 
	 */

	public static String formatAlpha(String str) {

		// Null or blank text gives "#". Otherwise the first character after trimming is checked: "
		// bob" gives "B", while a leading digit or a Chinese character gives "#".
		if (str == null)

			return "#";

		if (str.trim().length() == 0)

			return "#";

		char c = str.trim().substring(0, 1).charAt(0);

		// 正则表达式，判断首字母是否是英文字母

		Pattern pattern = Pattern.compile("^[A-Za-z]+$");

		if (pattern.matcher(c + "").matches()) {

			return (c + "").toUpperCase();

		} else

			return "#";

	}
	/*
	 * 输入法方法弹出
	 */
	public static void setInputMethod(Activity context,EditText edittext_input,boolean isShowInputSoft) {
		// showSoftInput acts on the view that has focus, so focus is requested before showing.
		// Hiding uses the view's window token with no flags.
		edittext_input.requestFocus();
		edittext_input.setFocusableInTouchMode(true);
		InputMethodManager inputManager = (InputMethodManager) edittext_input
				.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if(isShowInputSoft){
			inputManager.showSoftInput(edittext_input, 0);
		}else{
			inputManager.hideSoftInputFromWindow(edittext_input.getApplicationWindowToken(), 0);
		}

	}

	
	public static void setHideInputMethod(Activity context){
		try {
			
		// getCurrentFocus returns null when no view has focus. The exception that follows is
		// swallowed, so the call then does nothing. HIDE_NOT_ALWAYS leaves a keyboard that the
		// user forced open.
		InputMethodManager inputMethodManager = (InputMethodManager)context.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE); 
		inputMethodManager.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS); 
		} catch (Exception e) {
			
		}
	}

	/*
	 * 获取到手机通讯录手机号 返回 JSONArray【注意】请在异步中进行
	 */

	public static JSONArray getPhoneContacts(Context conx,String UID) {
		// Needs READ_CONTACTS. All contacts are queried, then each contact's numbers are fetched
		// by id, giving one query per contact. Each number becomes one object with HostId,
		// FriendName and Phone, so a contact with two numbers adds two entries and one with none
		// adds nothing. Numbers are raw, not passed through formatNumber. A null cursor gives an
		// empty array.
		JSONArray array = new JSONArray();

		ContentResolver resolver = conx.getContentResolver();

		// 获取手机联系人
		Cursor phoneCursor = resolver.query(ContactsContract.Contacts.CONTENT_URI, null, null, null,
				null);

		if (phoneCursor != null) {
			while (phoneCursor.moveToNext()) {
				// Phone.DISPLAY_NAME is used as the column name on the contacts cursor; both
				// tables expose the display name under that column.
				int nameFieldColumnIndex = phoneCursor
						.getColumnIndex(Phone.DISPLAY_NAME);
				// 得到联系人名称
				String contactName = phoneCursor
						.getString(nameFieldColumnIndex);

				// 得到联系人ID
				String contactid = phoneCursor.getString(phoneCursor
						.getColumnIndex(ContactsContract.Contacts._ID));

				// 得到联系人号码
				
				Cursor cphone = resolver.query(
						Phone.CONTENT_URI,
						null,
						Phone.CONTACT_ID + " = " + contactid, null,
						null);

				while (cphone.moveToNext()) {
					JSONObject obj = new JSONObject();
					String contactPhone = cphone.getString(cphone.getColumnIndex(
							Phone.NUMBER));
					
					try {
						obj.put("HostId", UID);
						obj.put("FriendName", contactName);
						obj.put("Phone", contactPhone);
						array.put(obj);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// Closing each per-contact cursor right away keeps only one inner cursor open at a
				// time.
				cphone.close();
			}
			phoneCursor.close();
			return array;
		}
		return array;
	}
	
	/**
	 * 获取manifest 的MetaData的值
	 */
	public static String getMetaValue(Context context, String metaKey) {
		Bundle metaData = null;
		String apiKey = null;
		// Null arguments or an unknown package give null. Bundle.getString also returns null when
		// the key is absent or the manifest value was stored as a non-string, such as a purely
		// numeric android:value, which is kept as a number.
		if (context == null || metaKey == null) {
			return null;
		}
		try {
			ApplicationInfo ai = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if (null != ai) {
				metaData = ai.metaData;
			}
			if (null != metaData) {
				apiKey = metaData.getString(metaKey);
			}
		} catch (PackageManager.NameNotFoundException e) {

		}
		return apiKey;
	}
	
	

}
