/*
 * Keeps a static queue of APK URLs and downloads one at a time with xUtils HttpUtils into a
 * per-URL file on external storage, then opens the system package installer on the file.
 * download() queues a URL and its optional TaskData and starts work only when no download is
 * running. Each finish path (file already saved, success, failure) calls next(), which drops the
 * queue head and calls download() again for the new head. init() must run before download() is
 * given TaskData; it also registers a receiver that reports an install when the added package name
 * equals a queued project key.
 */
package cymezo.dorletor.apk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import cymezo.dorletor.general.RUtils;
import cymezo.dorletor.general.TaskData;

import org.json.JSONException;

public class ApkHandler {
	/**
	 * URL of the download now running; set only when an HTTP download starts.
	 */
	private static String _url;
	/**
	 * True while an HTTP download runs, so that a second call only queues its URL.
	 */
	private static Boolean _isDownload = false;
	/**
	 * Pending URLs in order; the head is the one being handled, and next() removes it.
	 */
	private static List<String> _task;
	/**
	 * Project key to TaskData, read by the install receiver; null until init() runs.
	 */
	private static Map<String, TaskData> _taskDataMaps;
	/**
	 * URL to TaskData, so next() can pass each queued URL its own data when its turn comes.
	 */
	private static Map<String, TaskData> _queuedData = new HashMap<String, TaskData>();

	public static void download(String url) {
		download(url, null);
	}

