/*
 * Entry screen of the login flow. It picks one of four layouts and wires it up: a game relogin
 * screen, a single SNS button, a grid of SNS plugins, or a default layout. getLayoutId and
 * onContentCreated test the same conditions in the same order, so each branch looks up only views
 * its own layout holds. Both the single button and the grid cells end in loginWithSns; grid cells
 * get there through a posted notification that this page observes. A successful login hands
 * control to LoginManager.finishLogin, and release posts a cancel notification when no user is
 * logged in.
 */
package com.elmetia.account.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvotec.notification.Notification;
import com.lanvotec.notification.NotificationCenter;
import com.lanvotec.plugin.KTPlugin;
import com.lanvotec.plugin.sns.KTSNS;
import com.elmetia.core.AppContext;
import com.elmetia.core.SnsLoginHistory;
import com.elmetia.core.SnsRegion;
import com.elmetia.core.ui.PageUtils;
import com.elmetia.core.ui.PageViewFactory;
import com.elmetia.core.ui.PageViewFactory.NavBarOptions;
import com.elmetia.login.LoginInfo;
import com.elmetia.login.LoginManager;
import com.elmetia.login.LoginSettings;
import com.elmetia.open.KTAccountManager;
import com.elmetia.open.KTError;
import com.elmetia.open.KTUser;
import com.elmetia.page.BasePage;
import com.lanvotec.plugin.sns.resources.ResourceIds.DimenRes;
import com.lanvotec.plugin.sns.resources.ResourceIds.IdRes;
import com.lanvotec.plugin.sns.resources.ResourceIds.LayoutRes;
import com.lanvotec.plugin.sns.resources.ResourceIds.StringRes;
import com.elmetia.tools.ToastUtil;
import com.elmetia.tools.Tools;
import com.elmetia.widget.TouchBlockListener;

import java.util.ArrayList;
import java.util.HashMap;

public class LoginEntryPage extends BasePage {

	/**
	 * Read from the "login_settings" page parameter. Its mode decides the layout and the nav bar,
	 * and its themeId sets the theme, so the entry must be present before any of these run.
	 */
	private LoginSettings loginSettings;

	public LoginEntryPage(Context context, Intent intent, HashMap<String, Object> paramObjects) {
		super(context, intent, paramObjects);
		loginSettings = (LoginSettings) paramObjects.get("login_settings");

		// These two observers are how grid taps and the end of a login or registration reach
		// onNotification.
		NotificationCenter.addObserver(this, "elmetia.notification.login.sns.request");
		NotificationCenter.addObserver(this, "com.elmetia.notification.account.loginorregister.finish");
	}

	@Override
	protected int getLayoutId() {
		int layoutId;

		// Game login counts only when mode is not 1. Failing that, a configured SNS channel wins,
		// then the grid if any plugin supports authorize, and the default layout comes last.
		boolean isGameLogin = LoginManager.isGameLogin() && loginSettings.mode != 1;
		if (isGameLogin) {
			layoutId = LayoutRes.login_game;
		} else if (!TextUtils.isEmpty(Tools.getSnsChannel())) {
			layoutId = LayoutRes.login_sns_single;
		} else {
			layoutId = hasSnsPlugins() ? LayoutRes.login_sns_list : LayoutRes.login_default;
		}

		return layoutId;
	}

	@Override
	protected View createView(Context context) {
		View view = null;

		boolean isGameLogin = LoginManager.isGameLogin() && loginSettings.mode != 1;
		// Both terms together mean mode is not 1 and there is no game login. Game login screens
		// and mode 1 therefore get no nav bar, and this returns null.
		if (!isGameLogin && loginSettings.mode != 1) {
			NavBarOptions options = new NavBarOptions();
			options.style = loginSettings.navigationStyle;
			options.showClose = true;
			view = PageViewFactory.createNavBar(context, this, options);
		}

		return view;
	}

