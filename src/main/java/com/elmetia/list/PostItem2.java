/*
 * Builds a list cell for a topic and its latest reply: the author name, the reply text, a comment
 * box, a new marker and up to five reply thumbnails. The constructor creates one ImageLoader for
 * each thumbnail URL, capped at five. getView reuses or inflates a tagged holder whose five image
 * views are created in code. bindData fills the views from the model and hides slots past the
 * loader count. bindClick sends each shown thumbnail to an image preview and the whole row to
 * action 1. The loader array and the click array share one length, which keeps their indexes
 * aligned.
 */
package com.elmetia.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmetia.core.AppContext;
import com.elmetia.core.BaseCell;
import com.elmetia.core.CellModel;
import com.elmetia.core.NewMsgTags;
import com.elmetia.core.ui.ActionListener;
import com.elmetia.core.ui.PageUtils;
import com.elmetia.model.TopicWithLastReply;
import com.lanvotec.plugin.sns.resources.ResourceIds.DimenRes;
import com.lanvotec.plugin.sns.resources.ResourceIds.DrawableRes;
import com.lanvotec.plugin.sns.resources.ResourceIds.IdRes;
import com.lanvotec.plugin.sns.resources.ResourceIds.LayoutRes;
import com.lanvotec.plugin.sns.resources.ResourceIds.StringRes;
import com.elmetia.tools.ImageLoader;
import com.elmetia.tools.ImageLoaderConfig;
import com.elmetia.widget.NoClickStateImageView;

public class PostItem2 extends BaseCell {
	/**
	 * Filled on first use, one slot per thumbnail. Its length matches imageLoaders.
	 */
	private View.OnClickListener[] imageClickListeners;
	private View.OnClickListener clickListener;
	private TopicWithLastReply model;
	/**
	 * The topic's modifyTime is compared with this value to decide whether the new marker shows.
	 */
	private long lastQueryTime;
	private boolean loginUser;
	private ImageLoader[] imageLoaders;
	
	public PostItem2(TopicWithLastReply model, ActionListener listener,long lastQueryTime,boolean loginUser) {
		this.lastQueryTime = lastQueryTime;
		this.loginUser = loginUser; 
		this.model = model;
		setActionListener(listener);
		ImageLoaderConfig config = ImageLoaderConfig.getInstance();
		imageLoader = new ImageLoader(this,config);
		imageLoader.setDefaultImage(DrawableRes.defaultAvatar);
		// One image loader and one click slot for each of the first five reply image URLs; with no
		// reply or no URLs both arrays stay null and no images are shown.
		if (model.lastReply != null && model.lastReply.images != null  ) {
			// For example, seven image URLs give a count of 5, and two give a count of 2.
			int count = Math.min(5, model.lastReply.images.size());
			imageLoaders = new ImageLoader[count];
			imageClickListeners = new View.OnClickListener[count];
			for (int i = 0; i < count; i++) {
				ImageLoaderConfig configTemp = ImageLoaderConfig.getInstance();
				imageLoaders[i]=new ImageLoader(this, configTemp);
			}
		}
	}

	@Override
	public View getView(View view, boolean quickMode) {
		PostItemHolder holder = null;
		View root = view;
		// A recycled view whose tag is of some other class is dropped and a new layout is
		// inflated, so a row recycled from a different cell type is never cast to PostItemHolder.
		if (root == null || (root.getTag() != null && !PostItemHolder.class.equals(root.getTag().getClass()))) {
			Context context = AppContext.getContext();
			LayoutInflater vi = LayoutInflater.from(context);
			root = vi.inflate(LayoutRes.postItem, null);
			holder = createHolder(root);
			root.setTag(holder);
		} else {
			holder = (PostItemHolder) root.getTag();
		}

		bindData(holder, quickMode);
		bindClick(holder);

		return root;
	}

	private PostItemHolder createHolder(View root) {
		PostItemHolder holder = new PostItemHolder();
		holder.root = root;
		Context context = AppContext.getContext();
		holder.commentBox = (LinearLayout) root.findViewById(IdRes.commentBox);
		holder.newIcon = (ImageView) root.findViewById(IdRes.newIcon);
		holder.badge = (ImageView) root.findViewById(IdRes.badge);
		
		holder.nameText = (TextView) root.findViewById(IdRes.topicNickname);
		holder.contentText = (TextView) root.findViewById(IdRes.replyContent);
		holder.replyText = (TextView) root.findViewById(IdRes.replyLabel);
		holder.imageContainer = (ViewGroup) root.findViewById(IdRes.imageContainer);

		int padding = context.getResources().getDimensionPixelSize(DimenRes.imageContainerPadding);
		// Exactly five image views are built; the constructor keeps at most five image URLs.
		holder.images = new ImageView[5];
		// Each image view fills the container and stretches its bitmap with FIT_XY.
		for (int i = 0; i < 5; i++) { // list_post shows at most 5 images
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
			 NoClickStateImageView imageview = new NoClickStateImageView(context);
			imageview.setBackgroundResource(DrawableRes.imageBackground);
			padding = context.getResources().getDimensionPixelSize(DimenRes.imagePadding);
			imageview.setLayoutParams(lp);
			imageview.setScaleType(ImageView.ScaleType.FIT_XY);
			holder.imageContainer.addView(imageview);
			holder.images[i] = imageview;
		}
		return holder;
	}

