/*
 * Displays a user as a selectable row with an avatar, name, gender icon, optional like count and a
 * check box, and reports selection changes through action codes. Code 0 means the cell became
 * checked and code 1 unchecked, both sent with the cell itself. An avatar tap sends code 2 with
 * the model. The checked field holds the selection between redraws. The locked flag, set by event
 * code 1, freezes the row as done, and both updateHolder and bindClickListener read it on the next
 * getView. When the constructor gets defaultChecked, it reports code 0 at once, before any view
 * exists.
 */
package com.elmetia.list;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmetia.core.AppContext;
import com.elmetia.core.BaseCell;
import com.elmetia.core.CellModel;
import com.elmetia.core.CoreConfig;
import com.elmetia.core.ui.ActionListener;
import com.elmetia.tools.ImageLoaderConfig;
import com.elmetia.model.UserModel;
import com.lanvotec.plugin.sns.resources.ResourceIds.DrawableRes;
import com.lanvotec.plugin.sns.resources.ResourceIds.IdRes;
import com.lanvotec.plugin.sns.resources.ResourceIds.LayoutRes;
import com.lanvotec.plugin.sns.resources.ResourceIds.StringRes;
import com.elmetia.tools.ImageLoader;
import com.elmetia.widget.TouchBlockListener;

public class CheckableUserCell extends BaseCell{

	static class CheckableCellHolder{
		ImageView avatar;
		TextView name;
		CheckBox checkBox;
		ImageView gender;
		TextView badge;
		TextView status;
		View root;
	}
	
	public UserModel model;
	public boolean checked;
	/**
	 * Set to true only by onEvent code 1, and never turned back to false once true.
	 */
	private boolean locked;

	public CheckableUserCell(ActionListener listener, UserModel model, boolean defaultChecked){
		setActionListener(listener);
		this.model = model;
		imageLoader = new ImageLoader(this, ImageLoaderConfig.getInstance());
		imageLoader.setDefaultImage(DrawableRes.default_avatar);
		this.checked = defaultChecked;
		if(defaultChecked)
			notifyAction(0, this);
	}

	@Override
	public CellModel getModel(){
		return this.model;
	}

	@Override
	public View getView(View view, boolean isScrolling){
		CheckableCellHolder holder;
		if(view==null)
        {
            Context mContext = AppContext.getContext();
            view = LayoutInflater.from(mContext).inflate(LayoutRes.item_checkable_user, null);
            holder = createHolder(view);
            view.setTag(holder);
         }
        else
        {
        	holder = (CheckableCellHolder) view.getTag();
        }
        updateHolder(holder,isScrolling);
        bindClickListener(holder);
        return view;
	}
	private CheckableCellHolder createHolder(View view){
		CheckableCellHolder holder = new CheckableCellHolder();
		holder.avatar = (ImageView)view.findViewById(IdRes.user_avatar);
		holder.name = (TextView) view.findViewById(IdRes.user_name);
		holder.checkBox = (CheckBox) view.findViewById(IdRes.user_checkbox);
		holder.gender = (ImageView) view.findViewById(IdRes.user_gender);
		holder.status = (TextView) view.findViewById(IdRes.user_status);
		// badge is kept only when CoreConfig.showLikeCount is true. Otherwise the view is hidden
		// and the field stays null, and updateHolder writes to it only under the same flag.
		TextView badge = (TextView) view.findViewById(IdRes.user_badge);
		if(CoreConfig.showLikeCount){
			holder.badge = badge;
		}else{
			badge.setVisibility(View.GONE);
		}
		holder.root = view;
		return holder;
	}
	private void updateHolder(CheckableCellHolder viewHolder, boolean isScrolling){
		// A locked row shows a ticked, disabled check box yet clears the checked field, so the
		// cell no longer counts itself as selected.
		if(locked){
			checked = false;
			viewHolder.checkBox.setChecked(true);
			viewHolder.checkBox.setEnabled(false);
			viewHolder.checkBox.setClickable(false);
		}else{
			viewHolder.checkBox.setChecked(checked);
		}
		if(model == null || viewHolder == null)
			return ;
		if(!TextUtils.isEmpty(model.headUrl)){
			imageLoader.load(ImageLoader.getResizedUrl(model.headUrl, 60,60), viewHolder.avatar, !isScrolling);
		}else {
			viewHolder.avatar.setImageResource(DrawableRes.default_avatar);
		}
		// Gender 2 picks the female icon and 1 the male icon. Any other value sets resource 0,
		// which leaves the icon empty.
		if(model.gender == 2){
			viewHolder.gender.setImageResource(DrawableRes.icon_gender_female);
		}else if(model.gender == 1){
			viewHolder.gender.setImageResource(DrawableRes.icon_gender_male);
		}else{
			viewHolder.gender.setImageResource(0);
		}
		viewHolder.name.setText(model.nickname);
		if(CoreConfig.showLikeCount)
			viewHolder.badge.setText(String.format(AppContext.getContext().getString(StringRes.like_count_format),model.beLikedCount));
		// Status text appears only for locked rows, and null clears text left behind by a reused
		// view.
		viewHolder.status.setText(locked?AppContext.getContext().getString(StringRes.status_done):null);
		
	}
	private void bindClickListener(final CheckableCellHolder viewHolder){
		viewHolder.avatar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				notifyAction(2, model);//点击头像
			}
		});
		// Locked rows drop their row click and touch listeners. The check box keeps a listener,
		// but it does nothing while the row is locked.
		if(locked){
			viewHolder.root.setOnClickListener(null);
			viewHolder.root.setOnTouchListener(null);
		}else{
			viewHolder.checkBox.setEnabled(true);
			viewHolder.checkBox.setClickable(true);
			locked = false;
			viewHolder.root.setOnTouchListener(new TouchBlockListener());
			viewHolder.root.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(!locked){
						viewHolder.checkBox.setEnabled(true);
						viewHolder.checkBox.setClickable(true);
						// A row click goes by what the box currently shows and flips it, reporting
						// 0 when checking and 1 when unchecking.
						boolean ischecked = viewHolder.checkBox.isChecked();
						if(ischecked){
							viewHolder.checkBox.setChecked(false);
							checked = false;
							notifyAction(1, CheckableUserCell.this);
						}else{
							viewHolder.checkBox.setChecked(true);
							checked = true;
							notifyAction(0, CheckableUserCell.this);
						}
					}
				}
			});
		}
		
		viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(!locked){
					viewHolder.checkBox.setEnabled(true);
					viewHolder.checkBox.setClickable(true);
					// A CheckBox toggles itself before its click listener runs, so the checked
					// field, not isChecked, decides the new state, and setChecked then makes the
					// box agree with that field.
					if(checked){
						viewHolder.checkBox.setChecked(false);
						checked = false;
						notifyAction(1, CheckableUserCell.this);
					}else{
						viewHolder.checkBox.setChecked(true);
						checked = true;
						notifyAction(0, CheckableUserCell.this);
					}
				}
			}
		});
	}
	@Override
    public void onEvent(int code, int i, Object data){
        switch(code){
		// Only the flag changes here, and the row shows its locked state on the next getView.
		case 1:
			locked = true;
			break;
		default:
			break;
	}
    }
	@Override
    public void release(){
        model = null;
        super.release();
    }
}