	public static void download(String url, final TaskData data) {
		// Created on the first call, with the busy flag reset along with it.
		if (_task == null) {
			_isDownload = false;
			_task = new LinkedList<String>();
		}
		try {
			if (data != null) {
				_queuedData.put(url, data);
				Log.i("CymeZo", "新增项目：" + data.getProjectKey());
				_taskDataMaps.put(data.getProjectKey(), data);
			} else {
				Log.i("CymeZo", "任务数据为空");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A URL already in the queue is not added again, but the call still goes on below.
		if (_task.indexOf(url) != -1) {
			Log.i("CymeZo", "存在任务：" + url);
		} else {
			_task.add(url);
		}

		if (_isDownload) {
			Log.i("CymeZo", "已有任务在进行下载...");
		} else if (Environment.getExternalStorageDirectory().exists() == false) {
			RUtils.showLongToast(RUtils.getContext(),"无法进行下载，因为你的SD卡不存在或者已无空间");
			_task.clear();
			_queuedData.clear();
		} else {
			// A file already saved for this URL is installed with no network use, and next() then
			// chains into the following URL.
			File apkFile = checkApkExist(url);
			if (apkFile != null) {
				Log.i("CymeZo", "已存在本地");
				installation(apkFile);
				next();
			} else {
				_isDownload = true;
				_url = url;
				// Same path rule as checkApkExist, so a finished download is found as saved the
				// next time.
				String filePath = Environment.getExternalStorageDirectory() + "/KengGameDownload";
				filePath += "/" + getNamePath(_url) + ".apk";
				HttpUtils http = new HttpUtils();
				Log.i("CymeZo", "目标：" + filePath);
				http.download(_url, filePath, new RequestCallBack<File>() {
					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						Log.i("CymeZo", "下载完成");
						installation(responseInfo.result);
						// Only the TaskData passed to this call is reported; null data skips the
						// report.
						if (data != null) {
							data.doDownloadMonitorUrl();
						}
						next();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.i("CymeZo", "下载失败" + msg);
						RUtils.showLongToast(RUtils.getContext(),"下载失败");
						// A failure still moves the queue on, so one bad URL does not hold up the
						// rest.
						next();
					}
				});

			}
		}
	}

	/**
	 * Runs once per finished URL and treats the head as the URL just handled.
	 */
	private static void next() {
		_isDownload = false;
		if (_task != null && _task.size() > 0) {
			_queuedData.remove(_task.remove(0));
			if (_task.size() > 0) {
				// Starts the new head with its saved TaskData, or null if none was given.
				download(_task.get(0), _queuedData.get(_task.get(0)));
			}
		}
	}

	/**
	 * 将一个InputStream里面的数据写入到SD卡中
	 */
	public static File write2SDFromInput(String path, InputStream input) {
		// Returns null on any IOException and does not delete a partly written file; the input
		// stream is never closed here, so the caller must close it.
		File file = null;
		OutputStream output = null;
		try {
			file = new File(path);
			output = new FileOutputStream(file);
			byte buffer[] = new byte[4 * 1024];
			/**
			 * 这里是每次循环读取 4kb 数据，然后写入到文件中，直到数据读取完毕为止
			 */
			while (true) {
				int temp = input.read(buffer);
				if (temp == -1) {
					break;
				}
				output.write(buffer, 0, temp);
			}
			output.flush();
		} catch (IOException e) {
			e.printStackTrace();
			file = null;
		} finally {
			try {
				if (output != null) {
					output.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return file;
	}

	/**
	 * Returns the saved APK for a URL, or null if no file exists at the derived path.
	 */
	private static File checkApkExist(String url) {
		String filePath = Environment.getExternalStorageDirectory() + "/KengGameDownload";
		filePath += "/" + getNamePath(url) + ".apk";
		File file = new File(filePath);
		if (file.exists() == false) {
			file = null;
		}
		return file;
	}

	private static String getNamePath(String purl) {
		return MD5(purl.replaceAll("http://", "").replaceAll("/", "_").replaceAll(".apk", ""));
	}

	/**
	 * Each char is cut to its low byte before hashing, so only ASCII text maps one to one; the
	 * result is 32 lowercase hex digits, or an empty string if MD5 is unavailable.
	 */
	public static String MD5(String inStr) {
		MessageDigest md5 = null;
		try {
			md5 = MessageDigest.getInstance("MD5");
		} catch (Exception e) {
			System.out.println(e.toString());
			e.printStackTrace();
			return "";
		}
		char[] charArray = inStr.toCharArray();
		byte[] byteArray = new byte[charArray.length];

		for (int i = 0; i < charArray.length; i++)
			byteArray[i] = (byte) charArray[i];
		byte[] md5Bytes = md5.digest(byteArray);
		StringBuffer hexValue = new StringBuffer();
		for (int i = 0; i < md5Bytes.length; i++) {
			// The 0xff mask turns a signed byte such as -1 into 255, and values under 16 get a
			// leading zero so every byte is two digits, e.g. 10 gives 0a.
			int val = ((int) md5Bytes[i]) & 0xff;
			if (val < 16)
				hexValue.append("0");
			hexValue.append(Integer.toHexString(val));
		}
		return hexValue.toString();
	}

	/**
	 * Returns false and launches nothing if the file is missing.
	 */
	public static Boolean installation(File file) {
		Log.i("CymeZo", "安装：" + file.getName());

		if (file.exists() == false) {
			return false;
		}
		Intent intent = new Intent();
		// NEW_TASK lets startActivity work when the context is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);// 设置意图的动作
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		RUtils.getContext().startActivity(intent);
		return true;
	}

	/**
	 * Calling this again registers the receiver a second time and discards all tracked project
	 * keys.
	 */
	public static void init() {
		_taskDataMaps = new HashMap<String, TaskData>();
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
		intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
		intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		intentFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
		// Package broadcasts carry a package: data URI, which this scheme matches.
		intentFilter.addDataScheme("package");
		RUtils.getContext().registerReceiver(apkInstallListener, intentFilter);
	}

	private static final BroadcastReceiver apkInstallListener = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
				// 接受安装广播
				String packageSchema = "package:";
				// toUri(0) gives text like package:com.a.b#Intent;...;end, and the two substrings
				// keep what lies between package: and #, here com.a.b.
				String packageName = intent.toUri(0);
				packageName = packageName.substring(packageName.indexOf(packageSchema) + packageSchema.length(),
						packageName.length());

				packageName = packageName.substring(0, packageName.indexOf("#"));
				// 开始分析刚刚下载的应用
				for (String key : _taskDataMaps.keySet()) {
					if (key.equals(packageName)) {
						System.out.println("应用已成功安装：" + packageName);
						_taskDataMaps.get(key).doInstallMonitorUrl();

						_taskDataMaps.remove(key);
						// The break matters: going on iterating the key set after removing from
						// the map would fail on the next step.
						break;
					}
				}
			} else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
				// 接受卸载广播
			} else if (Intent.ACTION_PACKAGE_REPLACED.equals(intent.getAction())) {

			}

		}
	};
}
