/*
 * Holds one text field and its rules; isValid trims the field's text and checks the rules in the
 * order they were added.
 */
package com.elmetia.form;

import android.widget.TextView;

import java.util.ArrayList;

/**
 * A field and the rules its text must meet.
 */
public class InputValidator
{
	final TextView view;
	private final ArrayList<InputRule> rules = new ArrayList<InputRule>();

	public InputValidator(TextView view)
	{
		this.view = view;
	}

	public void addRule(InputRule rule)
	{
		rules.add(rule);
	}

	public void removeRule(InputRule rule)
	{
		rules.remove(rule);
	}

	public boolean isValid()
	{
		String text = view.getText().toString().trim();
		for (InputRule rule : rules)
		{
			if (!rule.check(text))
			{
				// Stops at the first rule that fails; with no rules, any text is valid, even empty
				// text.
				return false;
			}
		}
		return true;
	}
}
