package com.elmetia.form;

/**
 * A condition on the form itself (not on a field) for its button to be enabled.
 */
public abstract class EnableRule
{
	/**
	 * Asked only when a watched field changes or update is called, not when the rule's own inputs
	 * change.
	 */
	public abstract boolean isSatisfied();
}
