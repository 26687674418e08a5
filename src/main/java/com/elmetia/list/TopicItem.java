/*
 * Renders one Topic as a list row with author, time, reply and like counts, text, a pinned flag
 * and the first attached image, and reports taps to the action listener. getView inflates a new
 * row or reuses one whose tag is a TopicHolder, binds the data, then attaches the actions. Tapping
 * the avatar sends action 0 with the creator, tapping the row sends 1 with the topic and tapping
 * the first image sends 2 with its entry. The avatar and thumbnail loaders each carry a
 * placeholder, and release frees both.
 */
package com.elmetia.list;

import android.annotation.SuppressLint;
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
import com.elmetia.model.Topic;
import com.elmetia.res.R;
import com.elmetia.tools.ImageLoader;
import com.elmetia.tools.ImageLoaderConfig;
import com.elmetia.tools.Tools;
import com.elmetia.widget.NoClickStateImageView;
import com.elmetia.widget.TouchBlockListener;

@SuppressLint("ResourceAsColor")
public class TopicItem extends BaseCell {

	private Topic model;
	/** 缓存头像图片加载器 */
	private ImageLoader avatarLoader;
	/** 缓存缩略图片加载器 */
	private ImageLoader thumbLoader;
	/**
	 * This is static, so every TopicItem shares one value. Each constructor overwrites it.
	 */
	private static String countFormat;

	/**
	 * Cached row-click listener, created once in getItemClickListener and reused on every rebind.
	 */
	private View.OnClickListener itemClickListener;

	/**
	 * Gets a config instance for each loader, sets their placeholders and refreshes the shared
	 * countFormat from resources.
	 */
	public TopicItem(ActionListener controller, Topic model) {
		this.setActionListener(controller);
		this.model = model;
		
		Context ctx = AppContext.getContext();
		
		ImageLoaderConfig imageLoaderConfig;
		imageLoaderConfig=ImageLoaderConfig.getInstance();
		avatarLoader = new ImageLoader(this, imageLoaderConfig);
		avatarLoader.setDefaultImage(R.drawable.avatar_placeholder);

		imageLoaderConfig=ImageLoaderConfig.getInstance();
		thumbLoader = new ImageLoader(this, imageLoaderConfig);
		thumbLoader.setDefaultImage(R.drawable.image_placeholder);

		countFormat = ctx.getString(R.string.topic_count_format);
	}

	@Override
	public View getView(View convertView, boolean isScrolling) {

		TopicHolder viewHolder = null;
		// A recycled view with a null tag skips inflation, and the cast yields a null holder;
		// bindData and bindActions then do nothing.
		if (convertView == null || !(convertView.getTag() == null || TopicHolder.class.equals(convertView.getTag().getClass()))) {
			Context ctx = AppContext.getContext();

			LayoutInflater inflater = LayoutInflater.from(ctx);
			convertView = inflater.inflate(R.layout.topic_item, null);
			viewHolder = createHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (TopicHolder) convertView.getTag();
		}

		bindData(viewHolder, isScrolling);
		bindActions(viewHolder);
		return convertView;
	}

	private TopicHolder createHolder(View root) {
		TopicHolder holder = new TopicHolder();
		// root is kept so that bindActions can make the whole row clickable.
		holder.root = root;
		holder.avatar = (ImageView) root.findViewById(R.id.topic_avatar);
		holder.titleText = (TextView) root.findViewById(R.id.topic_nickname);
		holder.timeText = (TextView) root.findViewById(R.id.topic_time);
		holder.countText = (TextView) root.findViewById(R.id.topic_count);
		holder.flag = (TextView) root.findViewById(R.id.topic_top_flag);
		holder.contentText = (TextView) root.findViewById(R.id.topic_content);
		holder.imageContainer = (ViewGroup) root.findViewById(R.id.topic_image_container);
		holder.firstImage = (ImageView) root.findViewById(R.id.topic_first_image);
		holder.footer = (LinearLayout) root.findViewById(R.id.topic_footer);

		Context context = AppContext.getContext();

		// Five thumbnail views are added to imageContainer, which bindData always hides.
		int thumbSize = context.getResources().getDimensionPixelSize(R.dimen.thumbnail_size);
		holder.imageViews = new ImageView[5];
		for (int i = 0; i < holder.imageViews.length; i++) {

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(thumbSize, thumbSize);
			NoClickStateImageView imageView = new NoClickStateImageView(context);
			imageView.setBackgroundResource(R.drawable.image_placeholder);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			int margin = context.getResources().getDimensionPixelSize(R.dimen.thumbnail_margin);
			params.setMargins(margin, margin, margin, margin);
			imageView.setLayoutParams(params);
			holder.imageContainer.addView(imageView);

			holder.imageViews[i] = imageView;
		}

		return holder;
	}

