/*
 * Shows one user as a row with an avatar and an action button, pairing a UserModel with a
 * KTSNSUser. The UserModel nickname and the KTSNSUser nickname appear on separate lines. The
 * avatar reports code 2 and the button code 1, both sent with the model. Event code 1 locks the
 * row, and the next getView then disables the button, shows the done text and removes its
 * listener.
 */
package com.elmetia.list;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvotec.plugin.sns.KTSNSUser;
import com.elmetia.core.AppContext;
import com.elmetia.core.BaseCell;
import com.elmetia.core.CellModel;
import com.elmetia.core.ui.ActionListener;
import com.elmetia.tools.ImageLoaderConfig;
import com.elmetia.model.UserModel;
import com.lanvotec.plugin.sns.resources.ResourceIds.DrawableRes;
import com.lanvotec.plugin.sns.resources.ResourceIds.IdRes;
import com.lanvotec.plugin.sns.resources.ResourceIds.LayoutRes;
import com.lanvotec.plugin.sns.resources.ResourceIds.StringRes;
import com.elmetia.tools.ImageLoader;

public class SnsUserCell extends BaseCell{
	static class SnsCellHolder{
		ImageView avatar;
		TextView name;
		TextView nickname;
		TextView button;
	}
	
	private KTSNSUser snsUser;
	private UserModel model;
	/**
	 * Set to true only by onEvent code 1, and nothing in this class clears it.
	 */
	private boolean locked;
	public SnsUserCell(ActionListener listener, UserModel model, KTSNSUser snsUser){
		setActionListener(listener);
		this.model = model;
		this.snsUser = snsUser;
		imageLoader = new ImageLoader(this, ImageLoaderConfig.getInstance());
		imageLoader.setDefaultImage(DrawableRes.default_avatar);
	}

	@Override
	public CellModel getModel(){
		return model;
	}

	@Override
	public View getView(View view, boolean isScrolling){
		SnsCellHolder holder;
		if(view==null)
        {
            Context mContext = AppContext.getContext();
            view = LayoutInflater.from(mContext).inflate(LayoutRes.item_sns_user, null);
            holder = createHolder(view);
            view.setTag(holder);
         }
        else
        {
        	holder = (SnsCellHolder) view.getTag();
        }
        updateHolder(holder,isScrolling);
        bindClickListener(holder);
        return view;
	}
	private SnsCellHolder createHolder(View view){
		SnsCellHolder holder = new SnsCellHolder();
		holder.avatar = (ImageView)view.findViewById(IdRes.sns_user_avatar);
		holder.name = (TextView) view.findViewById(IdRes.sns_user_name);
		holder.nickname = (TextView) view.findViewById(IdRes.sns_user_nickname);
		holder.button = (TextView) view.findViewById(IdRes.sns_user_button);
		return holder;
	}
	private void updateHolder(SnsCellHolder viewHolder, boolean isScrolling){
		// snsUser is read without a null check, so it must be non-null whenever model is. release
		// clears both together.
		if(model == null || viewHolder == null)
			return ;
		Context appContext = AppContext.getContext();
		if(!TextUtils.isEmpty(model.headUrl)){
			imageLoader.load(ImageLoader.getResizedUrl(model.headUrl, 60,60), viewHolder.avatar, !isScrolling);
		}else {
			viewHolder.avatar.setImageResource(DrawableRes.default_avatar);
		}
		viewHolder.name.setText(model.nickname);
		viewHolder.nickname.setText(snsUser.getNickname());
		// The enabled state and the label both follow locked, so a button reused from a locked row
		// is re-enabled and relabelled.
		viewHolder.button.setEnabled(locked?false:true);
		viewHolder.button.setText((appContext.getText(locked?StringRes.status_done:StringRes.sns_user_action)));
	}
	private void bindClickListener(final SnsCellHolder viewHolder){
		viewHolder.avatar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				notifyAction(2, model);//点击用户头像
			}
		});
		// The listener is replaced on both branches, so a reused button never keeps another cell's
		// handler, and locked rows end with none.
		if(!locked){
			viewHolder.button.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					notifyAction(1, model);
				}
			});
		}else{
			viewHolder.button.setOnClickListener(null);
		}
		
	}
	@Override
    public void release(){
        model = null;
        snsUser = null;
        super.release();
    }
	@Override
    public void onEvent(int code, int i, Object data){
        switch(code){
		case 1:
			// Only the flag changes, and the button updates on the next getView.
			locked = true;
			break;
		default:
			break;
	}
    }
}
