/*
 * Shows one avatar for a UserAuthorizedGames record, loading the head image when a URL is present
 * and using a default drawable otherwise. The constructor also sizes a small array of extra image
 * loaders from the game list, and release frees them along with the model. getModel returns null,
 * so this cell exposes no model to callers.
 */
package com.elmetia.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elmetia.core.AppContext;
import com.elmetia.core.BaseCell;
import com.elmetia.core.CellModel;
import com.elmetia.tools.ImageLoaderConfig;
import com.elmetia.model.UserAuthorizedGames;
import com.lanvotec.plugin.sns.resources.ResourceIds.DimenRes;
import com.lanvotec.plugin.sns.resources.ResourceIds.DrawableRes;
import com.lanvotec.plugin.sns.resources.ResourceIds.IdRes;
import com.lanvotec.plugin.sns.resources.ResourceIds.LayoutRes;
import com.elmetia.tools.ImageLoader;

public class AvatarStripCell extends BaseCell{
	 protected class AvatarStripHolder{
	        ImageView avatar;
	 }
	protected UserAuthorizedGames model;
	private ImageLoader[] avatarLoaders;
	
	public AvatarStripCell(UserAuthorizedGames model){
		 	this.model = model;
		 	// imageLoader is the inherited loader used for the avatar itself, kept apart from the
		 	// array built below.
		 	imageLoader = new ImageLoader(this, ImageLoaderConfig.getInstance());
		 	int len;
		 	// A null game list counts as zero. A list of 5 games ends as 3 loaders once the cap
		 	// below applies.
		 	if(model.getAuthorizedGames()==null)
		 		len = 0;
		 	else
		 		len = model.getAuthorizedGames().size();
		 	// at most three loaders are kept
		 	if(len>3)
		 		len=3;
		 	avatarLoaders = new ImageLoader[len];
		 	for(int i=0; i<len; i++){
		 		avatarLoaders[i] = new ImageLoader(this, ImageLoaderConfig.getInstance());
		 	}
	        imageLoader.setDefaultImage(DrawableRes.default_avatar);
	}
	
	@Override
	public CellModel getModel(){
		return null;
	}
	
	@Override
	public View getView(View view, boolean isScrolling){
		AvatarStripHolder holder;
		// A reused view whose tag belongs to another holder type is thrown away and inflated
		// fresh. A view with no tag skips inflation and yields a null holder, which updateHolder
		// ignores.
		if(view==null || (view.getTag()!= null && !AvatarStripHolder.class.equals(view.getTag().getClass())))
        {
            Context mContext = AppContext.getContext();
            view = LayoutInflater.from(mContext).inflate(LayoutRes.item_avatar_strip, null);
            RelativeLayout stripLayout = (RelativeLayout)view.findViewById(IdRes.avatar_strip_layout);
            // Right padding is applied only at inflation, and reused views keep it.
            stripLayout.setPadding(0, 0, mContext.getResources().getDimensionPixelSize(DimenRes.avatar_strip_padding_right), 0);
            holder = createHolder(view);
            view.setTag(holder);
         }
        else
        {
        	holder = (AvatarStripHolder) view.getTag();
        }
        updateHolder(holder, isScrolling);
		return view;
	}
	
	private AvatarStripHolder createHolder(View view){
		AvatarStripHolder holder = new AvatarStripHolder();
		holder.avatar = (ImageView)view.findViewById(IdRes.avatar_strip_avatar);
		return holder;
	}
	
	private void updateHolder(AvatarStripHolder viewHolder, boolean isScrolling){
		if(model == null || viewHolder == null)
			return;
		// Both null and empty URLs take the default-avatar branch.
		if(model.getHeadUrl()!=null&&!"".equals(model.getHeadUrl())){
			imageLoader.load(ImageLoader.getResizedUrl(model.getHeadUrl(), 60,60), viewHolder.avatar, !isScrolling);
		}else {
			viewHolder.avatar.setImageResource(DrawableRes.default_avatar);
		}
		
	}
	
	@Override
    public void release(){
        model = null;
        // Each loader is released before the array is dropped, and the null check lets a second
        // release call pass over the array.
        if(avatarLoaders != null){
        	for(ImageLoader loader : avatarLoaders){
        		loader.release();
        	}
        	avatarLoaders = null;
        }
        super.release();
    }
}
