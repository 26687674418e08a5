/*
 * Renders one Promotion as a list row with a title, description, icon and up to five screenshot
 * thumbnails, and turns clicks into either a logged browser open or an action sent to the
 * listener. The constructor sizes the per-screenshot loader and listener arrays once from the
 * model. getView then reuses or inflates a row, binds the data and attaches click handlers.
 * bindData and bindActions both take their count of live thumbnails from the length of
 * imageLoaders, so they stay in step with the constructor's cap. release drops the model and the
 * screenshot loaders, after which bindData draws nothing.
 */
package com.elmetia.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmetia.analytics.EventLogger;
import com.elmetia.core.AppContext;
import com.elmetia.core.BaseCell;
import com.elmetia.core.CellModel;
import com.elmetia.core.ui.ActionListener;
import com.elmetia.model.Promotion;
import com.elmetia.res.R;
import com.elmetia.tools.ImageLoader;
import com.elmetia.tools.ImageLoaderConfig;
import com.elmetia.tools.ToastUtil;
import com.elmetia.widget.TouchBlockListener;

import java.util.HashMap;

public class CrossPromotionItem extends BaseCell {

	private Promotion model;
	/**
	 * Row position, sent as the "row" parameter of the event logged in openPromotionTopic.
	 */
	private int index;

	/**
	 * One loader per shown screenshot, indexed like model.screenshots; its length is the number of
	 * thumbnails shown.
	 */
	private ImageLoader[] imageLoaders;
	/**
	 * Lazily filled cache of thumbnail click listeners with the same length as imageLoaders, so
	 * each slot's listener is built once and reused on every rebind.
	 */
	private View.OnClickListener[] imageClickListeners;

	public CrossPromotionItem(Promotion model, ActionListener listener, int index) {
		this.model = model;
		this.index = index;
		this.setActionListener(listener);
		ImageLoaderConfig iconConfig;
		iconConfig=ImageLoaderConfig.getInstance();
		// Assigns the icon loader to the imageLoader field, which this class does not declare;
		// bindData uses it for the icon.
		this.imageLoader = new ImageLoader(this, iconConfig);

		// A null list gives 0, 7 screenshots give 5 and 3 give 3.
		int count= model.screenshots == null ? 0 : Math.min(5, model.screenshots.size());
		imageClickListeners = new View.OnClickListener[count];
		imageLoaders = new ImageLoader[count];

		// The holder only has 5 thumbnails, so at most 5 screenshots are shown.
		for (int i = 0; i < count; i++) {
		ImageLoaderConfig screenshotConfig;
		screenshotConfig=ImageLoaderConfig.getInstance();
			imageLoaders[i] = new ImageLoader(this, screenshotConfig);
		}

	}

	@Override
	public View getView(View convertView, boolean isScrolling) {

		CrossPromotionHolder viewHolder = null;
		// A recycled view with a null tag is not inflated: it takes the cast branch, gets a null
		// holder, and bindData and bindActions then skip it.
		if (convertView == null || !(convertView.getTag() == null || CrossPromotionHolder.class.equals(convertView.getTag().getClass()))) {

			// 加载常规布局
			Context ct = AppContext.getContext();

			LayoutInflater inflater = LayoutInflater.from(ct);
			convertView = inflater.inflate(R.layout.cross_promotion_item, null);
			viewHolder = createHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (CrossPromotionHolder) convertView.getTag();
		}

		bindData(viewHolder, isScrolling);
		bindActions(viewHolder);
		return convertView;
	}

	private CrossPromotionHolder createHolder(View root) {

		CrossPromotionHolder holder = new CrossPromotionHolder();
		holder.root = root;
		holder.title = (TextView) root.findViewById(R.id.promotion_title);
		holder.subtitle = (TextView) root.findViewById(R.id.promotion_description);
		holder.banner = (ImageView) root.findViewById(R.id.promotion_banner);
		holder.icon = (ImageView) root.findViewById(R.id.promotion_icon);
		holder.imageRow = (LinearLayout) root.findViewById(R.id.promotion_screenshots);

		Context ct = AppContext.getContext();
		int thumbSize = ct.getResources().getDimensionPixelSize(R.dimen.thumbnail_size);
		// Always builds five thumbnail views, the upper bound the constructor caps screenshots to;
		// bindData hides the ones past the screenshot count.
		holder.thumbnails = new ImageView[5];
		for (int i = 0; i < 5; i++) {
			// 缩略图
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(thumbSize, thumbSize);
			ImageView thumb = new ImageView(ct);
			thumb.setBackgroundResource(R.drawable.image_placeholder);
			thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
			int margin = ct.getResources().getDimensionPixelSize(R.dimen.thumbnail_margin);
			params.setMargins(margin, margin, margin, margin);
			thumb.setLayoutParams(params);

			holder.imageRow.addView(thumb);
			holder.thumbnails[i] = thumb;

		}
		return holder;

	}

