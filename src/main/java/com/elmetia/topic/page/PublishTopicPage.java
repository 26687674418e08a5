/*
 * Screen for writing and posting a topic with an attached image, which may come from a pending
 * screenshot share, a pending image share or the picker. Image work is split between background
 * threads and the page Handler. Decoding and thumbnail scaling happen off the main thread, and the
 * results come back as SHOW_SELECTED_IMAGE and SHOW_IMAGE_THUMBNAIL messages that handleMessage
 * applies to the views. Picked images are compressed to JPEG in imageMap, keyed by file path.
 * Those bytes are what submitTopic sends through TopicApi.createTopic, along with the text and the
 * category taken from the opening intent.
 */
package com.elmetia.topic.page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvotec.notification.NotificationCenter;
import com.lanvotec.net.KTNetRequest;
import com.lanvotec.net.KTNetRequestListener;
import com.lanvotec.util.KTLog;
import com.lanvotec.util.KeyboardUtil;
import com.lanvotec.util.bitmap.BitmapUtil;
import com.elmetia.core.AppContext;
import com.elmetia.core.ui.PageUtils;
import com.elmetia.core.ui.PageViewFactory;
import com.elmetia.core.ui.PanelLauncher;
import com.elmetia.login.LoginManager;
import com.elmetia.model.UserModel;
import com.elmetia.open.KTError;
import com.elmetia.page.BasePage;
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
import java.util.Map;

public class PublishTopicPage extends BasePage {

	public PublishTopicPage(Context context, Intent params,
			HashMap<String, Object> callbacks) {
		super(context, params, callbacks);
		// A missing intent and a missing "category-id" extra both give category 0, which is then
		// sent with the topic.
		categoryId = params != null ? params.getIntExtra("category-id", 0) : 0;
	}

	/**
	 * Keeps insertion order and stores the JPEG bytes under the image path. It is filled on the
	 * main thread by cacheImage and set back to null when the page is released.
	 */
	private LinkedHashMap<String, byte[]> imageMap;
	private int categoryId = 0;
	/**
	 * One thumbnail view is inflated once in onContentCreated and reused, with deleteButton and
	 * thumbnailImage found inside it. addImageThumbnail adds it to imageContainer, and its delete
	 * button removes it.
	 */
	ViewGroup imageContainer;
	View thumbnailView;
	ImageView thumbnailImage;
	ImageView deleteButton;

	@Override
	protected int getLayoutId() {
		return LayoutRes.publishTopic;
	}

	@Override
	protected void onContentCreated(Context context, View contentView) {
		super.onContentCreated(context, contentView);
		final EditText contentEdit = (EditText) contentView
				.findViewById(IdRes.topicContentEdit);
		final String hintStr = context.getString(StringRes.topicContentHint);
		contentEdit.setHint(hintStr);
		contentEdit.setMaxLines(1000);
		// A pending screenshot or image share prefills the text with the "ui-description" extra
		// from the launcher's pending intent.
		if (ShareHelper.hasPendingImageShare()
				|| ShareHelper.hasPendingScreenshotShare()) {
			contentEdit.setText(PanelLauncher.getPendingIntent()
					.getStringExtra("ui-description"));
		}

		TextView surplusCharacter = (TextView) contentView
				.findViewById(IdRes.surplusCharacterText);
		imageContainer = (ViewGroup) getRootView().findViewById(IdRes.imageContainer);
		// The view is inflated against imageContainer but not attached (false), so it only appears
		// once addImageThumbnail adds it.
		thumbnailView = ((Activity) AppContext.getContext()).getLayoutInflater()
				.inflate(LayoutRes.imageThumbnail, imageContainer, false);
		thumbnailImage = (ImageView) thumbnailView.findViewById(IdRes.thumbnailImage);
		deleteButton = (ImageView) thumbnailView.findViewById(IdRes.thumbnailDelete);
		TextLimitHelper helper = new TextLimitHelper(context);
		// TextLimitHelper ties the edit text to the remaining-character label with a limit of
		// 1000.
		helper.bindLimit(contentEdit, surplusCharacter, 1000);

		// Order matters here. loadPendingImage checks the pending-share flags and reads the
		// "ui-path" extra before clearPendingShares marks both actions handled. Swapping the two
		// calls would skip the shared image. After the clear, both ShareHelper checks return false
		// for this share.
		loadPendingImage();
		ShareHelper.clearPendingShares();
	}