	@Override
	protected void onContentCreated(Context context, View container) {
		super.onContentCreated(context, container);

		Activity activity = (Activity) context;

		boolean isGameLogin = LoginManager.isGameLogin() && loginSettings.mode != 1;
		if (isGameLogin) {
			// in game login page
			View retryLayout = container.findViewById(IdRes.relogin_button);
			TextView retryTextView = (TextView) container.findViewById(IdRes.relogin_tip);
			LoginInfo loginInfo = LoginInfo.load(activity);
			// Only a saved login of type 4 shows the relogin button and its hint; other types
			// leave the layout as it is.
			switch (loginInfo.type) {
			case 4:
				retryLayout.setVisibility(View.VISIBLE);
				retryTextView.setText(StringRes.relogin_hint);
				break;
			default:
				break;
			}
		} else if (!TextUtils.isEmpty(Tools.getSnsChannel())) {
			// SNS single login
			ImageView snsIcon = (ImageView) container.findViewById(IdRes.sns_login_icon);
			TextView loginButton = (TextView) container.findViewById(IdRes.sns_login_button);
			loginButton.setOnTouchListener(new TouchBlockListener());
			// The icon and the name are both looked up by the channel from Tools.getSnsChannel.
			// The format string takes the localized name as its single argument.
			Drawable d = KTSNS.localizedIcon(activity, Tools.getSnsChannel(), "size_login", null);
			final String name = KTSNS.localizedName(activity, Tools.getSnsChannel(), null);
			snsIcon.setImageDrawable(d);
			final String buttonText = getContext().getString(StringRes.login_with_sns_format);
			String btnText = String.format(buttonText, name);
			loginButton.setText(btnText);
		} else {
			// SNS login list
			final int minItemCount = 4;
			final int maxItemCount = 4;

			Display display = activity.getWindowManager().getDefaultDisplay();
			int rotation = display.getRotation();
			final boolean isLandscape = rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270;

			int gridWidth = 0;

			// get SNS channels
			boolean useChinaSNS = SnsRegion.getType() == 0;
			// Region type 0 selects the "China" plugin list and any other type the "International"
			// one. hasSnsPlugins runs the same query to choose this layout.
			ArrayList<KTPlugin> plugins = KTSNS.pluginsWithActionSupported(activity, "authorize",
					useChinaSNS ? "China" : "International", true);
			if (plugins != null && !plugins.isEmpty()) {
				GridView snsGrid = (GridView) container.findViewById(IdRes.sns_grid);
				// A transparent selector stops the grid from drawing its own press highlight over
				// the icons.
				snsGrid.setSelector(new ColorDrawable(0));
				// Both limits are 4, so the grid has at most four columns in either orientation;
				// only the spacing differs between them.
				final int spanCount = Math.min(plugins.size(), isLandscape ? maxItemCount : minItemCount);
				snsGrid.setNumColumns(spanCount);
				int baseSpacing = activity.getResources().getDimensionPixelSize(DimenRes.sns_item_size);
				// Spacing comes from the item size by integer division. For an item size of 60 px,
				// portrait gives 40 horizontal and 15 vertical, and landscape gives 30 and 10.
				int hSpacing = isLandscape ? baseSpacing / 2 : baseSpacing * 2 / 3;
				int vSpacing = isLandscape ? baseSpacing / 6 : baseSpacing / 4;
				// set spacing
				snsGrid.setVerticalSpacing(vSpacing);
				ViewGroup grandParent = (ViewGroup) snsGrid.getParent();
				// The parent gets the vertical spacing as top and bottom padding, so the edge rows
				// keep the same gap as the rows between them.
				grandParent.setPadding(0, vSpacing, 0, vSpacing);
				// set gridview width
				gridWidth = spanCount > 1 ? (hSpacing + baseSpacing) * spanCount - hSpacing : hSpacing + baseSpacing;
				// The width fits the columns and the gaps between them, with no trailing gap. Four
				// columns of 60 px with 40 px gaps give (40 + 60) * 4 - 40 = 360, and a single
				// column gets 100, item plus one gap.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.gravity = Gravity.CENTER;
				snsGrid.setLayoutParams(params);
				// set adapter
				snsGrid.setAdapter(new SnsPluginAdapter(activity, plugins));
			}
		}
	}

