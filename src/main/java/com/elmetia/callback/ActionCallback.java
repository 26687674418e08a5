package com.elmetia.callback;

/**
 * Called back by a page when its action is done (e.g. a topic was deleted).
 */
public interface ActionCallback
{
	/**
	 * Takes no arguments: the caller already knows what was done.
	 */
	void call();
}
