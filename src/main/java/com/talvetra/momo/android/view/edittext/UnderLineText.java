package com.talvetra.momo.android.view.edittext;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.talvetra.momo.R;

/**
 * 带下划线的EditText.
 */
public class UnderLineText extends LinearLayout {

	/** 下划线. */
	private View underLine;
	
	/** The edit text. */
	private EditText editText;
	
	/**
	 * Instantiates a new under line text.
	 *
	 * @param context the context
	 * @param attrs the attrs
	 */
	public UnderLineText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	/**
	 * Instantiates a new under line text.
	 *
	 * @param context the context
	 */
	public UnderLineText(Context context) {
		super(context);
		initView(context);
	}

	/**
	 * Instantiates a new under line text.
	 *
	 * @param context the context
	 * @param attrs the attrs
	 * @param defStyle the def style
	 */
	public UnderLineText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * Inits the view.
	 *
	 * @param context the context
	 */
	private void initView(Context context){
		LayoutInflater.from(context).inflate(R.layout.under_line_text, this, true);
		editText = (EditText)findViewById(R.id.et_content);
		underLine = findViewById(R.id.underline);
	}

	/**
	 * Gets the edite text.
	 *
	 * @return the edite text
	 */
	public EditText getEditeText() {
		return editText;
	}

	/**
	 * Gets the text.
	 *
	 * @return the text
	 */
	public CharSequence getText(){
		return editText.getText();
	}

	/**
	 * Gets the under line.
	 *
	 * @return the under line
	 */
	public View getUnderLine() {
		return underLine;
	}

	/**
	 * Sets the text.
	 *
	 * @param charSequence the new text
	 */
	public void setText(CharSequence charSequence) {
		editText.setText(charSequence);
	}
}