	private void bindData(CrossPromotionHolder holder, boolean isScrolling) {

		if ((model != null) && holder != null) {

			holder.title.setText(model.title);
			holder.subtitle.setText(model.description);
			// When iconUrl is empty, the icon is cleared as on a new row.
			if ((model.iconUrl != null) && (!"".equals(model.iconUrl))) {
				// The icon is requested at 60x60, and the last argument is true only when the list
				// is not scrolling.
				imageLoader.load(ImageLoader.getResizedUrl(model.iconUrl, 60, 60), holder.icon, !isScrolling);
			} else {
				holder.icon.setImageDrawable(null);
			}
			int len = imageLoaders == null ? 0 : imageLoaders.length;
			if (len > 0) {
				holder.imageRow.setVisibility(View.VISIBLE);
			} else {
				holder.imageRow.setVisibility(View.GONE);
			}

			for (int i = 0; i < len; i++) {
				holder.thumbnails[i].setVisibility(View.VISIBLE);
				// A null or empty screenshot string loads nothing, but its thumbnail stays
				// visible.
				if ((model.screenshots.get(i) != null) && (!"".equals(model.screenshots.get(i)))) {
					imageLoaders[i].load(ImageLoader.getResizedUrl(model.screenshots.get(i), 120, 120), holder.thumbnails[i], !isScrolling);
				}
			}
			// Hides the slots from the shown count up to five; with 3 screenshots, slots 3 and 4
			// go GONE.
			for (int i = len; i < 5; i++) {
				holder.thumbnails[i].setVisibility(View.GONE);
			}
		}
	}

	private void bindActions(CrossPromotionHolder holder) {

		if (holder != null) {
			// The banner and the icon both open the promotion.
			holder.banner.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					openPromotionTopic();
				}
			});
			holder.icon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					openPromotionTopic();
				}
			});
			holder.banner.setOnTouchListener(new TouchBlockListener());
			int len = imageLoaders == null ? 0 : imageLoaders.length;
			for (int i = 0; i < len; i++) {
				// Only the first len thumbnails get listeners, matching the ones bindData made
				// visible.
				holder.thumbnails[i].setOnClickListener(this.getImageClickListener(holder, i));
			}
		}
	}

	/**
	 * Returns the cached listener for a slot, creating it on first use; it sends action 1001 with
	 * the screenshot string at that position, read from the model at click time.
	 */
	private View.OnClickListener getImageClickListener(CrossPromotionHolder holder, final int position) {
		if (imageClickListeners[position] == null) {
			imageClickListeners[position] = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					notifyAction(1001, model.screenshots.get(position));
				}
			};
		}
		return imageClickListeners[position];
	}

	/**
	 * Logs the event with download=browser and the row index, then opens downloadUrl; does nothing
	 * once release has cleared the model.
	 */
	public void openPromotionTopic() {

		if (model != null) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("download", "browser");
			// Concatenating with "" turns the int into its decimal string, so index 4 becomes "4".
			params.put("row", "" + index);
			Context ctx = AppContext.getContext();
			EventLogger.logEvent(ctx, "elmetia_cross_promotion_topic", params);

			ToastUtil.openUrl(model.downloadUrl);
		}

	}

	@Override
	public CellModel getModel() {
		return model;
	}

	@Override
	public void release() {
		model = null;

		// Only the screenshot loaders are released here, and nulling the array makes bindData and
		// bindActions see a count of 0.
		if (imageLoaders != null) {
			for (ImageLoader loader : imageLoaders) {
				loader.release();
			}
			imageLoaders = null;
		}

		super.release();
	}

	/**
	 * Holds the views found or built by createHolder, stored as the row's tag so a recycled row
	 * skips findViewById.
	 */
	static class CrossPromotionHolder {
		View root;
		TextView title;
		TextView subtitle;
		ImageView icon;
		ImageView banner;
		LinearLayout imageRow;
		ImageView[] thumbnails;

	}

}
