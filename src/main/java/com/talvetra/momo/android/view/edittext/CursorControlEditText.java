/*
 * Single-line EditText with a transparent background that turns off long-press, text selection and
 * the extracted IME view. After every touch it moves the cursor back to the end of the text.
 */
package com.talvetra.momo.android.view.edittext;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;

/**
 * 屏蔽系统光标控制的EditText
 */
public class CursorControlEditText extends androidx.appcompat.widget.AppCompatEditText {
	public CursorControlEditText(Context context) {
		this(context, null);
	}

	public CursorControlEditText(Context context, AttributeSet attr) {
		this(context, attr, 0);
	}

	public CursorControlEditText(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
		init();
	}

	private void init() {
		setBackgroundColor(Color.TRANSPARENT);
		setLongClickable(false);
		setTextIsSelectable(false);
		setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		setSelectAllOnFocus(false);
		setFocusableInTouchMode(true);
		setSingleLine();
	}

	private long lastClickTime;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// A down event that comes within 400 ms of the last accepted one is dropped, which
			// filters out double taps. The timestamp only moves forward on accepted downs.
			if (SystemClock.elapsedRealtime() - lastClickTime < 400) {
				return false;
			}
			lastClickTime = SystemClock.elapsedRealtime();
		}
		//拦住粘贴复制等多余动作
		boolean result = super.onTouchEvent(event);
		setSelection(getText().length());
		return result;
	}

}
