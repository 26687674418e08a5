/*
 * Composes a reply to one topic, made of text and at most one image, and sends it from the nav
 * bar's send icon. A tap on the add-image button hides the keyboard and posts message 0 after 200
 * ms. handleMessage then opens the picker only while no image is selected. A picked bitmap is
 * compressed to JPEG bytes and stored in selectedImages under its file path, and a worker thread
 * scales a thumbnail and posts it back as message 2. submitReply sends the text and the stored
 * bytes through TopicApi.createReply; on success it bumps the reply counts, posts the createdreply
 * notification and goes back.
 */
package com.elmetia.topic.page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvotec.net.KTNetRequest;
import com.lanvotec.net.KTNetRequestListener;
import com.lanvotec.notification.Notification;
import com.lanvotec.notification.NotificationCenter;
import com.lanvotec.util.KeyboardUtil;
import com.lanvotec.util.bitmap.BitmapUtil;
import com.elmetia.core.ui.PageUtils;
import com.elmetia.core.ui.PageViewFactory;
import com.elmetia.page.BasePage;
import com.elmetia.model.Topic;
import com.elmetia.model.UserModel;
import com.elmetia.login.LoginManager;
import com.elmetia.open.KTError;
import com.lanvotec.plugin.sns.resources.ResourceIds.DimenRes;
import com.lanvotec.plugin.sns.resources.ResourceIds.DrawableRes;
import com.lanvotec.plugin.sns.resources.ResourceIds.IdRes;
import com.lanvotec.plugin.sns.resources.ResourceIds.LayoutRes;
import com.lanvotec.plugin.sns.resources.ResourceIds.StringRes;
import com.elmetia.tools.ImagePicker;
import com.elmetia.tools.ToastUtil;
import com.elmetia.topic.api.TopicApi;
import com.elmetia.ui.TextLimitHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class ReplyPostPage extends BasePage {
	/**
	 * File path to JPEG bytes; LinkedHashMap keeps pick order, so bytes are uploaded in that
	 * order. Created lazily by getSelectedImages and cleared to null by release.
	 */
	private LinkedHashMap<String, byte[]> selectedImages;
	/**
	 * The topicId of this topic is the reply target, and its replyCount is incremented when the
	 * reply succeeds.
	 */
	private Topic topic;

	public ReplyPostPage(Context context, Intent intent, HashMap<String, Object> paramObjects) {
		super(context, intent, paramObjects);

		// Unchecked cast: a non-Topic under "model" throws ClassCastException here, and a missing
		// entry leaves topic null.
		topic = (Topic) paramObjects.get("model");
	}

	@Override
	protected int getLayoutId() {
		return LayoutRes.topicReplyPage;
	}

	@Override
	protected View createView(Context context) {
		PageViewFactory.NavBarOptions options = new PageViewFactory.NavBarOptions();
		options.iconRes = DrawableRes.sendIcon;
		options.showBack = true;
		options.style = 1;
		// The nav bar icon acts as the send button.
		options.clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				submitReply();
			}
		};
		return PageViewFactory.createNavBar(context, this, options);
	}

	@Override
	protected void onContentCreated(Context context, View parentView) {

		super.onContentCreated(context, parentView);
    	EditText contentEdit = (EditText) parentView.findViewById(IdRes.replyContentEdit);
		
        // allow long multi-line content
        contentEdit.setMaxLines(1000);
		
		View showAddActionView = parentView.findViewById(IdRes.addActionPanel);
		View btnAddImage = parentView.findViewById(IdRes.addImageButton);

		// Starting state is action panel hidden and add-image shown; picking and deleting an image
		// toggle these two views back and forth.
		showAddActionView.setVisibility(View.GONE);
		btnAddImage.setVisibility(View.VISIBLE);
        
        TextView surplusCharacter = (TextView) parentView.findViewById(IdRes.remainingCharCount);
        Activity mActivity = (Activity) getContext();
        // The label next to the edit box tracks remaining characters against the 1000 passed here,
        // matching the line limit set above.
        new TextLimitHelper(mActivity).bindLimit(contentEdit, surplusCharacter, 1000);  

	}

	@Override
	public void release(Context context) {
		// Dropping the map releases the image bytes; a later getSelectedImages call would simply
		// create a new empty map.
		selectedImages = null;
		topic = null;
    	super.release(context);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void addImageThumbnail(final Bitmap bitmap, final String filePath) {
		final Activity mActivity = (Activity) getContext();

		// Hides the loading that the picker callback showed, even when the path is already
		// selected and nothing is added.
		hideLoading();
		// A path already in the map is ignored, so picking the same file twice yields one
		// thumbnail.
		if (!getSelectedImages().containsKey(filePath)) {
			final View parentView = getRootView();
			final ViewGroup imageGroup = (ViewGroup) parentView.findViewById(IdRes.imageContainer);
			final View imageLayout = mActivity.getLayoutInflater().inflate(LayoutRes.imageThumbnailItem, imageGroup, false);
			ImageView thumbnailImage = (ImageView) imageLayout.findViewById(IdRes.thumbnailImage);
			final ImageView deleteImage = (ImageView) imageLayout.findViewById(IdRes.deleteImageButton);
			final View btnAddImage = parentView.findViewById(IdRes.addImageButton);
			deleteImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Removing both the view and the map entry lets the next add-image tap pass
					// handleMessage's size check and reopen the picker.
					imageGroup.removeView(imageLayout);
					getSelectedImages().remove(filePath);
					parentView.findViewById(IdRes.addActionPanel).setVisibility(View.GONE);
					btnAddImage.setVisibility(View.VISIBLE);
				}
			});
			thumbnailImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					byte[] data = getSelectedImages().get(filePath);
					// Bytes are read from the map at click time, so the preview shows what will be
					// uploaded.
					PageUtils.showImagePreview(data, null, null);
				}
			});
			imageGroup.addView(imageLayout);
			btnAddImage.setVisibility(View.GONE);
			// The map entry is stored before the thumbnail is made in the background, so a submit
			// or delete right after the pick sees it.
			compressAndCacheImage(filePath, bitmap);
		}
	}

	/**
	 * The JPEG bytes are stored on the calling (main) thread; the worker only scales the
	 * thumbnail.
	 */
	private synchronized void compressAndCacheImage(final String filePath, final Bitmap bitmap) {
		// Compressed at JPEG quality 60; these bytes are both the upload payload and the thumbnail
		// source.
		final byte[] data = BitmapUtil.bitmapToJpeg(bitmap, 60);
		getSelectedImages().put(filePath, data);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs off the main thread; the scaled bitmap is handed to the main thread as
				// message 2 so only handleMessage touches the view.
				int size = getContext().getResources().getDimensionPixelSize(DimenRes.thumbnailSize);
				Bitmap bitmap = BitmapUtil.optimizeBitmap(data, size, size);
				Message msg = getHandler().obtainMessage(2, bitmap);
				msg.sendToTarget();
			}
		}).start();
	}

	private void submitReply() {
		// Nothing happens unless checkLogin passes; empty text is rejected before any loading or
		// request starts.
		if (PageUtils.checkLogin(this)) {
			EditText contentEdit = (EditText) getRootView().findViewById(IdRes.replyContentEdit);
			if (isContentValid(contentEdit.getEditableText().toString())) {
				final Activity activity = (Activity) getContext();
				String content = contentEdit.getEditableText().toString();

				showLoading();
				KeyboardUtil.hideKeyboard(getRootView());
				ArrayList<byte[]> images = new ArrayList<byte[]>();
				// Copies the bytes in pick order; with no image the list is empty and only the
				// text is sent.
				Iterator<byte[]> iter = getSelectedImages().values().iterator();
				while (iter.hasNext()) {
					images.add(iter.next());
				}

				int tag = TopicApi.createReply(content, images, topic.topicId,
						new KTNetRequestListener() {
							@Override
							public void onNetRequestComplete(KTNetRequest request, boolean success,
									Object successObj, Object failureObj) {
								hideLoading();
								if (success) {
									// This is the same Topic object TopicDetailPage put under
									// "model", so its reply count changes there without a refetch;
									// the logged-in user's count is bumped as well.
									topic.replyCount++;
									UserModel loginUser = LoginManager.getCurrentUser();
									loginUser.replyCount++;

									// TopicDetailPage subscribes to this name before opening this
									// page and reloads its replies when it arrives.
									NotificationCenter.postNotification(new Notification("elmetia.notification.community.createdreply"));

									handleBack(getContext());
								} else {
									KTError error = (KTError) failureObj;
									ToastUtil.show(error.description);
								}
							}
						});
				trackRequest(tag);
			}

		}
	}

	/**
	 * Shows a toast and returns false for null or empty text; whitespace-only text passes because
	 * nothing is trimmed.
	 */
	private boolean isContentValid(String topicReplyContent) {
		Activity activity = (Activity) getContext();

		boolean isValid = true;

		if (topicReplyContent == null || topicReplyContent.length() < 1 || TextUtils.isEmpty(topicReplyContent)) {
			ToastUtil.show(StringRes.replyContentEmpty);
			isValid = false;
		}

		return isValid;
	}

	private HashMap<String, byte[]> getSelectedImages() {
		if (selectedImages == null) {
			selectedImages = new LinkedHashMap<String, byte[]>();
		}
		return selectedImages;
	}

	@Override
	public int[] getClickableIds() {
		return new int[]{IdRes.addImageButton};
	}

	@Override
	public void onClick(View v) {
		final int id = v.getId();
		if (id == IdRes.addImageButton) {
			KeyboardUtil.hideKeyboard(v);
			// Opening the picker is deferred by 200 ms through message 0 instead of happening
			// directly in this click.
			getHandler().sendEmptyMessageDelayed(0, 200);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
            // add image button
            if (getSelectedImages().size() < 1) {
                ImagePicker.pickImage((Activity) getContext(), getRootView(), true, false, new ImagePicker.OnImageSelectedListener() {
					@Override
					public void onImageSelected(byte fromType, final Bitmap bitmap, String filePath) {
						if (bitmap != null) {
							// Pairs with the hideLoading at the start of addImageThumbnail.
							showLoading();
							addImageThumbnail(bitmap, filePath);
							
							View parentView = getRootView();
							// Swaps the add button for the action panel once an image is picked;
							// the delete button reverses this.
							parentView.findViewById(IdRes.addImageButton).setVisibility(View.GONE);
							parentView.findViewById(IdRes.addActionPanel).setVisibility(View.VISIBLE);

						}
					}
                });
            }
			break;
		case 2: {
			Bitmap img = (Bitmap) msg.obj;
			if (img != null) {
				// Looks up the first thumbnailImage under the root. This matches only because a
				// single image is allowed; there is none once the image was deleted.
				ImageView iv = (ImageView) getRootView().findViewById(IdRes.thumbnailImage);
				if (iv != null) {
					iv.setImageBitmap(img);
				}
			}
			break;
		}
		default:
			break;
		}
		// Each message, including 0 and 2, is still passed on to the base handler.
		return super.handleMessage(msg);
	}

}
