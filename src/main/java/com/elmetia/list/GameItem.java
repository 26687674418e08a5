package com.elmetia.list;

import android.view.View;
import android.widget.TextView;

import com.elmetia.model.GameInfo;
import com.lanvotec.plugin.sns.resources.ResourceIds.IdRes;

/**
 * A game's row in the game list: its icon with its name beside it; index is its row.
 */
public class GameItem extends AvatarItem
{
	/**
	 * The row's position, fixed when the item is made.
	 */
	public final int index;

	public GameItem(GameInfo model, int index)
	{
		super(model);
		this.index = index;
	}

	@Override
	public View getView(View view, boolean quickMode)
	{
		// The parent fills the icon; the root must hold a gameName view.
		View root = super.getView(view, quickMode);
		// Like the icon, the name is left as it was once the cell is released.
		if (model != null)
		{
			TextView name = (TextView) root.findViewById(IdRes.gameName);
			name.setText(model.getName());
			// Shown again on every bind, whatever a reused view had before.
			name.setVisibility(View.VISIBLE);
		}
		return root;
	}
}
