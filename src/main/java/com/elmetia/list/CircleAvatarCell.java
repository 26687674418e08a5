/*
 * Shows a user avatar cropped to a circle. Remote images go through an ImageLoader subclass whose
 * onBitmapLoaded passes each loaded bitmap through BitmapUtil.createCircleBitmap before the normal
 * handling. With no head URL, updateHolder builds a bordered circle from the default avatar
 * drawable itself. The holder keeps only the image view, and no click handling is attached.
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

import com.lanvotec.util.bitmap.BitmapUtil;
import com.elmetia.core.AppContext;
import com.elmetia.core.BaseCell;
import com.elmetia.core.CellModel;
import com.elmetia.tools.ImageLoaderConfig;
import com.elmetia.model.UserModel;
import com.lanvotec.plugin.sns.resources.ResourceIds.DrawableRes;
import com.lanvotec.plugin.sns.resources.ResourceIds.IdRes;
import com.lanvotec.plugin.sns.resources.ResourceIds.LayoutRes;
import com.elmetia.tools.ImageLoader;

public class CircleAvatarCell extends BaseCell{
	 static class CircleCellHolder{
	        ImageView avatar;
	    }
	 protected UserModel model;

	public CircleAvatarCell(UserModel model){
		this.model = model;
		imageLoader = new ImageLoader(this, ImageLoaderConfig.getInstance()){

			@Override
			protected void onBitmapLoaded(View view, Bitmap bitmap) {
				 // Because the crop happens here, the superclass only ever receives the circular
				 // bitmap.
				 Bitmap bt =BitmapUtil.createCircleBitmap(bitmap); 
				super.onBitmapLoaded(view, bt);
			}
			
		};
	    // This default belongs to the loader, while the empty-URL path below draws default_avatar
	    // instead.
	    imageLoader.setDefaultImage(DrawableRes.default_circle_avatar);
	}

	@Override
	public CellModel getModel(){
		return model;
	}

	@Override
	public View getView(View view, boolean isScrolling){
		CircleCellHolder holder;
		if(view==null)
        {
            Context mContext = AppContext.getContext();
            view = LayoutInflater.from(mContext).inflate(LayoutRes.item_circle_avatar, null);
            holder = createHolder(view);
            view.setTag(holder);
         }
        else
        {
        	holder = (CircleCellHolder) view.getTag();
        }
        updateHolder(holder,isScrolling);
        bindClickListener(holder);
        return view;
	}
	private CircleCellHolder createHolder(View view){
		CircleCellHolder holder = new CircleCellHolder();
		
		holder.avatar = (ImageView)view.findViewById(IdRes.circle_avatar);
		return holder;
	}
	private void updateHolder(CircleCellHolder viewHolder, boolean isScrolling){
		if(model == null || viewHolder == null)
			return;
		if(!TextUtils.isEmpty(model.headUrl)){
			imageLoader.load(ImageLoader.getResizedUrl(model.headUrl, 60,60), viewHolder.avatar, !isScrolling);
		}else{
			Context mContext = AppContext.getContext();
			Drawable defaultdrawable = mContext.getResources().getDrawable(DrawableRes.default_avatar);
			// The cast requires default_avatar to be a bitmap drawable, and any other drawable
			// type throws ClassCastException.
			BitmapDrawable bd = (BitmapDrawable)defaultdrawable;
			Bitmap bm = bd.getBitmap();
			 // The arguments 2 and -1 are passed as given. This bitmap is built anew every time a
			 // row without a URL is updated.
			 Bitmap bt =BitmapUtil.createCircleBitmapWithBorder(bm,2,-1);  
			 viewHolder.avatar.setImageBitmap(bt); 
		}	
	}
	private void bindClickListener(final CircleCellHolder viewHolder){
		
	}
	@Override
    public void release(){
        model = null;
        super.release();
    }

}
