package com.elmetia.form;

/**
 * A condition on a field's text.
 */
public interface InputRule
{
	/**
	 * text is the field's text with leading and trailing whitespace trimmed.
	 */
	boolean check(String text);
}
