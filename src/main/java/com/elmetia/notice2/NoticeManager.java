/*
 * Static coordinator that shows queued messages from MessageStore.queue one at a time. showNotice
 * takes the head of the queue, builds NoticeSettings and posts it to a main-looper Handler, whose
 * message 0 calls showDialog to create a NoticeController, push it onto the shared
 * ControllerManager and show it in a NoticeDialog. The static flags loginPending and queueCount
 * gate re-entry: showNotice does nothing while loginPending is true, and the close paths either
 * chain to the next queued message or clear the queue and re-enqueue the last history entry.
 * reset() tears everything down and restores the flags.
 */
package com.elmetia.notice2;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.lanvotec.notification.Notification;
import com.lanvotec.notification.NotificationCenter;
import com.elmetia.analytics.EventLogger;
import com.elmetia.core.AppContext;
import com.elmetia.core.MessageStore;
import com.elmetia.model.BaseInfo;
import com.elmetia.model.Message2;
import com.elmetia.open.KTAccountManager;
import com.elmetia.open.KTError;
import com.elmetia.record.NoticeRecorder;
import com.lanvotec.plugin.sns.resources.ResourceIds.DrawableRes;
import com.lanvotec.plugin.sns.resources.ResourceIds.IdRes;
import com.lanvotec.plugin.sns.resources.ResourceIds.LayoutRes;
import com.elmetia.widget.ControllerManager;

import java.util.Observable;
import java.util.Observer;

public class NoticeManager {
	private static ControllerManager popupManager;

	private static Message2 currentInfo;
	public static boolean loginPending = false;

	/**
	 * Starts at 1 and each showNotice subtracts one; the close paths chain to another notice only
	 * while it is above 0, and reset() or a drained queue puts it back to 1. Trace: showNotice
	 * sets 0, the close button sees 0, clears the queue and restores 1.
	 */
	private static int queueCount = 1;

	static {
		NotificationCenter.addObserver(new Observer() {
			@Override
			public void update(Observable observable, Object data) {
				if (data != null && data instanceof Notification) {
					Notification nc = (Notification) data;
				}
			}
		}, "elmetia.notification.core.activity.resume");
	}

	/**
	 * Created lazily under the class lock; reset() sets it back to null so the next call builds a
	 * fresh manager.
	 */
	public static synchronized ControllerManager getPopupManager() {
		if (popupManager == null) {
			popupManager = new ControllerManager(AppContext.getContext());
		}
		return popupManager;
	}

	public static void showNotice(final int popupSkin, KTAccountManager.KTLoginListener listener) {
		if (loginPending || MessageStore.queue.isEmpty()) {
			return;
		}
		loginPending = true;
		queueCount--;
		// The head is only read here; it leaves the queue when one of the close paths removes it.
		currentInfo = MessageStore.queue.get(0);
		// When the feature is disabled the listener gets a failure and loginPending is released,
		// while queueCount keeps its decrement.
		if (!BaseInfo.isEnabled()) {
			if (listener != null) {
				String reason = "ElmeTia Feature is disabled in portal side";
				listener.onLoginResult(false, null, new KTError(0, reason));
			}
			loginPending = false;
			return;
		}
		final NoticeSettings settings = new NoticeSettings();
		settings.showCloseButton = true;
		settings.loginListener = listener;
		settings.persistent = false;
		
		settings.skin = popupSkin;

		// The dialog is built on the main thread through message 0 of the callback handler.
		Handler callbackHandler = createCallbackHandler();
		callbackHandler.sendMessage(callbackHandler.obtainMessage(0, settings));
	}

