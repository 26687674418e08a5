package com.elmetia.form;

/**
 * The text must have at least this many characters.
 */
public class MinLengthRule implements InputRule
{
	private final int min;

	public MinLengthRule(int min)
	{
		this.min = min;
	}

	@Override
	public boolean check(String text)
	{
		// Inclusive, so MinLengthRule(6) accepts six characters and MinLengthRule(0) accepts any
		// text.
		return text.length() >= min;
	}
}