	@Override
	public void release(Context context) {
		// Dropping the map releases the cached JPEG bytes before the base page is released.
		imageMap = null;
		super.release(context);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void loadPendingImage() {
		// A screenshot share is checked before an image share. In both cases the bitmap and path
		// are sent to the Handler as a map under "path" and "image", so the views are only touched
		// in handleMessage.
		if (ShareHelper.hasPendingScreenshotShare()) {
			ImagePicker
					.captureScreenshot(getActivity(), false,
					new ImagePicker.OnImageSelectedListener() {
						@Override
						public void onImageSelected(byte type, Bitmap image,
								String imageFilePath) {

							Handler handler = getHandler();
							HashMap<String, Object> map = new HashMap<String, Object>();
							map.put("path", imageFilePath);
							map.put("image", image);
							handler.sendMessage(handler.obtainMessage(
									SHOW_SELECTED_IMAGE, map));
						}
					});
		}

		else if (ShareHelper.hasPendingImageShare()) {
			final String path = PanelLauncher.getPendingIntent().getStringExtra(
					"ui-path");
			if (!TextUtils.isEmpty(path)) {
				// Decoding runs on its own thread, passing 1024 by 1024 to optimizeBitmap. A null
				// result sends no message, so no image is shown.
				Thread previewImage = new Thread() {
					@Override
					public void run() {
						Bitmap image = BitmapUtil.optimizeBitmap(path, 1024,
								1024);
						if (image != null) {
							Handler handler = getHandler();
							HashMap<String, Object> map = new HashMap<String, Object>();
							map.put("path", path);
							map.put("image", image);
							handler.sendMessage(handler.obtainMessage(
									SHOW_SELECTED_IMAGE, map));
						}
					}
				};
				previewImage.start();
			}
		}
	}

	private void showSelectedImage(Bitmap image, String imageFilePath) {
		// A null bitmap is ignored. Besides adding the thumbnail, this makes the image container
		// visible, the same steps the picker callback takes in handleMessage.
		if (image != null) {
			addImageThumbnail(image, imageFilePath);
			getRootView().findViewById(IdRes.addImageButton).setVisibility(View.GONE);
			((ViewGroup) getRootView().findViewById(IdRes.imageContainer))
					.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected View createView(Context context) {
		// The nav bar's action icon is the publish button, and its click is the only caller of
		// submitTopic.
		PageViewFactory.NavBarOptions options = new PageViewFactory.NavBarOptions();
		options.showBack = true;
		options.iconRes = DrawableRes.publishButton;
		options.style = 1;
		options.clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				submitTopic();
			}
		};

		return PageViewFactory.createNavBar(context, this, options);
	}

	/**
	 * Message codes routed by handleMessage. SHOW_SELECTED_IMAGE carries a path/image map,
	 * SELECT_IMAGE carries nothing, and SHOW_IMAGE_THUMBNAIL carries the scaled Bitmap or null.
	 */
	private final static int SELECT_IMAGE = 2;
	private final static int SHOW_SELECTED_IMAGE = 1;
	private final static int SHOW_IMAGE_THUMBNAIL = 3;

	private void addImageThumbnail(final Bitmap image, final String imagePath) {
		final Activity activity = this.getActivity();
		// A path that is already added is not added a second time. hideLoading is called
		// instead.
		if (getImageMap().containsKey(imagePath)) {
			this.hideLoading();
			return;
		}

		// The listeners are set again for each image because the thumbnail view is shared. Delete
		// undoes addImageThumbnail by removing the view and the map entry and showing the add
		// button. Once the map is empty, SELECT_IMAGE opens the picker again.
		deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				imageContainer.removeView(thumbnailView);
				getImageMap().remove(imagePath);
				getRootView().findViewById(IdRes.addImageButton).setVisibility(
						View.VISIBLE);
				imageContainer.setVisibility(View.GONE);
			}
		});

		thumbnailImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The preview is built from the cached JPEG bytes, not from the original bitmap.
				byte[] imageData = getImageMap().get(imagePath);
				PageUtils.showImagePreview(imageData, null, null);
			}
		});

		imageContainer.addView(thumbnailView);
		getRootView().findViewById(IdRes.addImageButton).setVisibility(View.GONE);

		// Caching comes after the view is attached. The SHOW_IMAGE_THUMBNAIL message it triggers
		// fills thumbnailImage and hides the loading indicator.
		cacheImage(imagePath, image);
	}

	private synchronized void cacheImage(final String path, final Bitmap image) {
		// The image is compressed as JPEG at quality 60 and stored before the thumbnail thread
		// starts, so a publish or delete right after the pick sees it. These bytes are both what
		// gets uploaded and the source for the thumbnail.
		final byte[] bytes = BitmapUtil.bitmapToJpeg(image, 60);
		getImageMap().put(path, bytes);
		new Thread(new Runnable() {
			public void run() {
				// Thumbnail decoding runs off the main thread at the thumbnailSize dimension. The
				// message is sent even when decoding returns null, so hideLoading still runs.
				int size = getActivity().getResources().getDimensionPixelSize(
						DimenRes.thumbnailSize);
				Bitmap bitmap = BitmapUtil.optimizeBitmap(bytes, size, size);
				Message msg = getHandler().obtainMessage(
						SHOW_IMAGE_THUMBNAIL, bitmap);
				msg.sendToTarget();
			}
		}).start();
	}

	private void submitTopic() {
		// Nothing is sent unless PageUtils.checkLogin passes and the text is not blank.
		if (PageUtils.checkLogin(this)) {
			EditText contentEdittext = (EditText) getRootView().findViewById(
					IdRes.topicContentEdit);
			boolean isValidate = isContentValid(contentEdittext
					.getEditableText().toString());
			if (isValidate) {
				final String content = contentEdittext.getEditableText()
						.toString();
				final Context context = this.getActivity();
				KeyboardUtil.hideKeyboard(getRootView());
				hideKeyboard();
				final ArrayList<byte[]> images = new ArrayList<byte[]>();
				ArrayList<Map.Entry<String, byte[]>> bean = new ArrayList<Map.Entry<String, byte[]>>();
				// Entries are read in the map's insertion order, so images keep the order they
				// were added in when createTopic names them images0, images1 and so on.
				for (Iterator<Map.Entry<String, byte[]>> iterator = getImageMap()
						.entrySet().iterator(); iterator.hasNext();) {
					Map.Entry<String, byte[]> entry = iterator.next();
					bean.add(entry);
					if (!"".equals(entry.getValue())) {
						images.add(entry.getValue());
					}
				}
				// The tag is registered with the page through trackRequest.
				int tag = TopicApi.createTopic(content, categoryId, images,
						new KTNetRequestListener() {
							@Override
							public void onNetRequestComplete(
									KTNetRequest request, boolean isOk,
									Object responseObject,
									Object responseError) {
								// hideLoading runs first on both outcomes.
								PublishTopicPage.this.hideLoading();
								String notice = null;
								notice = context.getString(StringRes.publishTopicSuccess);
								// On success, the current user's topicCount is raised by one
								// locally and the createdtopic notification is posted. The page
								// then goes back.
								if (isOk) {
									notice = context.getString(StringRes.publishTopicSuccess);
									UserModel mUserModel = LoginManager.getCurrentUser();
									mUserModel.topicCount++;
									ToastUtil.show(StringRes.publishTopicSuccess);
									NotificationCenter.postNotification(
											"elmetia.notification.community.createdtopic");
									handleBack(context);
								} else {
									// On failure, the error object is cast to KTError; its code is
									// logged and its description shown.
									KTError result = (KTError) responseError;
									KTLog.d("YpPublishTopicPage",
											"denny all friend request, errorCode = "
													+ result.code);
									ToastUtil.show(result.description);
								}
							}
						});
				this.trackRequest(tag);
			}
		}
	}

	/**
	 * 检测发表话题内容是正确
	 */
	private boolean isContentValid(String topicContent) {
		// Whitespace-only text counts as empty: "   " trims to "" and is rejected with a toast.
		if (topicContent == null || TextUtils.isEmpty(topicContent.trim())) {
			ToastUtil.show(StringRes.topicContentEmpty);
			return false;
		}
		return true;
	}

	/**
	 * Creates the map lazily, so a call after release still gets a fresh, empty map.
	 */
	private HashMap<String, byte[]> getImageMap() {
		if (imageMap == null) {
			imageMap = new LinkedHashMap<String, byte[]>();
		}
		return imageMap;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case SHOW_SELECTED_IMAGE:
			// The map comes from loadPendingImage. This case returns true directly, so unlike the
			// others it does not reach super.handleMessage.
			HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
			String imageFilePath = (String) map.get("path");
			Bitmap image = (Bitmap) map.get("image");
			showSelectedImage(image, imageFilePath);
			return true;
		case SELECT_IMAGE:
			// Opens the picker only while no image is cached, so a second image cannot be picked
			// until the first is deleted.
			if (getImageMap().size() < 1) {
				ImagePicker
						.pickImage(
						getActivity(), getRootView(), true, false,
						new ImagePicker.OnImageSelectedListener() {
							@Override
							public void onImageSelected(final byte type, Bitmap image,
									String imageFilePath) {
								if (image != null) {
									hideKeyboard();
									addImageThumbnail(image, imageFilePath);
									getRootView().findViewById(IdRes.addImageButton)
											.setVisibility(View.GONE);
									((ViewGroup) getRootView().findViewById(
											IdRes.imageContainer))
											.setVisibility(View.VISIBLE);
								}
							}

						});
			}
			break;
		case SHOW_IMAGE_THUMBNAIL:
			Bitmap bitmap = (Bitmap) msg.obj;
			if (bitmap != null) {
				thumbnailImage.setImageBitmap(bitmap);
			}
			// hideLoading runs even when the thumbnail failed to decode.
			hideLoading();
			break;
		default:
			break;
		}
		// SELECT_IMAGE, SHOW_IMAGE_THUMBNAIL and any other code also go on to the base class.
		return super.handleMessage(msg);
	}

	@Override
	public int[] getClickableIds() {
		// Only the add-image button is listed, and onClick acts only on that id.
		return new int[] { IdRes.addImageButton };
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		@SuppressWarnings("unused")
		Activity activity = getActivity();
		if (id == IdRes.addImageButton) {
			KeyboardUtil.hideKeyboard(v);
			Handler handler = getHandler();
			Message message = handler.obtainMessage(SELECT_IMAGE);
			// The picker opens 300 ms after the keyboard is told to hide, through the SELECT_IMAGE
			// message rather than directly.
			handler.sendMessageDelayed(message, 300);
		}
	}

}
