/*
 * Builds a list cell for a user profile that shows an avatar, a nickname and a liked count. The
 * constructor creates its own ImageLoader in the loader field with the default avatar. getView
 * reuses or inflates a tagged holder, bindData fills it, and bindClick points both the avatar and
 * the whole row at one cached listener that reports action 1 with the user model. release frees
 * that loader and clears the model.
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
import android.widget.TextView;

import com.lanvotec.util.bitmap.BitmapUtil;
import com.elmetia.core.AppContext;
import com.elmetia.core.BaseCell;
import com.elmetia.core.CellModel;
import com.elmetia.core.ui.ActionListener;
import com.elmetia.model.UserModel;
import com.lanvotec.plugin.sns.resources.ResourceIds.DrawableRes;
import com.lanvotec.plugin.sns.resources.ResourceIds.IdRes;
import com.lanvotec.plugin.sns.resources.ResourceIds.LayoutRes;
import com.elmetia.tools.ImageLoaderConfig;
import com.elmetia.tools.ImageLoader;

public class ProfileItem extends BaseCell {
	private View.OnClickListener clickListener;
	private UserModel model;
	/**
	 * Held in its own field rather than the inherited imageLoader, and released in release.
	 */
	private ImageLoader loader;
	
	public ProfileItem(ActionListener listener,UserModel model,int index) {
		setActionListener(listener);
		this.model = model;
		ImageLoaderConfig config = ImageLoaderConfig.getInstance();
		loader = new ImageLoader(this,config);
		loader.setDefaultImage(DrawableRes.defaultAvatar);
	}
	
	@Override
	public CellModel getModel() {
		return model;
	}

	@Override
	public View getView(View view, boolean quickMode) {
		ProfileItemHolder holder = null;
		View root = view;
		if (root == null) {
			Context context = AppContext.getContext();
			LayoutInflater vi = LayoutInflater.from(context);
			root = vi.inflate(LayoutRes.profileItem, null);
			holder = createHolder(root);
			root.setTag(holder);
		} else {
			holder = (ProfileItemHolder) root.getTag();
		}

		bindData(holder, quickMode);
		bindClick(holder);

		return root;
	}

	private ProfileItemHolder createHolder(View root) {
		ProfileItemHolder holder = new ProfileItemHolder();
		holder.root = root;
		Context context = AppContext.getContext();
		holder.avatar = (ImageView) root.findViewById(IdRes.profileAvatar);
		holder.nameText = (TextView) root.findViewById(IdRes.profileNickname);
		holder.countText = (TextView) root.findViewById(IdRes.likeCount);
		return holder;
	}

	private void bindData(ProfileItemHolder holder, boolean quickMode) {
		if (this.model != null) {
			String city = model.city;
			if (city != null && "".equals(city)) {
			}
			// Concatenating with an empty string turns the numeric count into text, so 12 becomes
			// "12".
			holder.countText.setText("" + model.beLikedCount);
				holder.nameText.setText(model.nickname);
			
			// With an empty or null head URL, the default avatar is drawn directly, cut into a
			// circle with a white border of width 2. Loaded avatars go through the loader without
			// the circle.
			if(TextUtils.isEmpty(model.headUrl)) {
				//设置系统默认头像
				Context context = AppContext.getContext();
				Drawable defaultdrawable = context.getResources().getDrawable(DrawableRes.defaultAvatar);
			    // The cast requires the default avatar resource to be a bitmap drawable. Any other
			    // drawable type throws a ClassCastException.
			    BitmapDrawable bd = (BitmapDrawable)defaultdrawable;
				Bitmap bm = bd.getBitmap();
				holder.avatar.setImageBitmap(BitmapUtil.createCircleBitmapWithBorder(bm, 2, 0xFFFFFFFF));
			}else {
				// Requests a 120 by 120 version, twice the 60 by 60 size the other list cells ask
				// for, and passes the inverse of quickMode.
				loader.load(ImageLoader.getResizedUrl(model.headUrl, 120, 120), holder.avatar, quickMode?false:true);
			}
		}
	}

	private void bindClick(ProfileItemHolder holder) {
		// One listener instance serves both views, so a tap on either sends the same action.
		View.OnClickListener onClickListener =getClickListener();
		holder.avatar.setOnClickListener(onClickListener);
		holder.root.setOnClickListener(onClickListener);
	
	}
	
	private View.OnClickListener getClickListener() {
		if(clickListener==null){
			clickListener = new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// model is read when the click happens, not when the listener is created.
					notifyAction(1, model);
				}
			};
		}
		
		return clickListener;
	}
	
	@Override
	public void release() {
		model = null;
		if(loader!=null){
			loader.release();
			loader = null;
		}
		super.release();
	}

	static class ProfileItemHolder {
		View root;
		TextView nameText;
		ImageView avatar;
		TextView countText;
	}
}