	@Override
	public void release(Context context) {
		// Leaving this page while no user is logged in posts the cancel notification to whoever
		// started the login.
		if (!LoginManager.isLoggedIn()) {
			// cancelled
			NotificationCenter.postNotification("com.elmetia.notification.account.login.cancel");
		}

		// Only the grid layout holds sns_grid, so on the other layouts this lookup returns null.
		// Clearing the adapter detaches the one that keeps the activity as its context.
		GridView snsGrid = (GridView) getRootView().findViewById(IdRes.sns_grid);
		if (snsGrid != null) {
			snsGrid.setAdapter(null);
		}

		super.release(context);
	}

	/**
	 * page onNotification callback
	 */
	@Override
	public void onNotification(Notification notification) {
		if (notification.matches("elmetia.notification.login.sns.request")) {
			// notification.data carries the SNS type string set by SnsPluginAdapter.
			loginWithSns(getContext(), (String) notification.data);
		} else if (notification.matches("com.elmetia.notification.account.loginorregister.finish")) {
			// A host of its own (LoginManager.login's dialog) is closed. In a panel tab the login
			// pages pushed for this login leave, down to this one, and the page that asked shows
			// again (on the profile tab its router then shows the profile).
			if (getRouter() == null) {
				// Without a router the page closes itself. The loop below then pops pages until
				// getController returns null.
				close(getContext());
			}
			while (getController() != null) {
				getController().pop(getContext());
			}
		}
	}

	/**
	 * Returns true when the current region's list has at least one plugin supporting authorize; a
	 * null list counts as none.
	 */
	private boolean hasSnsPlugins() {
		boolean useChinaSNS = SnsRegion.getType() == 0;
		ArrayList<KTPlugin> plugins = KTSNS.pluginsWithActionSupported(getContext(), "authorize",
				useChinaSNS ? "China" : "International", true);
		if (plugins == null || plugins.isEmpty())
			return false;

		return true;
	}

	/**
	 * Grid adapter with one cell per plugin. A tap does not log in directly; it posts the request
	 * notification carrying the plugin's name, which LoginEntryPage receives in onNotification.
	 */
	static class SnsPluginAdapter extends BaseAdapter {

		Context hostContext;
		ArrayList<KTPlugin> plugins;

		public SnsPluginAdapter(Context context, ArrayList<KTPlugin> plugins) {
			this.hostContext = context;
			this.plugins = plugins;
		}

		@Override
		public int getCount() {
			return plugins == null ? 0 : plugins.size();
		}

