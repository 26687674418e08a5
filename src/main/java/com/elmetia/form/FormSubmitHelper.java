package com.elmetia.form;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import java.util.ArrayList;

/**
 * Enables a form's submit button only while every field is valid and every form rule holds,
 * checking again as the fields change.
 */
public class FormSubmitHelper implements TextWatcher
{
	private View button;
	private final ArrayList<InputValidator> validators = new ArrayList<InputValidator>();
	private final ArrayList<EnableRule> rules = new ArrayList<EnableRule>();

	public FormSubmitHelper(View button)
	{
		this.button = button;
	}

	public void addValidator(InputValidator validator)
	{
		validators.add(validator);
	}

	public void addRule(EnableRule rule)
	{
		rules.add(rule);
	}

	/** Starts watching the fields and sets the button's state. */
	public void start()
	{
		for (InputValidator v : validators)
		{
			// Only validators added before start are watched.
			v.view.addTextChangedListener(this);
		}
		update();
	}

	public void update()
	{
		// With no validators and no rules, the button is enabled.
		boolean enabled = true;
		for (InputValidator v : validators)
		{
			// &= does not short-circuit, so every validator and rule is asked even after one
			// fails.
			enabled &= v.isValid();
		}
		for (EnableRule r : rules)
		{
			enabled &= r.isSatisfied();
		}
		// After release, update still runs the checks but changes no button.
		if (button != null)
		{
			button.setEnabled(enabled);
		}
	}

	public void release()
	{
		for (InputValidator v : validators)
		{
			v.view.removeTextChangedListener(this);
		}
		// The rules stay. Only the fields stop being watched.
		validators.clear();
		button = null;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}

	@Override
	public void afterTextChanged(Editable s)
	{
		// A change in any watched field rechecks the whole form.
		update();
	}
}
