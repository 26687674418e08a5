/*
 * Caps an EditText at a character limit and keeps a TextView showing the characters left, using a
 * format string read once in the constructor.
 */
package com.elmetia.ui;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.elmetia.res.R;

public class TextLimitHelper {
	private String hintFormat;

	public TextLimitHelper(Context context) {
		hintFormat = context.getString(R.string.kt_text_limit_format);
	}

	/**
	 * setFilters replaces any filters the EditText already had. The count is shown at once and
	 * then refreshed after every change.
	 */
	public void bindLimit(EditText editText, final TextView textView,
			final int limit) {
		updateCount(textView, editText.getText().toString(), limit);
		InputFilter[] filters = new InputFilter[1];
		filters[0] = new InputFilter.LengthFilter(limit);
		editText.setFilters(filters);
		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				updateCount(textView, editable.toString(), limit);

			}
		});
	}

	/**
	 * The format receives either an int or a StringBuilder, so only a %s placeholder fits both.
	 * The result is parsed as HTML.
	 */
	private void updateCount(TextView textView, String content, int limit) {
		String text;
		int contentLen = content.length();
		int differ = limit - contentLen;
		// With limit 140 and 150 characters already present, differ is -10, so "10" is shown in
		// red.
		if (differ < 0) {
			StringBuilder diffhtml = new StringBuilder();
			diffhtml.append("<font color=\"#ff0000\">").append(-differ)
					.append("</font>");
			text = String.format(hintFormat, diffhtml);
		} else {
			text = String.format(hintFormat, differ);
		}
		textView.setText(Html.fromHtml(text));

	}
}
