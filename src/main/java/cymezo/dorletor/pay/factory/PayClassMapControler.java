/*
 * Fixed table from platform name to the class name of the Pay subclass that PayManager.init loads
 * by reflection.
 */
package cymezo.dorletor.pay.factory;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 支付平台名与支付渠道类名的对应表
 */
public class PayClassMapControler {

	/** 短信（运营商）支付渠道 */
	public static final String MOBILE_PLATFORM = "telecom3";

	/**
	 * Insertion order is kept, so getSDKPlatformNames lists the first entry before
	 * MOBILE_PLATFORM; getClassName gives null for an unknown name.
	 */
	private static final Map<String, String> CLASS_MAP = new LinkedHashMap<String, String>();

	static {
		CLASS_MAP.put("alipay", "com.dorletor.pay.LibPayAlipay.LibPayAlipay");
		CLASS_MAP.put(MOBILE_PLATFORM, "com.dorletor.pay.libpaytelecom3.LibPayTelecom3");
	}

	public static String[] getSDKPlatformNames() {
		return CLASS_MAP.keySet().toArray(new String[0]);
	}

	public static String getClassName(String platformName) {
		return CLASS_MAP.get(platformName);
	}
}
