/*
 * Renders one message row and turns taps on it into numbered actions sent to the ActionListener.
 * getView inflates or reuses the row. bindHolder fills in the text and icon and shows the one
 * action button that getActionType picks from the message type. bindActions then attaches handlers
 * for that same type, plus a one-shot layout pass that decides whether the content needs an expand
 * button. Delete mode is a static flag shared by every instance of this cell: long-presses on the
 * row or the content toggle it and swap the action buttons for the delete button, and getView
 * clears it at the end of each bind.
 */
package com.elmetia.list;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmetia.core.AppContext;
import com.elmetia.core.BaseCell;
import com.elmetia.core.CellModel;
import com.elmetia.core.ui.ActionListener;
import com.elmetia.tools.ImageLoaderConfig;
import com.elmetia.model.Message2;
import com.lanvotec.plugin.sns.resources.ResourceIds.ColorRes;
import com.lanvotec.plugin.sns.resources.ResourceIds.DrawableRes;
import com.lanvotec.plugin.sns.resources.ResourceIds.IdRes;
import com.lanvotec.plugin.sns.resources.ResourceIds.LayoutRes;
import com.lanvotec.plugin.sns.resources.ResourceIds.StringRes;
import com.elmetia.tools.ImageLoader;
import com.elmetia.tools.Tools;
import com.elmetia.widget.TouchBlockListener;

/**
 * 消息相关
 * 
 */
public class ActivityCell extends BaseCell {

	/**
	 * 删除模式: 是否可见删除按钮(但是不是所有的cell都显示删除按钮)
	 */
	private static boolean sDeleteMode = false;
	/**
	 * 这个model继承自CellModel
	 */
	protected Message2 model;

	public ActivityCell(ActionListener l, Message2 model) {
		setActionListener(l);
		this.model = model;
		imageLoader = new ImageLoader(this, ImageLoaderConfig.getInstance());
		imageLoader.setDefaultImage(DrawableRes.default_image);
	}

	@Override
	public View getView(View convertView, boolean isFling) {
		ActivityHolder viewHolder = null;

		// A new row is inflated and tagged with its holder so later binds, and showActionButtons,
		// can read the holder back from the view.
		if (convertView == null) {
			Context context = AppContext.getContext();
			convertView = LayoutInflater.from(context).inflate(LayoutRes.message_item, null);
			viewHolder = createHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ActivityHolder) convertView.getTag();
		}

		prepareView();

		bindHolder(viewHolder, isFling);
		bindActions(viewHolder);

