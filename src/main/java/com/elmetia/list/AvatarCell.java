/*
 * Shows one game icon as a list cell with rounded corners. The constructor builds an ImageLoader
 * whose onBitmapLoaded hook rounds each loaded bitmap before the normal display step. getView
 * inflates or reuses the icon row and keeps its AvatarHolder in the view tag, and bindHolder
 * starts a 60x60 load of the game's icon URL.
 */
package com.elmetia.list;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.lanvotec.util.bitmap.BitmapUtil;
import com.elmetia.core.AppContext;
import com.elmetia.core.BaseCell;
import com.elmetia.core.CellModel;
import com.elmetia.model.GameInfo;
import com.lanvotec.plugin.sns.resources.ResourceIds.DrawableRes;
import com.lanvotec.plugin.sns.resources.ResourceIds.IdRes;
import com.lanvotec.plugin.sns.resources.ResourceIds.LayoutRes;
import com.elmetia.tools.ImageLoader;
import com.elmetia.tools.ImageLoaderConfig;

public class AvatarCell extends BaseCell {
	protected GameInfo model;

	public AvatarCell(GameInfo model) {
		this.model = model;
		ImageLoaderConfig config = ImageLoaderConfig.getInstance();

		// Each bitmap this loader delivers is replaced by a copy rounded with radius 7.0F by
		// BitmapUtil before it goes to the base handler.
		imageLoader = new ImageLoader(this, config) {
			@Override
			protected void onBitmapLoaded(View view, Bitmap bitmap) {
				Bitmap roundbitmap = BitmapUtil.getRoundedCornerBitmap(bitmap, 7.0F);
				super.onBitmapLoaded(view, roundbitmap);
			}
		};

		imageLoader.setDefaultImage(DrawableRes.default_image);
	}

	@Override
	public CellModel getModel() {
		return model;
	};

	@Override
	public View getView(View convertView, boolean isFling) {
		AvatarHolder viewHolder = null;
		if (convertView == null) {
			Context context = AppContext.getContext();
			convertView = LayoutInflater.from(context).inflate(LayoutRes.game_icon_item, null);
			viewHolder = createHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			// The tag is cast to AvatarHolder, so a recycled view must have been built by this
			// cell type.
			viewHolder = (AvatarHolder) convertView.getTag();
		}

		bindHolder(viewHolder, isFling);
		bindClick(viewHolder);

		return convertView;
	}

	/**
	 * 提取创建AvatarHolder的代码
	 * 
	 * @return holder
	 * @param convertView
	 */
	private AvatarHolder createHolder(View convertView) {
		AvatarHolder holder = new AvatarHolder();
		holder.avatar = (ImageView) convertView.findViewById(IdRes.game_icon);
		return holder;
	}

	/**
	 * 提取绑定AvatarHolder的代码
	 * 
	 * @param viewHolder
	 * @param isFling
	 */
	private void bindHolder(AvatarHolder viewHolder, boolean isFling) {
		if (model != null && viewHolder != null) {
			// A null or empty icon URL skips loading and shows the default image.
			String url = model.getIconUrl();
			if (url != null && !"".equals(url)) {
				// The last argument is false while the list is flinging.
				imageLoader.load(ImageLoader.getResizedUrl(url, 60, 60), viewHolder.avatar, !isFling);
			} else {
				viewHolder.avatar.setImageResource(DrawableRes.default_image);
			}
		}
	}

	/**
	 * 提取绑定点击事件的代码
	 * 
	 * @param viewHolder
	 */
	private void bindClick(AvatarHolder viewHolder) {
	}

	@Override
	public void release() {
		// model is cleared before the base release, so getModel returns null afterwards.
		model = null;
		super.release();
	}

	static class AvatarHolder {
		ImageView avatar;
	}
}
