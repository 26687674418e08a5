/*
 * Builds a list cell that shows one game icon from a GameInfo model. The constructor sets up the
 * inherited imageLoader as a subclass that rounds each loaded bitmap's corners before passing it
 * on, and gives it the default game icon. getView inflates the layout only when there is no view
 * to recycle, keeps the icon view in a tagged holder, and binds the icon on every call. release
 * clears the model and then calls the base release.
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

public class AvatarItem extends BaseCell {
	protected GameInfo model;

	public AvatarItem(GameInfo model) {
		this.model = model;
		Context context = AppContext.getContext();
		ImageLoaderConfig config = ImageLoaderConfig.getInstance();
		imageLoader = new ImageLoader(this, config) {
			@Override
			protected void onBitmapLoaded(View view, Bitmap bitmap) {
				// Rounding happens here, between loading and display, so every bitmap this loader
				// delivers gets a 7.0 corner radius.
				bitmap = BitmapUtil.getRoundedCornerBitmap(bitmap, 7.0F);
				super.onBitmapLoaded(view, bitmap);
			}
		};
		imageLoader.setDefaultImage(DrawableRes.defaultGameIcon);
	}

	@Override
	public CellModel getModel() {
		return model;
	}

	@Override
	public View getView(View view, boolean quickMode) {
		AvatarItemHolder holder = null;
		View root = view;
		// A null view means there is nothing to recycle, so a new layout is inflated and tagged
		// with its holder. Otherwise the holder tagged at inflation is reused.
		if (root == null) {
			Context context = AppContext.getContext();
			LayoutInflater vi = LayoutInflater.from(context);
			root = vi.inflate(LayoutRes.avatarItem, null);
			holder = createHolder(root);
			root.setTag(holder);
		} else {
			holder = (AvatarItemHolder) root.getTag();
		}

		bindAvatar(holder, quickMode);
		bindClick(holder);

		return root;
	}

	private AvatarItemHolder createHolder(View root) {
		AvatarItemHolder holder = new AvatarItemHolder();
		holder.avatar = (ImageView) root.findViewById(IdRes.icon);
		return holder;
	}

	private void bindAvatar(AvatarItemHolder holder, boolean quickMode) {
		// With no icon URL the default game icon is shown.
		if (this.model != null && holder != null) {
			if (model.getIconUrl() != null && !"".equals(model.getIconUrl())) {
				// The third argument is the inverse of quickMode, so a quickMode of true passes
				// false.
				imageLoader.load(ImageLoader.getResizedUrl(model.getIconUrl(), 60, 60), holder.avatar, quickMode ? false : true);
			} else {
				holder.avatar.setImageResource(DrawableRes.defaultGameIcon);
			}
		}
	}

	private void bindClick(AvatarItemHolder holder) {
	}

	@Override
	public void release() {
		// After this, bindAvatar does nothing if the cell is bound again, because it checks model
		// for null.
		model = null;
		super.release();
	}

	static class AvatarItemHolder {
		ImageView avatar;
	}
}
