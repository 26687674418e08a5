/*
 * Shows one user as a list row with nickname and avatar, and reports a tap on the whole row as
 * action 1 carrying the user model. getView inflates profile_item or reuses a row, keeps a
 * ProfileHolder in its tag and binds the data. It then attaches a click listener that the cell
 * creates lazily and reuses.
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
import com.elmetia.core.ui.ActionListener;
import com.elmetia.login.LoginManager;
import com.elmetia.model.UserModel;
import com.lanvotec.plugin.sns.resources.ResourceIds.DrawableRes;
import com.lanvotec.plugin.sns.resources.ResourceIds.IdRes;
import com.lanvotec.plugin.sns.resources.ResourceIds.LayoutRes;
import com.elmetia.tools.ImageLoader;
import com.elmetia.tools.ImageLoaderConfig;

/**
 * 个人信息相关
 * 
 */
public class ProfileCell extends BaseCell {
	private UserModel model;

	private View.OnClickListener clickListener;

	public ProfileCell(ActionListener l, UserModel model) {
		setActionListener(l);
		this.model = model;
		ImageLoaderConfig config = ImageLoaderConfig.getInstance();
		imageLoader = new ImageLoader(this, config);
		imageLoader.setDefaultImage(DrawableRes.default_avatar);
	}

	@Override
	public CellModel getModel() {
		return model;
	}

	@Override
	public View getView(View convertView, boolean isFling) {
		ProfileHolder viewHolder = null;
		if (convertView == null) {
			Context context = AppContext.getContext();
			convertView = LayoutInflater.from(context).inflate(LayoutRes.profile_item, null);
			viewHolder = createHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			// A reused row's tag is cast to ProfileHolder, so the row must have been built by this
			// cell type.
			viewHolder = (ProfileHolder) convertView.getTag();
		}
		bindHolder(viewHolder, isFling);
		bindClick(viewHolder);

		return convertView;
	}

	/**
	 * 提取创建 ProfileHolder的代码
	 * 
	 * @param convertView
	 */
	private ProfileHolder createHolder(View convertView) {
		ProfileHolder viewHolder = new ProfileHolder();
		// root is the row itself, so the click listener covers the whole row rather than a single
		// child view.
		viewHolder.root = convertView;

		viewHolder.avatar = (ImageView) convertView.findViewById(IdRes.profile_avatar);
		viewHolder.badge = (ImageView) convertView.findViewById(IdRes.profile_badge);
		viewHolder.nickname = (TextView) convertView.findViewById(IdRes.profile_nickname);
		viewHolder.idText = (TextView) convertView.findViewById(IdRes.profile_id);
		viewHolder.signature = (TextView) convertView.findViewById(IdRes.profile_signature);
		viewHolder.tag = (TextView) convertView.findViewById(IdRes.profile_tag);

		return viewHolder;
	}

	/**
	 * 提取绑定 ProfileHolder的代码
	 * 
	 * @param viewHolder
	 * @param isFling
	 */
	private void bindHolder(ProfileHolder viewHolder, boolean isFling) {
		// With a null model nothing is bound, and a recycled row keeps its old nickname and
		// avatar.
		if (model != null) {
			viewHolder.nickname.setText(model.nickname);
			if (LoginManager.isLoggedIn()) {
				LoginManager.getCurrentUserId();
				model.getId();
			}

			if (!TextUtils.isEmpty(model.headUrl)) {
				// The 60x60 head image goes into the avatar view; an empty headUrl shows the
				// default avatar instead.
				imageLoader.load(ImageLoader.getResizedUrl(model.headUrl, 60, 60), viewHolder.avatar, !isFling);
			} else {
				viewHolder.avatar.setImageResource(DrawableRes.default_avatar);
			}
		}
	}

	/**
	 * 提取绑定Click的点击事件
	 * 
	 * @param viewHolder
	 */
	private void bindClick(ProfileHolder viewHolder) {
		// Setting the cached listener on every bind replaces any listener the recycled row had
		// from another cell.
		viewHolder.root.setOnClickListener(getClickListener());
	}

	/**
	 * 获取点击事件
	 * 
	 * @return the listener
	 */
	private View.OnClickListener getClickListener() {
		if (clickListener == null) {
			clickListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// model is read at click time, so after release the action carries null.
					notifyAction(1, model);
				}
			};
		}

		return clickListener;
	}

	/**
	 * Not static, so each holder keeps a reference to the ProfileCell that created it.
	 */
	class ProfileHolder {
		View root;
		ImageView avatar;
		ImageView badge;
		TextView nickname;
		TextView idText;
		TextView signature;
		TextView tag;
	}

	@Override
	public void release() {
		model = null;
		super.release();
	}
}