		// 长按显示删除按钮
		convertView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Inside delete mode a long-press leaves it and refreshes; otherwise v is the row
				// itself, whose tag holds the holder that showActionButtons needs.
				if (sDeleteMode) {
					sDeleteMode = false;
					reload();
				} else {
					showActionButtons(v, true);
					sDeleteMode = true;
				}
				return true;
			}
		});
		// 点击取消删除模式
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sDeleteMode = false;
				reload();
			}
		});

		// The shared flag is reset on every bind, so after any refresh no row starts in delete
		// mode.
		sDeleteMode = false;

		return convertView;
	}

	/**
	 * 提取创建 ActivityHolder 的代码
	 * 
	 * @param convertView
	 */
	private ActivityHolder createHolder(View convertView) {
		ActivityHolder viewHolder;
		viewHolder = new ActivityHolder();

		viewHolder.image = (ImageView) convertView.findViewById(IdRes.message_image);
		viewHolder.title = (TextView) convertView.findViewById(IdRes.message_title);
		viewHolder.content = (TextView) convertView.findViewById(IdRes.message_content);
		viewHolder.timeText = (TextView) convertView.findViewById(IdRes.message_time);

		viewHolder.rewardButton = (TextView) convertView.findViewById(IdRes.message_reward_button);
		viewHolder.inviteButton = (TextView) convertView.findViewById(IdRes.message_invite_button);
		viewHolder.deeplinkButton = (TextView) convertView.findViewById(IdRes.message_deeplink_button);
		viewHolder.deleteButton = (TextView) convertView.findViewById(IdRes.message_delete_button);

		viewHolder.expandButton = (TextView) convertView.findViewById(IdRes.message_expand_button);

		return viewHolder;
	}

	/**
	 * Maps the message type to an action code: reward 1, notification with a non-empty downloadUrl
	 * 2, invite 3, deeplink 4, and 0 for anything else, including a notification without a URL.
	 * equals is called on the literals, so a null type gives 0 instead of throwing.
	 */
	private int getActionType() {
		int type = 0;
		if ("reward".equals(model.type)) {
			type = 1;
		} else if ("notification".equals(model.type)) {
			if (!TextUtils.isEmpty(model.downloadUrl)) {
				type = 2;
			}
		} else if ("invite".equals(model.type)) {
			type = 3;
		} else if ("deeplink".equals(model.type)) {
			type = 4;
		}
		return type;
	}

	/**
	 * 删除一条消息
	 */
	private void markDeleted() {
		// Status "2" is also what bindHolder reads as claimed, so a marked reward row shows a
		// disabled claimed button after the refresh.
		model.status = "2";
		getAdapter().notifyChanged();
	}

	/**
	 * 提取绑定 ActivityHolder 的代码
	 * 
	 * @param viewHolder
	 * @param isFling
	 */
	private void bindHolder(ActivityHolder viewHolder, boolean isFling) {

		if (model != null && viewHolder != null) {
			Context context = AppContext.getContext();

			if (TextUtils.isEmpty(model.iconUrl)) {
				viewHolder.image.setVisibility(View.GONE);

			} else {
				// The icon is requested at 120x120, and the last argument is false while the list
				// is flinging; with no iconUrl the image view is hidden instead of showing a
				// default.
				imageLoader.load(ImageLoader.getResizedUrl(model.iconUrl, 120, 120), viewHolder.image, !isFling);
				viewHolder.image.setVisibility(View.VISIBLE);
			}
			// Concatenating with "" turns a null title or content into the text "null" rather than
			// passing null to setText.
			viewHolder.title.setText("" + model.title);
			viewHolder.content.setText("" + model.content);

			int colorDark = context.getResources().getColor(ColorRes.text_dark);
			int colorLight = context.getResources().getColor(ColorRes.text_light);

			// status must be non-null here: "0" draws title and content dark, and any other value
			// draws them light.
			viewHolder.title.setTextColor(model.status.equals("0") ? colorDark : colorLight);
			viewHolder.content.setTextColor(model.status.equals("0") ? colorDark : colorLight);
			// createTime is multiplied by 1000 before formatting, and the long literal makes the
			// product a long, e.g. 1,700,000,000 becomes 1,700,000,000,000 without int overflow.
			viewHolder.timeText.setText(Tools.formatTime(context, model.createTime * 1000L));
			viewHolder.deleteButton.setVisibility(View.GONE);

			viewHolder.expandButton.setVisibility(View.GONE);

			// While hidden is false the content is cut to two lines with an end ellipsis; once an
			// expand tap sets hidden, later binds skip this and leave whatever ellipsize and line
			// limit the view already has.
			if (!model.hidden) {
				viewHolder.content.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
				viewHolder.content.setMaxLines(2);
				viewHolder.expandButton.setVisibility(View.GONE);
			}

			int actionType = getActionType();
			// One action button at most is shown: reward for 1, the invite button for both
			// download (2) and invite (3), deeplink for 4, and none for 0.
			switch (actionType) {
			case 1:
				viewHolder.rewardButton.setEnabled(model.status.equals("2") ? false : true);
				if (model.status.equals("2")) {
					viewHolder.rewardButton.setText(StringRes.reward_claimed);
				} else {
					viewHolder.rewardButton.setText(StringRes.reward_claim);
				}
				viewHolder.rewardButton.setVisibility(View.VISIBLE);
				viewHolder.inviteButton.setVisibility(View.GONE);
				viewHolder.deeplinkButton.setVisibility(View.GONE);
				break;
			case 2:
			case 3:
				viewHolder.inviteButton.setEnabled(true);
				viewHolder.inviteButton.setVisibility(View.VISIBLE);
				viewHolder.rewardButton.setVisibility(View.GONE);
				viewHolder.deeplinkButton.setVisibility(View.GONE);
				break;
			case 4:
				viewHolder.deeplinkButton.setEnabled(true);
				viewHolder.deeplinkButton.setVisibility(View.VISIBLE);
				viewHolder.inviteButton.setVisibility(View.GONE);
				viewHolder.rewardButton.setVisibility(View.GONE);
				break;
			default:
				viewHolder.inviteButton.setVisibility(View.GONE);
				viewHolder.rewardButton.setVisibility(View.GONE);
				viewHolder.deeplinkButton.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 提取绑定action 的代码
	 * 
	 * @param viewHolder
	 */
	private void bindActions(final ActivityHolder viewHolder) {
		// Codes sent to the listener are 4 claim reward, 3 download or invite, 5 deeplink, 0 icon
		// tap and 2 delete; only the button for the current type gets a handler, matching what
		// bindHolder made visible.
		if (viewHolder != null) {
			// 领取奖励 or 邀请好友
			switch (getActionType()) {
			case 1:// 领取奖励
				viewHolder.rewardButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						notifyAction(4, model);
					}
				});
				viewHolder.rewardButton.setOnTouchListener(new TouchBlockListener());
				break;
			case 2:// 点击下载
			case 3:// 邀请好友
				viewHolder.inviteButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						notifyAction(3, model);
					}
				});
				viewHolder.inviteButton.setOnTouchListener(new TouchBlockListener());
				break;
			case 4:// 跳转至deepLink
				viewHolder.deeplinkButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						notifyAction(5, model);
					}
				});
				viewHolder.deeplinkButton.setOnTouchListener(new TouchBlockListener());
				break;
			default:
			}

			viewHolder.image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					notifyAction(0, model);
				}
			});
			viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					notifyAction(2, model);
				}
			});
			viewHolder.deleteButton.setOnTouchListener(new TouchBlockListener());

			// A listener is added on every bind and removes itself on its first callback, so it
			// runs once per bind, after the content has a width and line count to measure.
			final ViewTreeObserver vto = viewHolder.content.getViewTreeObserver();
			vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@SuppressWarnings("deprecation")
				@Override
				public void onGlobalLayout() {
					// 必须移除监听者
					viewHolder.content.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					final int width = viewHolder.content.getWidth();
					final int lineCount = viewHolder.content.getLineCount();
					final Paint textPaint = viewHolder.content.getPaint();
					final float textWidth = textPaint.measureText(viewHolder.content.getText().toString());

					// Expand shows when the text is wider than two full lines and either exactly
					// two lines are used or the lines cannot hold it, e.g. width 300, text 900 px,
					// lineCount 2: 900 > 600 and lineCount is 2, so expand appears.
					if (textWidth > width * 2 && (lineCount == 2 || lineCount * width < textWidth)) {
						viewHolder.expandButton.setVisibility(View.VISIBLE);
						viewHolder.expandButton.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								// The expand button and the content text run the same expansion,
								// and only while expand is visible; the new limit is text width in
								// lines plus two, e.g. 900 / 300 = 3 gives 5, and hidden records
								// the expansion on the model.
								if (viewHolder.expandButton.getVisibility() == View.VISIBLE) {
									viewHolder.content.setEllipsize(null);
									viewHolder.content.setMaxLines((int) (textWidth / width) + 2);
									viewHolder.expandButton.setVisibility(View.GONE);
									model.hidden = true;
								}
							}
						});
						viewHolder.content.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								if (viewHolder.expandButton.getVisibility() == View.VISIBLE) {
									viewHolder.content.setEllipsize(null);
									viewHolder.content.setMaxLines((int) (textWidth / width) + 2);
									viewHolder.expandButton.setVisibility(View.GONE);
									model.hidden = true;
								}
							}
						});
					} else {
						viewHolder.expandButton.setVisibility(View.GONE);
					}

					// Long-pressing the content toggles the same static flag in place: entering
					// shows delete and hides all three action buttons, and leaving shows all
					// three, whatever the type, before reload() asks the adapter to refresh.
					viewHolder.content.setOnLongClickListener(new View.OnLongClickListener() {
						@Override
						public boolean onLongClick(View v) {
							if (sDeleteMode) {
								sDeleteMode = false;
								viewHolder.deleteButton.setVisibility(View.GONE);
								viewHolder.rewardButton.setVisibility(View.VISIBLE);
								viewHolder.inviteButton.setVisibility(View.VISIBLE);
								viewHolder.deeplinkButton.setVisibility(View.VISIBLE);
								reload();
							} else {
								sDeleteMode = true;
								viewHolder.deleteButton.setVisibility(View.VISIBLE);
								viewHolder.rewardButton.setVisibility(View.GONE);
								viewHolder.inviteButton.setVisibility(View.GONE);
								viewHolder.deeplinkButton.setVisibility(View.GONE);
							}
							return true;
						}
					});
				}
			});
		}
	}

	public void reload() {
		getAdapter().notifyChanged();
	}

	/**
	 * 长按图标显示/隐藏删除按钮
	 * 
	 * @param view
	 *            View
	 * @param show
	 *            Is show delete Button
	 */
	public void showActionButtons(View view, boolean show) {
		// The holder comes from the view's tag, so view must be a row built by getView; a null
		// view inflates a fresh row just to get a holder.
		ActivityHolder viewHolder = null;
		if (view == null) {
			Context context = AppContext.getContext();
			View convertView = LayoutInflater.from(context).inflate(LayoutRes.message_item, null);
			viewHolder = createHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ActivityHolder) view.getTag();
		}
		switch (getActionType()) {
		case 1:
		case 2:
		case 3:
		case 4:
			// For types 1 to 4 all three action buttons take the opposite visibility to the delete
			// button, whatever the type; for type 0 they stay hidden and only delete follows show.
			viewHolder.rewardButton.setVisibility((show ? View.GONE : View.VISIBLE));
			viewHolder.inviteButton.setVisibility((show ? View.GONE : View.VISIBLE));
			viewHolder.deleteButton.setVisibility((show ? View.VISIBLE : View.GONE));
			viewHolder.deeplinkButton.setVisibility((show ? View.GONE : View.VISIBLE ));
			break;
		default:
			viewHolder.deeplinkButton.setVisibility(View.GONE);
			viewHolder.rewardButton.setVisibility(View.GONE);
			viewHolder.inviteButton.setVisibility(View.GONE);
			viewHolder.deleteButton.setVisibility((show ? View.VISIBLE : View.GONE));
		}
	}

	@Override
	public CellModel getModel() {
		return model;
	}

	@Override
	public void onEvent(int eventId, int arg, Object data) {
		// Event 1 marks the message deleted; other event ids are ignored.
		switch (eventId) {
		case 1: // 删除一条消息
			markDeleted();
			break;
		}
	}

	static class ActivityHolder {
		ImageView image;
		TextView title;
		TextView content;
		TextView rewardButton;
		TextView inviteButton;
		TextView deleteButton;
		TextView expandButton;
		TextView timeText;

		TextView deeplinkButton;
	}

	@Override
	public void release() {
		model = null;
		super.release();
	}
}
