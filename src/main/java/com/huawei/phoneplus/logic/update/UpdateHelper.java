/*
 * Static helpers for the in-app update flow, plus a few shared utilities. checkNeedUpdate combines
 * findApkFile, the installed package info and the LocalVersion and LocalVersionSize strings from
 * the phoneplus preferences to decide whether a downloaded APK in the files directory should be
 * installed. Otherwise it deletes the APK and records forceUpdateFlag as 0. The remaining methods
 * read this package's version info, run chmod, show toasts, read and write preferences, format
 * percentages, build locale tags, look up a launcher shortcut and strip a UTF-8 byte-order mark
 * from a stream.
 */
package com.huawei.phoneplus.logic.update;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.huawei.phoneplus.R;
import com.huawei.phoneplus.util.AppState;
import com.huawei.phoneplus.util.PhonePlusLog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * 版本升级助手类
 */
public class UpdateHelper {
	// 服务器发送数据的端口
	public static final int SERVICE_PORT = 9000;

	// 推送端口
	public static final int PUSH_PORT = 9000;

	// sip端口
	public static final int SIP_PORT = 5060;

	public static final String KEY_URL = "url";
	public static final String KEY_MD5 = "md5";
	public static final String KEY_SIZE = "size";
	public static final String KEY_SPATH = "spath";
	public static final String KEY_DPATH = "dpath";
	public static final String KEY_VERSION_NAME = "versionName";
	public static final String KEY_VERSION_CODE = "versionCode";

	public static final String CHECK_UPDATE_URL = "http://update.example/callplus/v2/CheckEx.action?latest=true";
	public static final String REPORT_UPDATE_URL = "http://update.example/callplus/v2/UpdateReport.action";
	public static final String KEY_FILE_PATH_CAMEL = "filePath";
	public static final String KEY_PACKAGE_NAME = "packageName";

	// 存放下载更新包路径的文件名
	public static final String PREF_DOWNLOAD_PONE = "download_pone";
	public static final String KEY_FILE_PATH = "file_path";

	public static final String KEY_LANGUAGE = "language";
	public static final String KEY_FEATURE = "feature";

	/**
	 * 获取程序包信息
	 * @param context 上下文
	 * @return 返回PackageInfo对象
	 */
	public static PackageInfo getPackageInfo(Context context) {
		PackageInfo packageInfo = null;
		if (context != null) {
			 PackageManager pm = context.getPackageManager();
			 try {
				 packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
			 } catch (PackageManager.NameNotFoundException e) {
				 PhonePlusLog.logInfo(8, UpdateHelper.class, e.toString());
			 }
		}
		return packageInfo;
	}

	/**
	 * 获取程序包的版本号
	 * @param context 上下文
	 * @return 返回版本号
	 */
	 public static int getVersionCode(Context context) {
		 // getPackageInfo returns null for a null context or an unknown package, and that null is
		 // dereferenced here, so callers must pass a valid context.
		 return getPackageInfo(context).versionCode;
	 }

	 /**
	  * 取得版本名称
	  * 
	  * @param context
	  *            上下文
	  * @return 版本名称
	  */
	 public static String getVersionName(Context context) {
		 // Has the same precondition as getVersionCode.
		 return getPackageInfo(context).versionName;
	 }

	 /**
	  * 修改文件的权限为 chmod 755
	  * 
	  * @param path
	  *            文件的绝对路径
	  */
	 public static void chmodFile(String path) {
		 // exec only starts the chmod process and its exit status is not awaited, so the success
		 // log means the command was launched.
		 try {
			 File destFile = new File(path);
			 String[] command = new String[] { "chmod", "755", destFile.getAbsolutePath() };
			 Runtime runtime = Runtime.getRuntime();
			 runtime.exec(command);
			 PhonePlusLog.logInfo("修改文件权限成功:" + destFile.getAbsolutePath());
		 } catch (IOException e) {
			 PhonePlusLog.logInfo(8, UpdateHelper.class, " modify permission fail:" + e.toString());
		 }
	 }

