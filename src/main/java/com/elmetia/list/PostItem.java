/*
 * Renders one Reply as a list row with author, time, text, like count, first image and either
 * delete or report controls, and forwards taps to the action listener. getView inflates or reuses
 * a row, attaches the click handlers, then binds the data. Most handlers are built lazily and kept
 * in fields, so every rebind reuses the same objects. Handlers read the model at click time, so
 * they follow whatever the cell holds then. Avatars and the first image load through two separate
 * loaders with their own placeholders, and release frees both.
 */
package com.elmetia.list;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmetia.core.AppContext;
import com.elmetia.core.BaseCell;
import com.elmetia.core.CellModel;
import com.elmetia.core.ui.ActionListener;
import com.elmetia.login.LoginManager;
import com.elmetia.model.Reply;
import com.elmetia.model.UserModel;
import com.elmetia.res.R;
import com.elmetia.tools.ImageLoader;
import com.elmetia.tools.ImageLoaderConfig;
import com.elmetia.tools.Tools;
import com.elmetia.widget.NoClickStateImageView;

/**
 * List cell for one Reply. The owner sees delete and everyone else sees report. Actions are 0
 * report, 1 delete, 2 like, 3 creator and 4 image URL. Event 1 redraws the row.
 */
public class PostItem extends BaseCell {

	private Reply model;
	private ImageLoader avatarLoader;
	private ImageLoader thumbLoader;
	/**
	 * Static, so all PostItem instances share the last format read; each constructor reloads it
	 * from resources.
	 */
	private static String replyCountFormat;
	
	private View.OnClickListener reportClickListener;
	private View.OnClickListener deleteClickListener;
	private View.OnClickListener userClickListener;
	private View.OnClickListener likeClickListener;
	private View.OnClickListener imageClickListener;

	/**
	 * Sets up the avatar and thumbnail loaders with their placeholders and refreshes the shared
	 * replyCountFormat.
	 */
	public PostItem(ActionListener controller, Reply model) {
		this.setActionListener(controller);
		this.model = model;

		Context ctx = AppContext.getContext();
		// ImageLoaderConfig inits
		//用户头像
		ImageLoaderConfig avatarConfig = ImageLoaderConfig.getInstance();
		avatarLoader = new ImageLoader(this, avatarConfig);
		// 头像图片
		avatarLoader.setDefaultImage(R.drawable.avatar_placeholder);

		replyCountFormat = ctx.getString(R.string.reply_count_format);

		//缩略图
		ImageLoaderConfig thumbConfig = ImageLoaderConfig.getInstance();
		thumbLoader = new ImageLoader(this, thumbConfig);
		thumbLoader.setDefaultImage(R.drawable.image_placeholder);

	}

	@Override
	public View getView(View convertView, boolean isScrolling) {

		PostHolder viewHolder = null;
		// Any non-null convertView is reused and its tag cast to PostHolder; a null tag gives a
		// null holder, and the row is then returned unbound.
		if (convertView == null) {
			// 加载常规布局
			Context ct = AppContext.getContext();

			LayoutInflater inflater = LayoutInflater.from(ct);
			convertView = inflater.inflate(R.layout.reply_item, null);
			viewHolder = createHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (PostHolder) convertView.getTag();
		}

		if (viewHolder != null) {
			// Actions are attached before data here; TopicItem binds data first.
			bindActions(viewHolder);
			bindData(viewHolder, isScrolling);
		}

		return convertView;
	}