	@SuppressLint("ResourceAsColor")
	private void bindData(final TopicHolder holder, boolean isScrolling) {

		if ((model != null) && (holder != null)) {

			Context context = AppContext.getContext();

			// Pinned topics show the flag and a different footer background. Both are set on every
			// bind, so a recycled row does not keep the other row's state.
			if (!model.topped) {
				holder.flag.setVisibility(View.GONE);
				holder.footer.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.topic_footer_background));
			} else {
				holder.flag.setVisibility(View.VISIBLE);
				holder.footer.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.topic_footer_background_topped));
			}

			// A new TouchBlockListener is set on every bind, replacing the previous one.
			holder.footer.setOnTouchListener(new TouchBlockListener());

			// createTimeSeconds is in seconds and multiplied by 1000L, so the product is a long:
			// 1,500,000,000 s becomes 1,500,000,000,000 ms without int overflow.
			holder.timeText.setText(Tools.formatTime(context, model.createTimeSeconds * 1000L));
			// countFormat takes two arguments, replyCount then likeCount, in that order.
			holder.countText.setText(String.format(countFormat, model.replyCount, model.likeCount));
			holder.contentText.setText(model.content);

			// With a null creator, the nickname is cleared and the avatar placeholder shown.
			if (model.creator != null) {
				holder.titleText.setText(model.creator.nickname);

				if (!TextUtils.isEmpty(model.creator.headUrl)) {
					avatarLoader.load(ImageLoader.getResizedUrl(model.creator.headUrl, 60, 60), holder.avatar, !isScrolling);
				} else {
					holder.avatar.setImageResource(R.drawable.avatar_placeholder);
				}
			} else {
				holder.titleText.setText("");
				holder.avatar.setImageResource(R.drawable.avatar_placeholder);
			}
			int imgCount = 0;
			if (model.images == null) {
				imgCount = 0;
			} else {
				imgCount = model.images.size();
			}

			// The container of five thumbnails is always hidden. Only firstImage shows an image,
			// and only the first one.
			holder.imageContainer.setVisibility(View.GONE);

			if (imgCount > 0) {
				holder.firstImage.setVisibility(View.VISIBLE);
				// A new listener is created on each bind; it reads images.get(0) at click time.
				holder.firstImage.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						notifyAction(2, model.images.get(0));

					}
				});
			} else {
				holder.firstImage.setVisibility(View.GONE);
			}

			if (imgCount > 0) {
				// A null or empty first entry shows the placeholder; otherwise it is loaded at
				// 120x120.
				if ((model.images.get(0) == null) || ("".equals(model.images.get(0)))) {
					holder.firstImage.setImageResource(R.drawable.image_placeholder);
				} else {
					thumbLoader.load(ImageLoader.getResizedUrl(model.images.get(0), 120, 120), holder.firstImage, !isScrolling);
				}
			}

			// Hides the unused slots; 1 image hides slots 1 to 4, and 5 or more hide none.
			for (int i = imgCount; i < 5; i++) {
				holder.imageViews[i].setVisibility(View.GONE);
			}

		}
	}

	private void bindActions(TopicHolder holder) {

		if (holder != null) {
			// The avatar tap sends model.creator, which can be null because bindData accepts a
			// null creator.
			holder.avatar.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					notifyAction(0, model.creator);

				}
			});
			// Both the click and the touch listener go on root; the click listener is cached,
			// while the touch listener is new on each bind.
			holder.root.setOnClickListener(getItemClickListener());
			holder.root.setOnTouchListener(new TouchBlockListener());
		}
	}

	@Override
	public CellModel getModel() {
		return model;
	}

	private View.OnClickListener getItemClickListener() {
		if (itemClickListener == null) {
			itemClickListener = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					notifyAction(1, model);
				}
			};
		}
		return itemClickListener;
	}

	@Override
	public void release() {
		// With model null, bindData draws nothing. Both loaders are released and nulled so that a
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
	 * Views of one topic row, stored as the row's tag so a recycled row skips findViewById.
	 */
	static class TopicHolder {
		View root;
		ImageView avatar;
		TextView titleText;
		TextView timeText;
		TextView flag;
		TextView contentText;
		TextView countText;
		ViewGroup imageContainer;
		ImageView[] imageViews;
		ImageView firstImage;
		LinearLayout footer;

	}

}
