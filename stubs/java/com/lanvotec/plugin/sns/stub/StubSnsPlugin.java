// Stand-in for an SNS sign-in network's SDK plugin (e.g. Weibo): it "authorizes" as the social
// network user set in userId (null: the user cancels), keeps the statuses posted to it and lists
// that user's friends on the network, those in FRIENDS.
package com.lanvotec.plugin.sns.stub;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.Drawable;

import com.lanvotec.plugin.KTPlugin;
import com.lanvotec.plugin.KTPluginError;
import com.lanvotec.plugin.KTPluginExecutor;
import com.lanvotec.plugin.sns.KTSNSUser;

import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class StubSnsPlugin extends KTPlugin {
	public static volatile String userId = "sns-10001";
	public static volatile String nickname = "微博玩家";
	public static final List<Hashtable<String, Object>> POSTS = new CopyOnWriteArrayList<>();
	public static final List<KTSNSUser> FRIENDS = new CopyOnWriteArrayList<>();

	@Override
	public String getName(Context context) {
		return "stubsns";
	}

	@Override
	public String getLocalizedName(Context context) {
		return "StubSNS";
	}

	@Override
	public Drawable getIcon(Context context, String size) {
		// A plain blue square of 48 dp: the network's icon in the login grid.
		GradientDrawable icon = new GradientDrawable();
		icon.setColor(0xFF2E86DE);
		int side = (int) (48 * context.getResources().getDisplayMetrics().density);
		icon.setSize(side, side);
		return icon;
	}

	@Override
	public boolean supports(String action, String region) {
		return "authorize".equals(action) || "post_status".equals(action) || "friends".equals(action);
	}

	@Override
	public Object getProperty(String key) {
		return "image.type".equals(key) ? "photo" : "image.path.type".equals(key) ? "url" : null;
	}

	@Override
	public void execute(Activity activity, String action, Hashtable<String, Object> params, KTPluginExecutor.Callback callback) {
		if (userId == null) {
			callback.onExecutionFailure(new KTPluginError(11005, "cancelled"));
		} else if ("authorize".equals(action)) {
			callback.onExecutionSuccess(new KTSNSUser(userId, nickname));
		} else if ("friends".equals(action)) {
			callback.onExecutionSuccess(new java.util.ArrayList<>(FRIENDS));
		} else {
			POSTS.add(params);
			callback.onExecutionSuccess(null);
		}
	}
}
