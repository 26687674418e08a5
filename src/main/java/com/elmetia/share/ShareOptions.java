/*
 * Settings that SnsShareHelper.shareToSns reads for one share: status text, event names and a
 * reward flag.
 */
package com.elmetia.share;

public class ShareOptions {
	public boolean cancelable;
	public String shareMessage;
	public String statusText;
	public String startEvent;
	public String successEvent;
	public boolean rewardOnSuccess;

}
