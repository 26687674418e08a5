/*
 * Builds a list cell for a user's like: the avatar, nickname, city, gender, time of the last like
 * and a new marker. The constructor stores the last query time and the loginUser flag that decide
 * the marker, and sets up the inherited imageLoader. getView reuses or inflates a tagged holder,
 * and bindData fills every view on each bind. bindClick attaches one cached listener to the whole
 * row, which reports action 1 with the user model.
 */
package com.elmetia.list;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmetia.core.AppContext;
import com.elmetia.core.BaseCell;
import com.elmetia.core.CellModel;
import com.elmetia.core.NewMsgTags;
import com.elmetia.core.ui.ActionListener;
import com.elmetia.login.LoginManager;
import com.elmetia.model.UserModel;
import com.lanvotec.plugin.sns.resources.ResourceIds.DrawableRes;
import com.lanvotec.plugin.sns.resources.ResourceIds.LayoutRes;
import com.lanvotec.plugin.sns.resources.ResourceIds.IdRes;
import com.lanvotec.plugin.sns.resources.ResourceIds.StringRes;
import com.elmetia.tools.ImageLoader;
import com.elmetia.tools.ImageLoaderConfig;
import com.elmetia.tools.Tools;

public class UserItem extends BaseCell {
	private View.OnClickListener clickListener;
	private UserModel model;
	/**
	 * The user's lastLikeDate is compared with this value to decide the new marker.
	 */
	private long lastQueryTime;
	private boolean loginUser;

	public UserItem(UserModel model, ActionListener listener,long lastQueryTime,boolean loginUser) {
		this.lastQueryTime = lastQueryTime;
		this.loginUser = loginUser; 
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
		UserItemHolder holder = null;
		View root = view;
		if (root == null) {
			Context context = AppContext.getContext();
			LayoutInflater vi = LayoutInflater.from(context);
			root = vi.inflate(LayoutRes.userItem, null);
			holder = createHolder(root);
			root.setTag(holder);
		} else {
			holder = (UserItemHolder) root.getTag();
		}

		bindData(holder,quickMode);
		bindClick(holder);
		
		return root;
	}

	private UserItemHolder createHolder(View root) {
		UserItemHolder holder = new UserItemHolder();
		holder.root = root;
		Context context = AppContext.getContext();
		holder.newIcon = (ImageView) root.findViewById(IdRes.newIcon);
		holder.avatar = (ImageView) root.findViewById(IdRes.avatar);
		holder.nameText = (TextView) root.findViewById(IdRes.nickname);
		holder.cityText = (TextView) root.findViewById(IdRes.city);
		holder.timeText = (TextView) root.findViewById(IdRes.time);
		holder.genderText = (TextView)root.findViewById(IdRes.gender);
		// subText is looked up by the same id as cityText, so both fields refer to one view. The
		// text set through subText in bindData is applied last and is what stays shown.
		holder.subText = (TextView) root.findViewById(IdRes.city);
		return holder;
	}

	private void bindData(UserItemHolder holder, boolean quickMode) {
		if (model != null) {
			Context context = AppContext.getContext();
			String city = model.city;
			holder.cityText.setText(city);
			holder.nameText.setText(model.nickname);
		
			
		// The gender label is compared with the unknown-gender string. A match leaves the field
		// blank; otherwise the label is shown.
		if(model.getGenderLabel(context).equals(context.getString(StringRes.genderUnknown))){
			holder.genderText.setText("");
		}else{
			holder.genderText.setText(model.getGenderLabel(context));
		}
			
		// An empty or null city clears the text rather than leaving an earlier row's value.
		if(TextUtils.isEmpty(model.city)){
			holder.subText.setText("");
		}else{
			holder.subText.setText(model.city);
			}
		// The marker only shows when loginUser is true and someone is logged in.
		if(LoginManager.isLoggedIn()&&loginUser){
			// Tag 16 must report new likes before the time is compared. For example, a
			// lastLikeDate of 2000 against a lastQueryTime of 1500 gives 500, so the marker shows,
			// while equal values hide it.
			if (NewMsgTags.hasNew(16)){
				boolean isNew = (model.lastLikeDate - lastQueryTime) > 0;
				holder.newIcon.setVisibility(isNew ? View.VISIBLE : View.GONE);
			} else {
				holder.newIcon.setVisibility(View.GONE);
			}
		} else {
			holder.newIcon.setVisibility(View.GONE);
		}
			
			// Formats lastLikeTime, which is a different field from the lastLikeDate used for the
			// marker.
			holder.timeText.setText(Tools.formatTime(context, model.lastLikeTime));
			if(!TextUtils.isEmpty(model.headUrl)) {
				imageLoader.load(ImageLoader.getResizedUrl(model.headUrl, 60, 60), holder.avatar, quickMode?false:true);
			}else{
				// With no head URL, the default avatar resource is set directly instead of going
				// through the loader.
				holder.avatar.setImageResource(DrawableRes.defaultAvatar);
			}

		}
	}

	private void bindClick(UserItemHolder holder) {
		holder.root.setOnClickListener(getClickListener());
	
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
		super.release();
	}


	static class UserItemHolder {
		View root;
		TextView nameText;
		TextView cityText;
		TextView timeText;
		ImageView avatar;
		ImageView newIcon;
		TextView genderText;
		TextView subText;
	}
}
