/*
 * Builds a topic's header view from kt_topic_header, filling it with the creator, time, like
 * count, content and image thumbnails. The constructor runs bindHeader, then bindActions, then
 * updateState. Callers take the result from getHeaderView, because getView and getModel return
 * null. refresh loads the cover image, and onEvent 1 re-runs updateState. Clicks are reported
 * through notifyAction with numeric codes.
 */
package com.elmetia.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvotec.util.bitmap.BitmapLoadListener;
import com.elmetia.core.AppContext;
import com.elmetia.core.BaseCell;
import com.elmetia.core.CellModel;
import com.elmetia.core.ui.ActionListener;
import com.elmetia.core.ui.PageUtils;
import com.elmetia.login.LoginManager;
import com.elmetia.model.Topic;
import com.elmetia.res.R;
import com.elmetia.tools.ImageLoader;
import com.elmetia.tools.ImageLoaderConfig;
import com.elmetia.tools.Tools;

public class TopicHeaderView extends BaseCell {

	private View headerView;

	private ImageView avatarView;
	private ImageView coverImage;
	private TextView likeCountView;

	private TextView followHint;
	private TextView ownerHint;
	private ImageView followView;
	private ImageView deleteView;
	private ImageView moreView;
	private ViewGroup imageContainer;
	private ImageView[] imageViews;
	private Topic model;
	/**
	 * Static, so it is shared by every instance and reassigned by each constructor.
	 */
	private static String countFormat;
	ImageLoader avatarLoader;

	/**
	 * AppContext.getContext() must be an Activity, because bindHeader casts it to inflate the
	 * layout. model.images and model.creator must be non-null.
	 */
	public TopicHeaderView(Topic model, ActionListener listener) {
		this.model = model;
		this.setActionListener(listener);
		Context context = AppContext.getContext();
		countFormat = context.getString(R.string.kt_topic_count_format);
		initViews();

	}

	/**
	 * bindHeader must run first, because bindActions and updateState use the views it assigns.
	 */
	private void initViews() {
		bindHeader();
		bindActions();
		refreshData();
	}

	@Override
	public View getView(View convertView,boolean isScrolling) {
		return null;
	}

	@Override
	public CellModel getModel() {
		return null;
	}

	@Override
	public void onEvent(int event, int arg, Object obj) {
		// Event 1 re-runs updateState; other event codes are ignored.
		switch (event) {
		case 1:
			updateState(true);
			break;
		}

	}

