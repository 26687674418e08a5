package com.elmetia.core;

import android.content.Context;

import com.elmetia.model.DataRecord;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The countries a phone number may belong to: title = the country's name in the device's language,
 * subtitle = its dial code without "+", message = its ISO code. The records are made once and shared.
 */
public class CountryCodes {
	/**
	 * Each entry is a two-letter ISO code followed by the dial code. For example, "HK852" gives
	 * message "HK" and subtitle "852". US and CA share dial code 1.
	 */
	private static final String CODES = "CN86 HK852 MO853 TW886 US1 CA1 GB44 DE49 FR33 JP81 KR82 SG65 MY60 TH66 VN84 PH63 ID62 IN91 AU61 NZ64 RU7 BR55";
	private static ArrayList<DataRecord> all;

	public static synchronized ArrayList<DataRecord> getAll(Context context) {
		if (all == null) {
			all = new ArrayList<DataRecord>();
			// The device language is read once, on the first call. A later language change does
			// not rename the countries.
			Locale locale = context.getResources().getConfiguration().locale;
			for (String code : CODES.split(" ")) {
				DataRecord dr = new DataRecord();
				dr.message = code.substring(0, 2);
				dr.subtitle = code.substring(2);
				dr.title = new Locale("", dr.message).getDisplayCountry(locale);
				all.add(dr);
			}
		}
		// The same list is returned on every call, so callers must not change it.
		return all;
	}

	/** The record of this ISO code, null if it is not in the list. */
	public static DataRecord find(Context context, String isoCode) {
		for (DataRecord dr : getAll(context)) {
			// Matched case-insensitively, so "cn" finds "CN".
			if (dr.message.equalsIgnoreCase(isoCode)) {
				return dr;
			}
		}
		return null;
	}
}
