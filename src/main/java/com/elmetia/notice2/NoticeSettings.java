package com.elmetia.notice2;

import com.elmetia.open.KTAccountManager;

/**
 * Options for one notice dialog, filled by showNotice and read by showDialog and NoticeController.
 */
public class NoticeSettings {
	public boolean showCloseButton = true;
	public KTAccountManager.KTLoginListener loginListener;
	public NoticeDialog dialog;
	public boolean persistent;
	public int skin;
	
}