	private PostHolder createHolder(View root) {

		PostHolder viewHolder = new PostHolder();
		Context context = AppContext.getContext();
		viewHolder.avatar = (ImageView) root.findViewById(R.id.reply_avatar);
		viewHolder.nameText = (TextView) root.findViewById(R.id.reply_nickname);
		viewHolder.timeText = (TextView) root.findViewById(R.id.reply_time);
		viewHolder.contentText = (TextView) root.findViewById(R.id.reply_content);
		viewHolder.imageContainer = (ViewGroup) root.findViewById(R.id.reply_image_container);
		viewHolder.firstImage = (ImageView) root.findViewById(R.id.reply_first_image);

		viewHolder.reportButton = (ImageView) root.findViewById(R.id.reply_reply_button);
		viewHolder.deleteButton = (ImageView) root.findViewById(R.id.reply_delete_button);
		viewHolder.likeButton = (ImageView) root.findViewById(R.id.reply_edit_button);
		viewHolder.reportLabel = (TextView) root.findViewById(R.id.reply_reply_label);
		viewHolder.deleteLabel = (TextView) root.findViewById(R.id.reply_delete_label);
		
		viewHolder.likeCountText = (TextView) root.findViewById(R.id.reply_like_count);

		// Five thumbnail views are built and added to imageContainer, but bindData keeps that
		// container hidden and shows images only through firstImage.
		int thumbSize = context.getResources().getDimensionPixelSize(R.dimen.thumbnail_size);
		viewHolder.imageViews = new ImageView[5];
		for (int i = 0; i < viewHolder.imageViews.length; i++) {

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(thumbSize, thumbSize);
			NoClickStateImageView imageView = new NoClickStateImageView(context);
			imageView.setBackgroundResource(R.drawable.image_placeholder);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			int margin = context.getResources().getDimensionPixelSize(R.dimen.thumbnail_margin);
			params.setMargins(margin, margin, margin, margin);
			imageView.setLayoutParams(params);
			viewHolder.imageContainer.addView(imageView);

			viewHolder.imageViews[i] = imageView;
		}

		return viewHolder;
	}

	private void bindData(PostHolder holder, boolean isScrolling) {

		if (model != null) {

			Context context = AppContext.getContext();

			// 用户名字
			holder.nameText.setText(model.creator.nickname);
		// 发布时间
			holder.timeText.setText(Tools.formatTime(context, model.createTime));
		// 发布内容
			holder.contentText.setText("" + model.content);
			// String.format puts likeCount into the first placeholder of the shared
			// replyCountFormat.
			holder.likeCountText.setText(String.format(replyCountFormat, model.likeCount));
			
		// 操作类型，默认回复，自己发布的帖子可删除
			UserModel curUser = LoginManager.getCurrentUser();
			boolean isSelf = false;
			// A reply counts as your own only when a user is logged in and the IDs match. This
			// decides whether the delete or the report controls are shown.
			if ((curUser != null) && (curUser.userId.equals(model.creator.userId))) {
				isSelf = true;
			}
			if (isSelf) {
				holder.deleteButton.setVisibility(View.VISIBLE);
				holder.deleteLabel.setVisibility(View.VISIBLE);
				holder.reportButton.setVisibility(View.GONE);
				holder.reportLabel.setVisibility(View.GONE);
			} else {
				holder.reportButton.setVisibility(View.VISIBLE);
				holder.reportLabel.setVisibility(View.VISIBLE);
				holder.deleteButton.setVisibility(View.GONE);
				holder.deleteLabel.setVisibility(View.GONE);
			}

			// 用户头像
			if (!TextUtils.isEmpty(model.creator.headUrl)) {
				avatarLoader.load(ImageLoader.getResizedUrl(model.creator.headUrl, 60, 60), holder.avatar, !isScrolling);
			} else {
				holder.avatar.setImageResource(R.drawable.avatar_placeholder);
			}
			// 帖子内容里的图片
			int imgCount = 0;
			if (model.images == null) {
				imgCount = 0;
			} else {
				imgCount = model.images.size();
			}

			// imageContainer is hidden on every bind, so only firstImage shows a picture.
			holder.imageContainer.setVisibility(View.GONE);
			if (imgCount > 0) {
				holder.firstImage.setVisibility(View.VISIBLE);
				// A null or empty first entry shows the placeholder; otherwise it is loaded at
				// 120x120.
				if ((model.images.get(0) == null) || ("".equals(model.images.get(0)))) {
					holder.firstImage.setImageResource(R.drawable.image_placeholder);
				} else {
					thumbLoader.load(ImageLoader.getResizedUrl(model.images.get(0), 120, 120), holder.firstImage, !isScrolling);
				}
			} else {
				holder.firstImage.setVisibility(View.GONE);
			}

			// Hides the unused slots of the hidden container; 2 images hide slots 2 to 4, and 5 or
			// more leave the loop empty.
			for (int i = imgCount; i < 5; i++) {
				holder.imageViews[i].setVisibility(View.GONE);
			}

		}
	}

