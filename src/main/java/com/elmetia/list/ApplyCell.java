/*
 * Renders one phone contact as a list row with its number, name and a status badge, and turns taps
 * on the row's button into action codes for the listener. getView inflates or reuses a row, keeps
 * its child views in a holder stored as the view tag, refills them from the PhoneContact and
 * reattaches the click handler. The badge and the button both follow the same two fields,
 * contactFlag and selected. An event with code 2 swaps in a new contact and asks the owning
 * adapter to redraw.
 */
package com.elmetia.list;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elmetia.core.AppContext;
import com.elmetia.core.BaseCell;
import com.elmetia.core.CellModel;
import com.elmetia.core.ui.ActionListener;
import com.elmetia.model.PhoneContact;
import com.lanvotec.plugin.sns.resources.ResourceIds.ColorRes;
import com.lanvotec.plugin.sns.resources.ResourceIds.DrawableRes;
import com.lanvotec.plugin.sns.resources.ResourceIds.IdRes;
import com.lanvotec.plugin.sns.resources.ResourceIds.LayoutRes;
import com.lanvotec.plugin.sns.resources.ResourceIds.StringRes;

@SuppressLint("NewApi")
public class ApplyCell extends BaseCell{

	static class ApplyCellHolder{
		TextView title;
        TextView subtitle;
        TextView status;
        View root;
        View button;
	}
	
	public PhoneContact model;

	public ApplyCell(ActionListener listener, PhoneContact model, boolean defaultChecked){
		setActionListener(listener);
		this.model = model;
	}

	@Override
	public CellModel getModel(){
		return this.model;
	}

	@Override
	public View getView(View view, boolean isScrolling){
		ApplyCellHolder holder;
		// A non-null view must have been built by this class, since its tag is cast to
		// ApplyCellHolder without a check.
		if(view==null)
        {
            Context mContext = AppContext.getContext();
            view = LayoutInflater.from(mContext).inflate(LayoutRes.item_apply, null);
            holder = createHolder(view);
            view.setTag(holder);
         }
        else
        {
        	holder = (ApplyCellHolder) view.getTag();
        }
        updateHolder(holder,isScrolling);
        // The listener is set on every call because a reused row may still hold a listener bound
        // to another cell's contact.
        bindClickListener(holder);
        return view;
	}
	private void bindClickListener(final ApplyCellHolder viewHolder){
		viewHolder.button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// contactFlag 0 reports code 0. A nonzero flag reports code 1 only while the
				// contact is unselected, so a row showing the done status ignores taps.
				if(model.contactFlag == 0)
					notifyAction(0, model);
				else
					if(!model.selected)
						notifyAction(1, model);
			}
		});
	}
	private ApplyCellHolder createHolder(View view){
		ApplyCellHolder holder = new ApplyCellHolder();
		holder.title = (TextView) view.findViewById(IdRes.apply_title);
        holder.subtitle= (TextView) view.findViewById(IdRes.apply_subtitle);
        holder.status = (TextView) view.findViewById(IdRes.apply_status);
        holder.button = view.findViewById(IdRes.apply_button);
        holder.root = view;
        return holder;
	}
	private void updateHolder(ApplyCellHolder viewHolder, boolean isScrolling){
		if(model == null || viewHolder == null)
			return;
		viewHolder.title.setText(model.phoneNumber);
		viewHolder.subtitle.setText(model.displayName);
		// These are three exclusive states that match the click rules: contactFlag 0 shows invite
		// styling, otherwise selected shows done and unselected shows add.
		if(model.contactFlag == 0){
			viewHolder.status.setText(AppContext.getContext().getString(StringRes.status_invite));
			viewHolder.status.setBackgroundDrawable(AppContext.getContext().getResources().getDrawable(DrawableRes.bg_status_invite));
			viewHolder.status.setTextColor(AppContext.getContext().getResources().getColor(ColorRes.status_invite_text));
		}else if(model.selected){
			viewHolder.status.setText(AppContext.getContext().getString(StringRes.status_done));
			viewHolder.status.setBackgroundDrawable(AppContext.getContext().getResources().getDrawable(DrawableRes.bg_status_done));
			viewHolder.status.setTextColor(AppContext.getContext().getResources().getColor(ColorRes.status_text));
		}else{
			viewHolder.status.setText(AppContext.getContext().getString(StringRes.status_add));
			viewHolder.status.setBackgroundDrawable(AppContext.getContext().getResources().getDrawable(DrawableRes.bg_status_add));
			viewHolder.status.setTextColor(AppContext.getContext().getResources().getColor(ColorRes.status_text));
		}
	}
	
	@Override
    public void onEvent(int code, int i, Object data){
        switch(code){
		case 2:
			// data must be a PhoneContact or the cast throws ClassCastException.
			this.model = (PhoneContact)data;
			refresh();
			break;
		default:
			break;
	}
    }
	private void refresh(){
		 // With no adapter attached, the new model is stored but nothing is redrawn until getView
		 // runs again.
		 if(getAdapter() != null){
	            getAdapter().notifyChanged();
	        }
	}
	@Override
    public void release(){
        model = null;
        super.release();
    }
}