	/**
	 * Only the first image is used, fetched through a 320x480 resized URL. A null bitmap leaves
	 * the cover unchanged.
	 */
	private void loadCover() {
		int len = model.images.size();
		if (len > 0 && !TextUtils.isEmpty(model.images.get(0))) {
			ImageLoader.getInstance().loadBitmap(ImageLoader.getResizedUrl(model.images.get(0), 320, 480), new BitmapLoadListener() {

				@Override
				public void onLoadStart() {

				}

				@Override
				public void onLoadComplete(Bitmap bitmap) {
					if (bitmap != null) {
						coverImage.setVisibility(View.VISIBLE);
						LayoutParams lp = coverImage.getLayoutParams();
						View parent = (View) coverImage.getParent();
						int w = parent.getMeasuredWidth();
						// The height keeps the bitmap's aspect ratio at the parent's measured
						// width: parent 720 with a 320x480 bitmap gives 720 * 480 / 320 = 1080. An
						// unmeasured parent gives 0.
						lp.height = w * bitmap.getHeight() / bitmap.getWidth();
						coverImage.setLayoutParams(lp);
						coverImage.setImageBitmap(bitmap);
					}
				}
			});
		}
	}
	/**
	 * This is the only path to loadCover; the constructor does not load the cover.
	 */
	public void refresh() {
		loadCover();
	}
	private void bindHeader() {
		Context context = AppContext.getContext();
		View headerView = ((Activity) context).getLayoutInflater().inflate(R.layout.kt_topic_header, null);
		avatarView = (ImageView) headerView.findViewById(R.id.kt_topic_avatar);
		TextView creatorNameView = (TextView) headerView.findViewById(R.id.kt_topic_creator_name);
		creatorNameView.setText(model.creator.nickname);
		TextView createTime = (TextView) headerView.findViewById(R.id.kt_topic_create_time);
		createTime.setText(Tools.formatTime(context, model.createTime));
		likeCountView = (TextView) headerView.findViewById(R.id.kt_topic_count);
		likeCountView.setText(String.format(countFormat, model.likeCount));
		TextView content = (TextView) headerView.findViewById(R.id.kt_topic_content);
		content.setText(model.content);
		followHint = (TextView) headerView.findViewById(R.id.kt_topic_follow_hint);
		ownerHint = (TextView) headerView.findViewById(R.id.kt_topic_owner_hint);
		followView = (ImageView) headerView.findViewById(R.id.kt_topic_follow);
		deleteView = (ImageView) headerView.findViewById(R.id.kt_topic_delete);
		moreView = (ImageView) headerView.findViewById(R.id.kt_topic_more);
		imageContainer = (ViewGroup) headerView.findViewById(R.id.kt_topic_images);
		coverImage = (ImageView) headerView.findViewById(R.id.kt_topic_cover);
		int whId = R.dimen.kt_topic_image_size;
		int wh = context.getResources().getDimensionPixelSize(whId);
		int len = model.images.size();
		// One square thumbnail, sized by kt_topic_image_size and spaced by kt_topic_image_spacing
		// margins, is added to the container for each image.
		imageViews = new ImageView[len];
		if (len > 0) {
			imageContainer.setVisibility(View.GONE);
		} else {
			imageContainer.setVisibility(View.GONE);
		}
		for (int i = 0; i < len; i++) {

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(wh, wh);
			ImageView imageview = new ImageView(context);
			imageview.setBackgroundResource(R.drawable.kt_topic_image_bg);
			imageview.setScaleType(ScaleType.CENTER_CROP);
			int padding = context.getResources().getDimensionPixelSize(R.dimen.kt_topic_image_spacing);
			lp.setMargins(padding, padding, padding, padding);
			imageview.setLayoutParams(lp);
			// The index is copied into a final local so each thumbnail previews its own image.
			final int index = i;
			imageview.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					PageUtils.showImagePreview(null, null, model.images.get(index));
				}
			});
			imageContainer.addView(imageview);
			imageViews[i] = imageview;
		}
		// The cover click is wired only when an image exists, and it previews the first one.
		if (len > 0) {
			coverImage.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					PageUtils.showImagePreview(null, null, model.images.get(0));
				}
			});
		}

		ImageLoaderConfig config = ImageLoaderConfig.getInstance();
		// The avatar loader is bound to avatarView with the default avatar as fallback.
		avatarLoader = new ImageLoader(avatarView, config);
		avatarLoader.setDefaultImage(R.drawable.kt_default_avatar);
		this.headerView = headerView;
	}

	private void refreshData() {
		updateState(false);
	}

	public void updateState(boolean doNotUpdateImages) {
		likeCountView.setText(String.format(countFormat, model.likeCount));
		// The topic counts as the user's own only when logged in and the creator id matches. Then
		// delete and the owner hint show; otherwise follow and its hint show.
		boolean isMyTopic = LoginManager.isLoggedIn() && LoginManager.getCurrentUser().userId.equals(model.creator.userId);
		if (isMyTopic) {
			followView.setVisibility(View.GONE);
			followHint.setVisibility(View.GONE);
			deleteView.setVisibility(View.VISIBLE);
			ownerHint.setVisibility(View.VISIBLE);
		} else {
			followView.setVisibility(View.VISIBLE);
			followHint.setVisibility(View.VISIBLE);
			deleteView.setVisibility(View.GONE);
			ownerHint.setVisibility(View.GONE);

		}
		if (!TextUtils.isEmpty(model.creator.headUrl)) {
			// A non-empty URL loads a 60x60 resized avatar; an empty one shows the default
			// drawable.
			avatarLoader.load(ImageLoader.getResizedUrl(model.creator.headUrl, 60, 60), avatarView);
		} else {
			avatarView.setImageResource(R.drawable.kt_default_avatar);
		}
	}

	private void bindActions() {
		// Click codes: follow 1002, delete 1001, more 1003, each with the topic as payload; the
		// avatar sends 1004 with the creator.
		followView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				notifyAction(1002, model);

			}
		});
		deleteView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				notifyAction(1001, model);
			}
		});
		moreView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				notifyAction(1003, model);
			}
		});

		avatarView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				notifyAction(1004, model.creator);
			}
		});

	}

	public View getHeaderView() {
		return headerView;
	}
}
