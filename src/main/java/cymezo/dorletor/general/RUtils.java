/*
 * Static helpers around one stored application context, which init sets and getContext returns
 * (null before init). The start callback set here is read by WebActivity when it finishes, and
 * openWebView passes its URL to that activity as the "url" extra.
 */
package cymezo.dorletor.general;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Toast;

/**
 * 资源与应用工具
 */
public class RUtils {

	private static Context _context;
	private static RunCallBack _startRunCall;

	public static void init(Context context) {
		// The application context is kept, not the one passed, so this static field does not hold
		// a finished activity.
		_context = context.getApplicationContext();
	}

	public static Context getContext() {
		return _context;
	}

	public static int getIdByName(Context context, String type, String name) {
		// Gives 0 when no resource of that type and name exists.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static void showLongToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}

	/**
	 * 开屏广告打开网页后，网页关闭时执行的回调
	 */
	public static void setStartRunCall(RunCallBack call) {
		_startRunCall = call;
	}

	public static RunCallBack getStartRunCall() {
		return _startRunCall;
	}

	public static Boolean checkApp(Context context, String pkg) {
		try {
			context.getPackageManager().getPackageInfo(pkg, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static Boolean startApplication(Context context, String pkg) {
		// Null when the package is absent or has no launch activity, which gives false.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
		if (intent == null) {
			return false;
		}
		// Needed when the context is not an Activity, such as the stored application context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		return true;
	}

	public static void close(Context context) {
		if (context instanceof Activity) {
			((Activity) context).finish();
		}
		// Ends the whole process whether or not the context was an activity.
		System.exit(0);
	}

	/**
	 * 以网页界面打开地址
	 */
	public static void openWebView(Context context, String url) throws ClassNotFoundException {
		Intent intent = new Intent(context, Class.forName("cymezo.dorletor.vector.WebActivity"));
		intent.putExtra("url", url);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