	 /**
	  * 查找已安装应用的包信息
	  * 
	  * @param packageName 应用包名
	  * @return 已安装应用的包信息
	  */
	 public static PackageInfo getInstalledPackageInfo(String packageName) {
		 // Returns null when the package is not installed; NameNotFoundException is treated as
		 // that case.
		 PackageManager pm = AppState.appContext.getPackageManager();
		 PackageInfo info = null;
		 try {
			 info = pm.getPackageInfo(packageName, 0);
		 } catch (PackageManager.NameNotFoundException e) {
			 // 未安装
		 }
		 return info;
	 }

	 /**
	  * Returns only the file name, not a path, of the first entry in listing order whose name ends
	  * in .apk in any letter case. Returns null when none is found.
	  */
	 public static String findApkFile() {
		 String apkName = null;
		 File destFileDir = new File(AppState.appContext.getFilesDir() + "");
		 if (destFileDir.isDirectory()) {
			 String[] children = destFileDir.list();
			 for (String filename : children) {
				 if (filename.toLowerCase().endsWith(".apk")) {
					 apkName = filename;
					 PhonePlusLog.logInfo("file path:" + AppState.appContext.getFilesDir() +" has file!");
					 break;
				 }
			 }
		 }
		 return apkName;
	 }

	 /**
	  * 检查是否需要更新
	  * @return 是否需要更新
	  */
	 public static boolean checkNeedUpdate() {
		 String apkName = findApkFile();
		 File file = new File(AppState.appContext.getFilesDir() + File.separator + apkName);
		 String lastVSize = getPreference("phoneplus", "LocalVersionSize");
		 if (TextUtils.isEmpty(lastVSize)) {
			 lastVSize = "0";
		 }

		 String lastVersion = getPreference("phoneplus", "LocalVersion");
		 if (TextUtils.isEmpty(lastVersion)) {
			 lastVersion = "0";
		 }

		 boolean needUpdateFlag = false;
		 // 获取已安装应用的包信息
		 PackageInfo info = getInstalledPackageInfo("com.huawei.phoneplus");
		 if (info != null) {
			 // Only the text after the last colon is parsed; for example, a saved value ending in
			 // ":57" yields 57. If parsing fails, localVersionCode stays 0.
			 if (lastVersion.contains(":")) {
				 lastVersion = lastVersion.substring((lastVersion.lastIndexOf(":") + 1));
			 }
			 int localVersionCode = 0;
			 try {
				 localVersionCode = Integer.valueOf(lastVersion);
			 } catch (NumberFormatException e) {
				 PhonePlusLog.logInfo("localVersionCode: "+ e.toString());
			 }
			 // 当前已安装的版本号
			 int versionCode = info.versionCode;
			 // An empty saved size defaults to 0 above, but any other non-numeric value makes this
			 // constructor throw NumberFormatException.
			 BigDecimal lastVS = new BigDecimal(lastVSize);
			 BigDecimal localVS = new BigDecimal(file.length());
			 // 如果上一版本文件存在，本地文件兄大小相等且当前版本号小于上一版本
			 if (file.exists() && (lastVS.compareTo(localVS) == 0) && localVersionCode > versionCode) {
				 needUpdateFlag = true;
			 } else if (file.exists() && (lastVS.compareTo(localVS) != 0 || versionCode >= localVersionCode)) {
				 // 删除上一版本的安装包
				 file.delete();
				 savePreference("forceUpdateFlag", "0");
				 PhonePlusLog.logInfo("delete last version apk ");
			 }
		 }
		 return needUpdateFlag;
	 }

	 /**
	  * Toast工具方法,统一显示
	  * 
	  * @param resid
	  *            对应的资源文件
	  */
	 public static void showToast(int resid) {
		 Toast.makeText(AppState.appContext, resid, Toast.LENGTH_SHORT).show();
	 }

	 public static String getPackageName() {
		 return AppState.appContext.getPackageName();
	 }

	 public static String getAppUpdateClassName() {
		 return AppState.appContext.getPackageName() + ".logic.AppUpdate";
	 }

