/*
 * Starts the community SDK from the stored state, then refreshes it from the server. Contexts,
 * resource ids, the saved base info, the CoreConfig switches and the stored login are all set up
 * before any request goes out. A request for the app's base info then carries the manifest's
 * ELMETIA_APPKEY. When it succeeds, the base info is parsed, saved and fed to CoreConfig again,
 * and the message store loads only while the community is enabled.
 */
package com.dorletor.elmetia;

import android.content.Context;

import com.elmetia.core.ApiUrls;
import com.elmetia.core.AppContext;
import com.elmetia.core.CoreConfig;
import com.elmetia.core.MessageStore;
import com.elmetia.login.LoginManager;
import com.elmetia.model.BaseInfo;
import com.elmetia.net.RequestManager;
import com.lanvotec.net.KTNetRequest;
import com.lanvotec.net.KTNetRequestListener;
import com.lanvotec.plugin.sns.resources.ResourceIds;
import com.lanvotec.util.KTLog;

import cymezo.dorletor.other.ElmeTiaExtension;

/**
 * The community SDK's start, loaded by ElmeTiaAgent by name: contexts, resource ids, the stored
 * login and base info, then the app's base info from the server and, the community enabled, its
 * messages.
 */
public class ElmeTiaSDK implements ElmeTiaExtension {
	private static ElmeTiaSDK instance;

	/**
	 * Being synchronized, two threads calling this at the same moment still end up sharing one
	 * instance.
	 */
	public static synchronized ElmeTiaSDK getInstance() {
		if (instance == null) {
			instance = new ElmeTiaSDK();
		}
		return instance;
	}

	@Override
	public void init(Context context) {
		AppContext.init(context);
		final Context app = AppContext.getInstance();
		ResourceIds.loadResourceIds(app);
		BaseInfo.loadFromPrefs(app);
		// This first update makes the switches reflect the base info from preferences before the
		// server's answer arrives.
		CoreConfig.update();
		LoginManager.restore(app);
		KTNetRequest req = RequestManager.createRequest(ApiUrls.buildUrl("app/baseinfo"), false, new KTNetRequestListener() {
			@Override
			public void onNetRequestComplete(KTNetRequest request, boolean success, Object successObj, Object failureObj) {
				if (success) {
					// Parsing happens before saving and before the second CoreConfig update, so
					// both of them work on the new values.
					BaseInfo.parseBaseInfo(successObj.toString());
					BaseInfo.saveToPrefs(app);
					CoreConfig.update();
					KTLog.d("ElmeTia", "基础信息已加载: " + BaseInfo.appName + (BaseInfo.isEnabled() ? "" : " (已关闭)"));
					if (BaseInfo.isEnabled()) {
						MessageStore.getInstance().load();
					}
				} else {
					// On failure nothing is reset, so the base info and switches loaded from
					// preferences stay in effect.
					KTLog.d("ElmeTia", "基础信息加载失败: " + failureObj);
				}
			}
		});
		req.addParameter("appkey", AppContext.getMetaData("ELMETIA_APPKEY"));
		RequestManager.send(req);
	}
}
