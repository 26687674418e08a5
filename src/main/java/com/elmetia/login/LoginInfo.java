package com.elmetia.login;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanvotec.util.PreferenceUtils;

/**
 * How the last login was made: type 1 account name, 2 phone, 3 SNS, 4 game user.
 */
public class LoginInfo {
	public int type;
	public String gameUserId;

	/** Null before any login. */
	public static LoginInfo load(Context context) {
		SharedPreferences sp = PreferenceUtils.getPreferences(context);
		// The key's presence, not the type, tells a saved login from none, since a missing type
		// would read as 0.
		if (!sp.contains("kt_login_type")) {
			return null;
		}
		LoginInfo info = new LoginInfo();
		info.type = sp.getInt("kt_login_type", 0);
		// Null for every login type but 4.
		info.gameUserId = sp.getString("kt_login_game_user_id", null);
		return info;
	}

	void save(Context context) {
		// Both values are written in one commit.
		PreferenceUtils.commit(PreferenceUtils.getEditor(context).putInt("kt_login_type", type).putString("kt_login_game_user_id", gameUserId));
	}
}
