/*
 * Builds a small list cell that shows only a user's avatar. The constructor sets up the inherited
 * imageLoader with the default avatar. getView reuses or inflates a tagged holder, bindData loads
 * the head URL or falls back to the default bitmap, and bindClick attaches a cached listener to
 * the avatar alone. release clears the model before the base release.
 */
package com.elmetia.list;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.elmetia.core.AppContext;
import com.elmetia.core.BaseCell;
import com.elmetia.core.CellModel;
import com.elmetia.core.ui.ActionListener;
import com.elmetia.model.UserModel;
import com.lanvotec.plugin.sns.resources.ResourceIds.DrawableRes;
import com.lanvotec.plugin.sns.resources.ResourceIds.IdRes;
import com.lanvotec.plugin.sns.resources.ResourceIds.LayoutRes;
import com.elmetia.tools.ImageLoader;
import com.elmetia.tools.ImageLoaderConfig;

public class ThumbItem extends BaseCell {

	private View.OnClickListener clickListener;
	private UserModel model;

	public ThumbItem(ActionListener listener,UserModel model) {
		setActionListener(listener);
		this.model = model;
		ImageLoaderConfig config = ImageLoaderConfig.getInstance();
		imageLoader = new ImageLoader(this,config);
		imageLoader.setDefaultImage(DrawableRes.defaultAvatar);
	}
	

	
	@Override
	public CellModel getModel() {
		return model;
	}

	@Override
	public View getView(View view, boolean quickMode) {
		ThumbItemHolder holder = null;
		View root = view;
		if (root == null) {
			Context context = AppContext.getContext();
			LayoutInflater vi = LayoutInflater.from(context);
			root = vi.inflate(LayoutRes.thumbItem, null);
			holder = createHolder(root);
			root.setTag(holder);
		} else {
			holder = (ThumbItemHolder) root.getTag();
		}

		bindData(holder, quickMode);
		bindClick(holder);

		return root;
	}

	private ThumbItemHolder createHolder(View root) {
		ThumbItemHolder holder = new ThumbItemHolder();
		holder.root = root;
		holder.avatar = (ImageView) root.findViewById(IdRes.profileAvatar);
		return holder;
	}

	private void bindData(ThumbItemHolder holder, boolean quickMode) {
		if (this.model != null) {
			if(!TextUtils.isEmpty(model.headUrl)) {
				// A non-empty head URL loads a 60 by 60 version, passing the inverse of quickMode.
				imageLoader.load(ImageLoader.getResizedUrl(model.headUrl, 60, 60), holder.avatar, quickMode?false:true);
			}else {
				//设置系统默认头像
				Context context = AppContext.getContext();
				Drawable defaultdrawable = context.getResources().getDrawable(DrawableRes.defaultAvatar);
			    // The cast requires the default avatar resource to be a bitmap drawable. Any other
			    // type throws a ClassCastException.
			    BitmapDrawable bd = (BitmapDrawable)defaultdrawable;
				Bitmap bm = bd.getBitmap();
				// The fallback bitmap is shown as it is, with no circle or border.
				holder.avatar.setImageBitmap(bm);
			}

			
		}

	}

	private void bindClick(ThumbItemHolder holder) {
		// Only the avatar receives a click listener. The root view gets none here.
		holder.avatar.setOnClickListener(getClickListener());
	}

	private View.OnClickListener getClickListener() {
		// Created once and cached, so each rebind reuses the same listener.
		if(clickListener==null){
			clickListener = new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// Sends action code 0 with the whole user model, which is read when the click
					// happens.
					notifyAction(0, model);
				}
			};
		}
		return clickListener;
	}

	@Override
	public void release() {
		model = null;
		super.release();
	}

	static class ThumbItemHolder {
		View root;
		ImageView avatar;
	}
}