	private void bindData(PostItemHolder holder, boolean quickMode) {
		if (model != null) {
			// model.topic and its creator are dereferenced without a null check, so both must be
			// set.
			holder.nameText.setText(model.topic.creator.nickname);
			if (model.lastReply != null) {
				holder.contentText.setText(model.lastReply.content);
				if (model.lastReply.creator == null){
					holder.replyText.setVisibility(View.GONE);
				}else{
					holder.replyText.setText(AppContext.getContext().getString(StringRes.latestReply));
					holder.replyText.setVisibility(View.VISIBLE);
				}
			} else {
				holder.contentText.setText("");
			}
			// The comment box shows only when the topic has at least one reply.
			if(model.topic.replyCount > 0){
				holder.commentBox.setVisibility(View.VISIBLE);
			}else{
				holder.commentBox.setVisibility(View.GONE);
			}
			boolean isNew = false;
			if(loginUser){
				// Tag 8 must report new content before the time is compared. For example, a
				// modifyTime of 1500 against a lastQueryTime of 1000 gives 500, so the marker
				// shows.
				if (NewMsgTags.hasNew(8)){
					isNew = (model.topic.modifyTime - lastQueryTime) > 0;
					holder.newIcon.setVisibility(isNew ? View.VISIBLE : View.GONE);
				} else {
					holder.newIcon.setVisibility(View.GONE);
				}
			}
			
			int count = 0;
			if (imageLoaders != null) {
				count = imageLoaders.length;
			}
			if(count>0){
				holder.imageContainer.setVisibility(View.VISIBLE);
			}else{
				holder.imageContainer.setVisibility(View.GONE);
			}
			// Loader i, image view i and URL i share one index, so i stays within the first five
			// URLs that the constructor counted.
			for (int i = 0; i < count; i++) {
				holder.images[i].setVisibility(View.VISIBLE);
				imageLoaders[i].load(ImageLoader.getResizedUrl(model.lastReply.images.get(i), 60, 60), holder.images[i], quickMode?false:true);
			}
			// The remaining slots up to the fifth are hidden so a recycled row does not keep an
			// earlier topic's thumbnails. With a count of 2, slots 2, 3 and 4 are hidden.
			for (int i = count; i < 5; i++) {
				holder.images[i].setVisibility(View.GONE);
			}
		}
	}

	
	private void bindClick(PostItemHolder holder) {
		int imageCount = 0;
		if (imageLoaders != null) {
			imageCount = imageLoaders.length;
		}
		
		// Only the first imageCount slots get listeners, matching the slots bindData made visible.
		for (int i = 0; i < imageCount; i++) {
			holder.images[i].setOnClickListener(getImageClickListener(holder, i));
		}
		holder.root.setOnClickListener(getClickListener());
		
	}

	private View.OnClickListener getImageClickListener(
			PostItemHolder holder, final int index) {
		// Listeners are created on first use and cached by index, so rebinding the same cell
		// reuses them.
		if (imageClickListeners[index] == null) {
			imageClickListeners[index] = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The preview receives only the URL at this index. The URL is read from model
					// when the click happens.
					PageUtils.showImagePreview(null, null,model.lastReply.images.get(index));
				}
			};
		}
		return imageClickListeners[index];
	}

	@Override
	public CellModel getModel() {
		return model;
	}

	private View.OnClickListener getClickListener() {
		if(clickListener==null){
			clickListener = new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// Action code 1 passes model.topic to the listener, not the whole
					// TopicWithLastReply.
					notifyAction(1, model.topic);
				}
			};
		}
		
		return clickListener;
	}

	@Override
	public void release() {
		model = null;
		// Each thumbnail loader is released and the array is cleared, so any later bind sees an
		// image count of zero.
		if(imageLoaders!=null){
			for(ImageLoader loader:imageLoaders){
				loader.release();
			}
			imageLoaders = null;
		}
		super.release();
	}

	
	static class PostItemHolder {
		View root;
		LinearLayout commentBox;
		ImageView newIcon;
		ImageView badge;
		TextView nameText;
		TextView contentText;
		TextView replyText;
		ViewGroup imageContainer;
		ImageView images[];
	}
}