	public static void showDialog(final NoticeSettings settings) {
		final Context ctx = AppContext.getContext();
		final ControllerManager manager = getPopupManager();

		NoticeController.OnNoticeCloseListener onNoticeIsCloseListener = new NoticeController.OnNoticeCloseListener() {
			@Override
			public void onClose(boolean isShowing, Message2 gameInform) {
				NoticeRecorder.getInstance().record(gameInform);
				MessageStore.queue.remove(gameInform);
				loginPending = isShowing;
				if (settings.loginListener != null) {
					String reason = "Cancelled";
					KTError error = new KTError(0, reason);
					settings.loginListener.onLoginResult(false, null, error);
				}
				if (MessageStore.queue.size() > 0 && queueCount > 0) {
					showNotice(settings.skin, null);
				} else {
					MessageStore.queue.clear();
					queueCount = 1;
					if (MessageStore.history.size() > 0) {
						MessageStore.getInstance().enqueue(MessageStore.history.get(MessageStore.history.size() - 1));
					}
				}
			}
		};
		// Builds the page for currentInfo, the message chosen by the last showNotice.
		NoticeController noticeController = new NoticeController(AppContext.getContext(), currentInfo, settings, onNoticeIsCloseListener);
		manager.push(ctx, noticeController, null, null);

		NoticeDialog d = new NoticeDialog(ctx, manager);
		settings.dialog = d;

		// Inflating through getLayoutInflater requires AppContext's context to be an Activity.
		ViewGroup group = (ViewGroup) ((Activity) ctx).getLayoutInflater().inflate(LayoutRes.noticeDialog, null);

		dialog = d;
		dialog.setRootView(group);

		applySkin(ctx, group, settings);

		final View closeButton = group.findViewById(IdRes.noticeCloseButton);
		final Window window = d.getWindow();
		final WindowManager winMan = window.getWindowManager();
		final Display disp = winMan.getDefaultDisplay();

		// The window is stretched to the full display width and height.
		window.setLayout(disp.getWidth(), disp.getHeight());
		WindowManager.LayoutParams lp = d.getWindow().getAttributes();
		lp.width = disp.getWidth();
		d.getWindow().setAttributes(lp);

		d.show();

		final ViewGroup popupContainer = (ViewGroup) group.findViewById(IdRes.popupContainer);
		// A View can have only one parent, so the reused manager's root is detached from any
		// previous container before it is added here.
		ViewGroup parent = (ViewGroup) manager.getRootView().getParent();
		if (null != parent) {
			if (parent.indexOfChild(manager.getRootView()) != -1) {
				parent.removeView(manager.getRootView());
			}
		}
		popupContainer.addView(manager.getRootView());

		// close button
		if (settings.showCloseButton) {
			closeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Same steps as the controller's onClose path, except it also closes the
					// dialog and always forces loginPending to false.
					NoticeRecorder.getInstance().record(currentInfo);
					MessageStore.queue.remove(currentInfo);
					loginPending = false;
					close();
					if (settings.loginListener != null) {
						String reason = "Cancelled";
						KTError error = new KTError(0, reason);
						settings.loginListener.onLoginResult(false, null, error);
					}
					if (MessageStore.queue.size() > 0 && queueCount > 0) {
						showNotice(settings.skin, null);
					} else {
						MessageStore.queue.clear();
						queueCount = 1;
						if (MessageStore.history.size() > 0) {
							MessageStore.getInstance().enqueue(MessageStore.history.get(MessageStore.history.size() - 1));
						}
					}
				}
			});
		} else {
			closeButton.setVisibility(View.GONE);
		}

		// event tracking
		EventLogger.logUsage(ctx);
	}

	private static void applySkin(Context context, View popupView, NoticeSettings settings) {
		// Only skin 1 changes the background; any other value keeps the layout's default.
		if (settings.skin == 1) {
			View contentView = popupView.findViewById(IdRes.noticeSkinContent);
			contentView.setBackgroundResource(DrawableRes.noticeSkinBackground);
		}
	}

	// Dialog
	static NoticeDialog dialog;

	/**
	 * Destroys the page stack, closes the dialog, then clears every static field back to its start
	 * value.
	 */
	public static void reset() {
		if (popupManager != null) {
			popupManager.destroy(AppContext.getContext());
		}
		if (dialog != null) {
			dialog.close(AppContext.getContext());
		}
		dialog = null;
		currentInfo = null;
		loginPending = false;
		queueCount = 1;
		popupManager = null;
	}

	public static void close() {
		reset();
	}

	private static Handler createCallbackHandler() {
		return new Handler(Looper.getMainLooper(), new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					NoticeSettings settings = (NoticeSettings)msg.obj;
					showDialog(settings);
					break;
				// Message 1 tears the notice down and logs the user out, but only while
				// loginPending is true.
				case 1:
					if (loginPending) {
						NoticeManager.reset();
						loginPending = false;
						// reset login
						com.elmetia.login.LoginManager.logout();
					}
					break;
				}
				// Returning false lets the Handler run its own handleMessage after this callback.
				return false;
			}
		});
	}
}
