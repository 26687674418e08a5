/*
 * Static helpers for manifest meta-data, toasts and named values in the online-parameter JSON,
 * whose data array holds objects with name and value fields.
 */
package cymezo.dorletor.agent.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

public final class Utils {

	/**
	 * 读取 AndroidManifest 中 application 的 meta-data，没有时返回 null
	 */
	public static String getMetaDataKey(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			if (info.metaData == null || info.metaData.get(key) == null) {
				return null;
			}
			// String.valueOf returns non-string meta-data, such as numbers or booleans, as text.
			return String.valueOf(info.metaData.get(key));
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showLongToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}

	/**
	 * 在线参数 data 数组中 name 对应的 value，没有时返回 ""
	 */
	public static String getJSONStringConfig(JSONObject online, String name) {
		JSONArray data = online.optJSONArray("data");
		// The first matching item wins; a missing data array or no match gives the empty string.
		for (int i = 0; data != null && i < data.length(); i++) {
			JSONObject item = data.optJSONObject(i);
			if (item != null && name.equals(item.optString("name"))) {
				return item.optString("value");
			}
		}
		return "";
	}

	public static int getJSONIntConfig(JSONObject online, String name) {
		try {
			// A missing, empty or non-numeric value becomes 0, so a stored 0 looks the same as an
			// absent one.
			return Integer.parseInt(getJSONStringConfig(online, name));
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