	/**
	 * Tells the owning adapter, if any, that its data changed; onEvent calls this for event 1.
	 */
	private void dispatchClick() {
		if (getAdapter() != null) {
			getAdapter().notifyChanged();
		}
	}

	private void bindActions(PostHolder viewHolder) {

		// Delete sends 1, like sends 2, report sends 0 and the avatar sends 3.
		viewHolder.deleteButton.setOnClickListener(getDeleteClickListener());
		viewHolder.likeButton.setOnClickListener(getLikeClickListener());
		viewHolder.reportButton.setOnClickListener(getReportClickListener());
		// The avatar gets the user listener through getRootClickListener, which returns the same
		// cached object as getUserClickListener.
		viewHolder.avatar.setOnClickListener(getRootClickListener());
		int imgCount = model.images == null ? 0 : model.images.size();
		// Only index 0 is wired, matching firstImage as the only image shown.
		if (imgCount > 0) {
			viewHolder.firstImage.setOnClickListener(getImageClickListener(viewHolder, 0));
		}
	}
	
	
	
	/**
	 * Lazily creates and caches the report listener, which sends whatever model the cell holds at
	 * click time.
	 */
	private View.OnClickListener getReportClickListener() {
		if (reportClickListener == null) {
			reportClickListener = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					notifyAction(0, model);

				}
			};
		}
		return reportClickListener;
	}
	
	private View.OnClickListener getDeleteClickListener() {
		if(deleteClickListener == null){
			deleteClickListener = new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					notifyAction(1, model);
					
				}
			};
		}
		return deleteClickListener;
	}
	
	private View.OnClickListener getUserClickListener() {
		if(userClickListener == null){
			userClickListener = new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Sends the creator object, not the reply.
					notifyAction(3, model.creator);
					
				}
			};
		}
		return userClickListener;
	}
	
	/**
	 * getUserClickListener already creates and caches the listener, so the null check here only
	 * saves a call.
	 */
	private View.OnClickListener getRootClickListener() {
		if(userClickListener == null){
			userClickListener = getUserClickListener();
		}
		return userClickListener;
	}
	
	
	private View.OnClickListener getLikeClickListener(){
		if(likeClickListener==null){
			likeClickListener = createLikeClickListener();
		}
		return likeClickListener;
	}

	/**
	 * Builds a new listener on each call; getLikeClickListener keeps only the first one.
	 */
	private View.OnClickListener createLikeClickListener() {
		return new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				notifyAction(2, model);
				
			}
		};
	}
	
	/**
	 * The listener is created once and cached in a single field, so it keeps the index from its
	 * first call; bindActions always passes 0, so a click sends model.images.get(0).
	 */
	private View.OnClickListener getImageClickListener(PostHolder holder, final int index) {
		if(imageClickListener == null){
			imageClickListener = new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					notifyAction(4, model.images.get(index));
					
				}
			};
		}
		return imageClickListener;
	}


	@Override
	public CellModel getModel() {
		return model;
	}

	@Override
	public void onEvent(int eventID, int count, Object data) {
		switch (eventID) {
		case 1: {
			dispatchClick();
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void release() {
		// With model null, bindData draws nothing. The loaders are released and nulled so that a
		// second call skips them.
		model = null;
		if (avatarLoader != null) {
			avatarLoader.release();
			avatarLoader = null;
		}
		if (thumbLoader != null) {
			thumbLoader.release();
			thumbLoader = null;
		}
		super.release();
	}

	/**
	 * Views of one reply row, stored as the row's tag so a recycled row skips findViewById.
	 */
	static class PostHolder {

		ImageView avatar;
		TextView nameText;
		TextView timeText;
		TextView contentText;
		ViewGroup imageContainer;
		ImageView[] imageViews;
		ImageView firstImage;
		ImageView reportButton;
		ImageView deleteButton;
		ImageView likeButton;
		TextView reportLabel;
		TextView deleteLabel;
		TextView likeCountText;
	}

}
