/*
 * Shows a nearby user as a selectable row with an avatar, name, gender icon, distance and a check
 * box, and reports selection changes through action codes. A row click checks or unchecks the user
 * and sends code 0 or 1 with the cell. An avatar tap sends code 2 with the model. Users marked as
 * friends get a hidden check box and a name suffix, and row clicks cannot select them. Event code
 * 1 locks the row as done, and updateHolder and bindClickListener apply that on the next getView.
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
import com.elmetia.core.ui.ActionListener;
import com.elmetia.tools.ImageLoaderConfig;
import com.elmetia.model.NearbyUser;
import com.lanvotec.plugin.sns.resources.ResourceIds.DrawableRes;
import com.lanvotec.plugin.sns.resources.ResourceIds.IdRes;
import com.lanvotec.plugin.sns.resources.ResourceIds.LayoutRes;
import com.lanvotec.plugin.sns.resources.ResourceIds.StringRes;
import com.elmetia.tools.ImageLoader;
import com.elmetia.widget.TouchBlockListener;

import java.text.DecimalFormat;

public class NearbyUserCell extends BaseCell{

	static class NearbyCellHolder{
		ImageView avatar;
		TextView name;
		CheckBox checkBox;
		ImageView gender;
		TextView distance;
		TextView status;
		View root;
	}
	
	public NearbyUser model;
	public boolean checked;
	private boolean locked;

	public NearbyUserCell(ActionListener listener, NearbyUser model, boolean defaultChecked){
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
		NearbyCellHolder holder;
		if(view==null)
        {
            Context mContext = AppContext.getContext();
            view = LayoutInflater.from(mContext).inflate(LayoutRes.item_nearby_user, null);
            holder = createHolder(view);
            view.setTag(holder);
         }
        else
        {
        	holder = (NearbyCellHolder) view.getTag();
        }
        updateHolder(holder,isScrolling);
        bindClickListener(holder);
        return view;
	}
	private NearbyCellHolder createHolder(View view){
		NearbyCellHolder holder = new NearbyCellHolder();
		holder.avatar = (ImageView)view.findViewById(IdRes.user_avatar);
		holder.name = (TextView) view.findViewById(IdRes.user_name);
		holder.checkBox = (CheckBox) view.findViewById(IdRes.user_checkbox);
		holder.gender = (ImageView) view.findViewById(IdRes.user_gender);
		holder.status = (TextView) view.findViewById(IdRes.user_status);
		holder.distance = (TextView) view.findViewById(IdRes.user_distance);
		holder.root = view;
		return holder;
	}
	private void updateHolder(NearbyCellHolder viewHolder, boolean isScrolling){
		// A locked row shows a ticked, disabled box while clearing the checked field. Unlocked
		// rows re-enable the box, because a reused view may come from a locked row.
		if(locked){
			checked = false;
			viewHolder.checkBox.setChecked(true);
			viewHolder.checkBox.setEnabled(false);
		}else{
			viewHolder.checkBox.setChecked(checked);
			viewHolder.checkBox.setEnabled(true);
		}
	
		// Visibility is reset first so a row reused from a friend does not keep its box hidden.
		// INVISIBLE keeps the box's layout space.
		viewHolder.checkBox.setVisibility(View.VISIBLE);
		if(model.isFriend == 1)
			viewHolder.checkBox.setVisibility(View.INVISIBLE);
		if(model == null || viewHolder == null)
			return ;
		if(!TextUtils.isEmpty(model.headUrl)){
			imageLoader.load(ImageLoader.getResizedUrl(model.headUrl, 60,60), viewHolder.avatar, !isScrolling);
		}else {
			
			viewHolder.avatar.setImageResource(DrawableRes.default_avatar);
		}
		// The male icon and visible state are set first and then overwritten: gender 2 shows
		// female, 1 shows male, and any other value hides the icon while keeping its space.
		int genderIconRes = DrawableRes.icon_gender_male;
			viewHolder.gender.setImageResource(genderIconRes);
			viewHolder.gender.setVisibility(View.VISIBLE);
			if(model.gender == 2){
				genderIconRes = DrawableRes.icon_gender_female;
				viewHolder.gender.setImageResource(genderIconRes);
			}else if(model.gender == 1){
				genderIconRes = DrawableRes.icon_gender_male;
				viewHolder.gender.setImageResource(genderIconRes);
			}else{
				viewHolder.gender.setVisibility(View.INVISIBLE);
			}
		// isFriend 0 shows the plain nickname, and any other value appends the friend suffix
		// string.
		if(model.isFriend==0)
			viewHolder.name.setText(model.nickname);
		else
			viewHolder.name.setText(model.nickname+AppContext.getContext().getString(StringRes.friend_suffix));
		// A distance under 1 is shown as 1 meter. Values below 1000 use the value's own string
		// with meters. From 1000 up, the whole part is divided by 1000 and printed with at most
		// one decimal, so 1000 gives 1 and 2560.7 becomes 2.56, printed as 2.6 kilometers.
		if(model.distance<1){
			viewHolder.distance.setText(String.format(AppContext.getContext().getString(StringRes.distance_format),"1")+AppContext.getContext().getString(StringRes.distance_unit_meter));
		}else if(model.distance<1000){
			viewHolder.distance.setText(String.format(AppContext.getContext().getString(StringRes.distance_format),model.distance+"")+AppContext.getContext().getString(StringRes.distance_unit_meter));
		}else{
			float  distance = (float) (model.distance.longValue()/1000.0);
			DecimalFormat df = new DecimalFormat( "#.#" );
			viewHolder.distance.setText(String.format(AppContext.getContext().getString(StringRes.distance_format),df.format(distance))+AppContext.getContext().getString(StringRes.distance_unit_kilometer));

		}
				
		// Status text appears only for locked rows, and null clears any text left on a reused
		// view.
		viewHolder.status.setText(locked?AppContext.getContext().getString(StringRes.status_done):null);
		
	}
	private void bindClickListener(final NearbyCellHolder viewHolder){
		viewHolder.avatar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				notifyAction(2, model);//点击头像
			}
		});
		// A locked row loses its click and touch listeners, while unlocked rows get fresh ones
		// bound to this cell.
		if(locked){
			viewHolder.root.setOnClickListener(null);
			viewHolder.root.setOnTouchListener(null);
		}else{
			locked = false;
			viewHolder.root.setOnTouchListener(new TouchBlockListener());
			viewHolder.root.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Friends and locked rows ignore taps. Otherwise the box's displayed state is
					// flipped, reporting 0 when checking and 1 when unchecking.
					if(!locked&&model.isFriend!=1){
						viewHolder.checkBox.setEnabled(true);
						boolean ischecked = viewHolder.checkBox.isChecked();
						if(ischecked){
							viewHolder.checkBox.setChecked(false);
							checked = false;
							notifyAction(1, NearbyUserCell.this);
						}else{
							viewHolder.checkBox.setChecked(true);
							checked = true;
							notifyAction(0, NearbyUserCell.this);
						}
					}
				}
			});
		}
		
	}
	@Override
    public void onEvent(int code,int i,Object data){
        switch(code){
		case 1:
			// Only the flag changes, and the row redraws as locked on the next getView.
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
