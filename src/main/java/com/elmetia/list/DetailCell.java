/*
 * Shows one topic entry in a detail list: the creator's avatar and nickname, the content, the time
 * and a reply count. The constructor reads the reply-count format string once. getView inflates or
 * reuses the row, binds every field from model and model.creator, and caps the content at three
 * lines in portrait and two otherwise. A tap on the avatar reports the creator with action 2001
 * through a single cached listener.
 */
package com.elmetia.list;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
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
import com.lanvotec.plugin.sns.resources.ResourceIds.StringRes;
import com.elmetia.tools.ImageLoader;
import com.elmetia.tools.ImageLoaderConfig;
import com.elmetia.tools.Tools;

/**
 * 详情
 */

public class DetailCell extends BaseCell {
	private Topic model;
	private View.OnClickListener clickListener;
	private String formatText;

	/**
	 * Leaves model, image loader and formatText null.
	 */
	public DetailCell() {

	}
	
	public DetailCell(Topic model, ActionListener l) {
		this.model = model;
		setActionListener(l);
		Context context = AppContext.getContext();
		ImageLoaderConfig config = ImageLoaderConfig.getInstance();
		imageLoader = new ImageLoader(this, config);
		imageLoader.setDefaultImage(DrawableRes.default_avatar);
		formatText = context.getString(StringRes.reply_count_format);
	}

	@Override
	public View getView(View convertView, boolean isFling) {
		Context context = AppContext.getContext();
		DetailHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(LayoutRes.topic_detail_item,
					null);
			viewHolder = new DetailHolder();
			viewHolder.image = (ImageView) convertView
					.findViewById(IdRes.detail_avatar);
			viewHolder.title = (TextView) convertView
					.findViewById(IdRes.detail_nickname);
			viewHolder.content = (TextView) convertView
					.findViewById(IdRes.detail_content);
			viewHolder.time = (TextView) convertView
					.findViewById(IdRes.detail_time);
			viewHolder.count = (TextView) convertView
					.findViewById(IdRes.detail_reply_count);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (DetailHolder) convertView.getTag();
		}

		// With no creator, nothing is bound and a recycled view is cleared.
		if (model.creator != null) {
			if (!TextUtils.isEmpty(model.creator.headUrl)) {
				imageLoader.load(ImageLoader.getResizedUrl(
						model.creator.headUrl, 60, 60), viewHolder.image,
						!isFling);
			} else {
				viewHolder.image.setImageResource(DrawableRes.default_avatar);
			}

			viewHolder.title.setText(model.creator.nickname);
			viewHolder.content.setText(model.content);

			// Orientation is read on each bind, so a row rebound after rotation picks up the other
			// line limit.
			int mOrientation = context.getResources().getConfiguration().orientation;
			if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
				viewHolder.content.setMaxLines(3);
			} else {
				viewHolder.content.setMaxLines(2);
			}
			// createTime is handed to formatTime as is, with no scaling.
			viewHolder.time.setText(Tools.formatTime(context, model.createTime));
			// With formatText null, as after release or from the no-argument constructor, the
			// count view keeps its previous text.
			if (formatText != null) {
				viewHolder.count.setText(String.format(formatText,
						model.replyCount));
			}
			viewHolder.image.setOnClickListener(getClickListener());
		} else {
			viewHolder.image.setImageResource(DrawableRes.default_avatar);
			viewHolder.title.setText("");
			viewHolder.content.setText("");
			viewHolder.time.setText("");
			viewHolder.count.setText("");
		}

		return convertView;
	}

	/**
	 * 获取点击事件
	 * 
	 * @return the listener
	 */
	private View.OnClickListener getClickListener() {
		// Created once per cell and reused on every bind; it reads model.creator when clicked, not
		// when created, so it reports whatever creator the model holds at that moment.
		if (clickListener == null) {
			clickListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					notifyAction(2001, model.creator);
				}
			};
		}

		return clickListener;
	}

	@Override
	public CellModel getModel() {
		return model;
	}

	static class DetailHolder {
		public ImageView image;
		public TextView title;
		public TextView content;
		public TextView time;
		public TextView count;
	}

	@Override
	public void release() {
		// model and formatText are cleared before the base release.
		model = null;
		formatText = null;
		super.release();
	}
}