	 /**
	  * Always writes to the phoneplus preferences, the same file checkNeedUpdate reads; commit
	  * writes synchronously.
	  */
	 public static void savePreference(String key, String value) {
		 SharedPreferences preferences = AppState.appContext.getSharedPreferences("phoneplus", Context.MODE_PRIVATE);
		 SharedPreferences.Editor editor = preferences.edit();
		 editor.putString(key, value);
		 editor.commit();
	 }

	 /**
	  * Missing keys come back as an empty string rather than null.
	  */
	 public static String getPreference(String preferencesName, String key) {
		 SharedPreferences preferences = AppState.appContext.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
		 return preferences.getString(key, "");
	 }

	 /**
	  * Looks in the launcher2 favorites provider for a row titled with this app's name. Returns
	  * true if at least one row exists, and false when no row matches or the provider returns no
	  * cursor.
	  */
	 public static boolean hasLauncherShortcut(Context context) {
		 final String uriStr;
		 uriStr = "content://com.android.launcher2.settings/favorites?notify=true";
		 final Uri contentUri = Uri.parse(uriStr);
		 final ContentResolver resolver = context.getContentResolver();
		 final Cursor numbers = resolver.query(contentUri, null, "title=?", new String[] { context.getString(R.string.app_name) }, null);

		 boolean result = false;
		 if (numbers != null) {
			 if (numbers.moveToFirst()) {
				 result = true;
			 }
			 numbers.close();
		 }
		 return result;
	 }

	 /**
	  * 百分比计算
	  * @param totalCount 总数
	  * @param count 需要计算的数
	  * @param digits 百分比后面跟几位小数
	  * @return 百分比值
	  */
	 public static String formatPercent(int totalCount, int count, int digits) {
		 // The % pattern scales by 100, and digits caps the decimals with half-up rounding:
		 // totalCount 3, count 1 and digits 2 give 33.33%. The division is in float, so a zero
		 // totalCount does not throw.
		 DecimalFormat dFormat = new DecimalFormat("#.0%");
		 dFormat.setMaximumFractionDigits(digits);
		 dFormat.setRoundingMode(RoundingMode.HALF_UP);

		 float percent = count / (float) totalCount;

		 return dFormat.format(percent);
	 }

	 /**
	  * 取得区域标识结构如zh-cn,en-us
	  * @param context 上下文
	  * @return 区域标识
	  */
	 public static String getLocaleTag(Context context) {
		 Configuration config = context.getResources().getConfiguration();
		 String language = config.locale.getLanguage();
		 String region = config.locale.getCountry();

		 // Joins language and country with a hyphen and lowercases the result, so zh and CN give
		 // zh-cn; an empty country leaves a trailing hyphen.
		 return new StringBuilder(language).append('-').append(region).toString().toLowerCase();
	 }

	 public static InputStream skipUtf8Bom(InputStream in) throws IOException {
		 // A pushback capacity of 2 is exactly enough to restore the first two bytes when they
		 // only partly match the mark. Callers must read from the returned stream, not from in.
		 PushbackInputStream pushBackStream = new PushbackInputStream(in, 2);
		 int firstByte = pushBackStream.read();
		 // 跳过UTF-8的BOM头(EF BB BF)
		 if (firstByte != 0xEF) {
			 // End of stream is not pushed back, so an empty input stays empty.
			 if (firstByte != -1) {
				 pushBackStream.unread(firstByte);
			 }
		 } else {
			 // After EF, a byte other than BB is unread before EF, so the stream resumes as EF
			 // followed by that byte.
			 int secondByte = pushBackStream.read();
			 if (secondByte != 0xBB) {
				 if (secondByte != -1) {
					 pushBackStream.unread(secondByte);
				 }
				 pushBackStream.unread(0xEF);
			 } else {
				 int thirdByte = pushBackStream.read();
				 // EF BB followed by anything else, including end of stream, is rejected with
				 // IOException; a full mark is consumed.
				 if (thirdByte != 0xBF) {
					 throw new IOException("错误的UTF-8格式文件");
				 }
			 }
		 }
		 return pushBackStream;
	 }
}
