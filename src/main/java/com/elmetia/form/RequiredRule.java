package com.elmetia.form;

/**
 * The text must not be empty.
 */
public class RequiredRule implements InputRule
{
	/**
	 * It is stateless, so one shared instance serves every field.
	 */
	private static final RequiredRule instance = new RequiredRule();

	public static RequiredRule getInstance()
	{
		return instance;
	}

	@Override
	public boolean check(String text)
	{
		return text.length() > 0;
	}
}
