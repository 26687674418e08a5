package com.elmetia.list;

import com.elmetia.model.GameInfo;

/**
 * A game's icon in the game list; index is its row.
 */
public class GameItem extends AvatarItem
{
	public final int index;

	public GameItem(GameInfo model, int index)
	{
		super(model);
		this.index = index;
	}
}
