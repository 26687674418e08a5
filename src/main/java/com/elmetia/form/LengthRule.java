package com.elmetia.form;

/**
 * The text's length must lie in [min, max]; one bound alone means exactly that length.
 */
public class LengthRule implements InputRule
{
	private final int min;
	private final int max;

	public LengthRule(int length)
	{
		this(length, length);
	}

	public LengthRule(int min, int max)
	{
		this.min = min;
		this.max = max;
	}

	@Override
	public boolean check(String text)
	{
		// Both bounds are inclusive. LengthRule(4, 6) accepts 4 to 6 characters, and LengthRule(6)
		// only exactly 6.
		return text.length() >= min && text.length() <= max;
	}
}
