/*
 * EditText that shows a clear icon in its right compound drawable slot while it has focus and
 * holds text. A touch that ends on the icon empties the field. The view listens to its own focus
 * and text changes to toggle the icon, then passes every touch on to normal EditText handling.
 */
package com.symevex.xiche.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.symevex.xiche.R;

/**
 * 带删除功能的输入框
 * 
 */
public class ClearEditText extends EditText implements
		TextWatcher, View.OnFocusChangeListener {

	private Drawable clearIcon;

	public ClearEditText(Context context) {
		this(context,null);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initClearIcon();
	}

	private void initClearIcon() {
		// Index 2 is the right slot, so a drawableRight set in XML becomes the icon; otherwise the
		// bundled resource is loaded.
		clearIcon = getCompoundDrawables()[2];
		if (clearIcon == null) {
			clearIcon = getResources().getDrawable(
					R.drawable.emotionstore_progresscancelbtn);

		}
		// The bounds must be set because setCompoundDrawables, unlike
		// setCompoundDrawablesWithIntrinsicBounds, draws each drawable with its own bounds.
		clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(),
				clearIcon.getIntrinsicHeight());
		setClearIconVisible(false);
		// A View holds one focus listener, so a later outside call to setOnFocusChangeListener
		// replaces this one and stops the focus-based icon updates.
		setOnFocusChangeListener(this);
		addTextChangedListener(this);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			setClearIconVisible(getText().length() > 0);
		} else {
			setClearIconVisible(false);
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		setClearIconVisible(s.length() > 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getCompoundDrawables()[2] != null) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				// Example: width 500, paddingRight 20 and a 40 px icon give a hit band of x
				// strictly between 440 and 480.
				boolean isInnerWidth = (event.getX() > (getWidth()
						- getPaddingRight() - clearIcon
							.getIntrinsicWidth()))
						&& (event.getX() < (getWidth() - getPaddingRight()));
				if (isInnerWidth) {
					// Clearing the text fires onTextChanged with an empty string, which hides the
					// icon again.
					setText("");
				}
			}
		}
		return super.onTouchEvent(event);
	}

	protected void setClearIconVisible(boolean visible) {
		Drawable right = visible ? clearIcon : null;
		setCompoundDrawables(getCompoundDrawables()[0],
				getCompoundDrawables()[1], right,
				getCompoundDrawables()[3]);
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

}
