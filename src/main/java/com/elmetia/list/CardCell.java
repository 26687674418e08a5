/*
 * Draws one topic card with a cover image, the creator's avatar and the topic text. Two separate
 * image loaders let the cover and avatar load independently: leftLoader has the default avatar as
 * its fallback and serves the avatar, while rightLoader has no default and serves the cover.
 * Tapping the avatar reports the creator with action 1001, and release frees both loaders.
 */
package com.elmetia.list;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmetia.core.AppContext;
import com.elmetia.core.BaseCell;
import com.elmetia.core.CellModel;
import com.elmetia.core.ui.ActionListener;
import com.elmetia.model.Topic;
import com.lanvotec.plugin.sns.resources.ResourceIds.DrawableRes;
import com.lanvotec.plugin.sns.resources.ResourceIds.IdRes;
import com.lanvotec.plugin.sns.resources.ResourceIds.LayoutRes;
import com.elmetia.tools.ImageLoader;
import com.elmetia.tools.ImageLoaderConfig;
import com.elmetia.widget.HorizontalListView;

public class CardCell extends BaseCell {
	private Topic model;
	private ViewGroup parentView;
	private ImageLoader leftLoader;
	private ImageLoader rightLoader;
	private int itemWidth;
	public CardCell(Topic model, ActionListener listener, ViewGroup parent) {
		setActionListener(listener);
		this.model = model;
		this.parentView = parent;
		// Splits the parent's width, less 16 (8 << 1), into three, e.g. 316 px gives 100; a parent
		// that has not been laid out yet has width 0, giving (0 - 16) / 3 = -5.
		this.itemWidth = (parent.getWidth() - (8 << 1)) / 3;
		ImageLoaderConfig leftConfig = ImageLoaderConfig.getInstance();
		leftLoader = new ImageLoader(this, leftConfig);
		leftLoader.setDefaultImage(DrawableRes.default_avatar);
	
		ImageLoaderConfig rightConfig = ImageLoaderConfig.getInstance();
		rightLoader = new ImageLoader(this, rightConfig);
	}

	@Override
	public View getView(View convertView, boolean isFling) {
		CardHolder viewHolder;
		if (convertView == null) {
			Context context = AppContext.getContext();
			// Inflating with the parent but attachToRoot false keeps the parent's layout params
			// without adding the view to it.
			convertView = LayoutInflater.from(context).inflate(LayoutRes.topic_card_item, parentView, false);

			viewHolder = new CardHolder();
			viewHolder.cover = (ImageView) convertView.findViewById(IdRes.card_cover);
			viewHolder.avatar = (ImageView) convertView.findViewById(IdRes.card_avatar);
			viewHolder.title = (TextView) convertView.findViewById(IdRes.card_title);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (CardHolder) convertView.getTag();
		}
		
		bindHolder(viewHolder, isFling);
		
		bindClick(viewHolder);
		return convertView;
	}

	private void bindHolder(CardHolder viewHolder, boolean isFling) {
		if (model != null) {
			if (model.url != null && !"".equals(model.url)) {
				rightLoader.load(ImageLoader.getResizedUrl(model.url, 240,240), viewHolder.cover, !isFling);
			}
			// model.creator must be non-null here; an empty headUrl shows the default avatar at
			// once instead of starting a load.
			if (!TextUtils.isEmpty(model.creator.headUrl)) {
				leftLoader.load(ImageLoader.getResizedUrl(model.creator.headUrl, 60, 60), viewHolder.avatar, !isFling);
			} else {
				viewHolder.avatar.setImageResource(DrawableRes.default_avatar);
			}

			viewHolder.title.setText(model.content);
		}
	}

	private void bindClick(CardHolder viewHolder) {
		viewHolder.avatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Scrolling is switched off through a static HorizontalListView call before the
				// creator is handed to the listener.
				HorizontalListView.setScrollEnabled(false);
				notifyAction(1001, model.creator);
			}
		});
	}

	@Override
	public CellModel getModel() {
		return model;
	}

	@Override
	public void release() {
		model = null;
		if (leftLoader != null) {
			leftLoader.release();
			leftLoader = null;
		}
		if (rightLoader != null) {
			rightLoader.release();
			rightLoader = null;
		}
		parentView = null;
		super.release();
	}

	static class CardHolder {
		public ImageView cover;
		public ImageView avatar;
		public TextView title;
	}
}