		@Override
		public Object getItem(int position) {
			return plugins == null ? null : plugins.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Items have no stable ids, so every position reports 0.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The name comes from the plugin at this position, and the click listener below
			// captures it.
			final String snsType = plugins.get(position).getName(hostContext);

			if (convertView == null) {
				// Cells are inflated without a parent and reused when the grid passes a
				// convertView. The icon and listener are set again on every call, so a reused cell
				// shows and sends its new plugin.
				convertView = ((Activity) hostContext).getLayoutInflater().inflate(LayoutRes.login_sns_item, null);
			}

			ImageView iv = (ImageView) convertView.findViewById(IdRes.sns_item_icon);

			Drawable d = KTSNS.localizedIcon(hostContext, snsType, "medium", null);

			iv.setImageDrawable(d);
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Notification notification = new Notification("elmetia.notification.login.sns.request");
					notification.data = snsType;
					NotificationCenter.postNotification(notification);
				}
			});
			return convertView;
		}
	}

	//
	// steps
	//
	private void loginWithSns(Context context, final String snsType) {
		LoginManager.loginWithSns(snsType, new KTAccountManager.KTLoginListener() {

			@Override
			public void onLoginResult(boolean success, KTUser user, KTError error) {
				// The result can arrive after the page is gone. A released page ignores it, so no
				// toast, history record or finishLogin follows.
				if (isReleased())
					return;

				if (success) {
					ToastUtil.show(StringRes.login_success);

					final String userId = LoginManager.getCurrentUserId();
					// The SNS type is recorded against the user id read once the login has
					// succeeded, before finishLogin takes over.
					SnsLoginHistory.getInstance().record(userId, snsType);

					LoginManager.finishLogin(getContext(), loginSettings, LoginEntryPage.this);
				} else {
					// Code 11001 shows the failure message formatted with the channel's localized
					// name, 11005 the cancelled message and 11009 the network error. Any other
					// code shows the error's own description.
					switch (error.code) {
					case 11001:
						String fmt = AppContext.getContext().getString(StringRes.sns_login_failed_format);
						String msg = String.format(fmt, KTSNS.localizedName(AppContext.getContext(), snsType, null));
						ToastUtil.show(msg);
						break;
					case 11005:
						ToastUtil.show(StringRes.sns_login_cancelled);
						break;
					case 11009:
						ToastUtil.show(StringRes.network_error);
						break;
					default:
						ToastUtil.show(error.description);
						break;
					}
				}
			}
		});
	}

	//
	// UI events
	//

	@Override
	public void onClick(View view) {
		Context context = (Activity) getContext();
		int id = view.getId();

		// onClick has a branch for each id from getClickableIds. The single SNS button logs in
		// with the channel the layout was built for.
		if (id == IdRes.sns_login_button) {
			loginWithSns(context, Tools.getSnsChannel());
		}
		// register
		else if (id == IdRes.register_button) {
			HashMap<String, Object> paramObjects = new HashMap<String, Object>();
			paramObjects.put("login_settings", loginSettings);
			AccountRegisterPage registerController = new AccountRegisterPage(context, null, paramObjects);
			pushPage(context, registerController);
		}
		// login with account
		else if (id == IdRes.account_login_button) {
			HashMap<String, Object> paramObjects = new HashMap<String, Object>();
			// AccountLoginPage receives the settings under the key "settings", while
			// AccountRegisterPage receives them under "login_settings".
			paramObjects.put("settings", loginSettings);
			AccountLoginPage loginPage = new AccountLoginPage(getContext(), null, paramObjects);
			pushPage(getContext(), loginPage);
		} else if (id == IdRes.relogin_button) {
			LoginInfo loginInfo = LoginInfo.load(context);
			if (loginInfo != null) {
				// Only a saved login of type 4 has a relogin path, which uses its stored game user
				// id; other types do nothing.
				switch (loginInfo.type) {
				case 4:
					LoginManager.loginWithGameUser(loginInfo.gameUserId, new KTAccountManager.KTGameUserLoginListener() {

						@Override
						public void onLoginResult(boolean success, String userId, KTUser user, KTError error) {
							if (success) {
								ToastUtil.show(StringRes.login_success);
								LoginManager.finishLogin(getContext(), loginSettings, LoginEntryPage.this);
							} else {
								PageUtils.showError(error);
							}
						}
					});
					break;
				}
			}
		}
	}

	@Override
	protected int[] getClickableIds() {
		return new int[] { IdRes.sns_login_button, IdRes.register_button, IdRes.account_login_button, IdRes.relogin_button };
	}

	public void onShow(Context context) {
		// In mode 0 the page closes itself as soon as it is shown.
		if (loginSettings.mode == 0) {
			close(context);
		}
	}

	@Override
	protected int getThemeId() {
		return loginSettings.themeId;
	}

	@Override
	protected void applySkin(Context context, View v, int themeid) {
	}

}
