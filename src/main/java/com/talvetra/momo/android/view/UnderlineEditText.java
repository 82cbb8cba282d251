/*
 * Reuses the underline row from its parent but swaps the read-only text for an editable field. The
 * parent constructor calls this overridden init, which inflates the edit-text layout and reads the
 * same styled attributes. It then sends the initial text, hint and icon through the overrides
 * below, which all target the EditText.
 */
package com.talvetra.momo.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.ImageView;

import com.talvetra.momo.R;

public class UnderlineEditText extends UnderlineTextView {

    /**
     * Assigned inside init, which runs from the parent constructor before this class's field
     * initializers. The field has no initializer, so the value set there survives; adding one
     * would reset it to null.
     */
    private EditText editText;

    public UnderlineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Mirrors the parent init but binds editText instead of textView. The inherited textView
     * therefore stays null, and getTextView returns null for this class.
     */
    @Override
    protected void init(Context context, AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(getLayout(), this, true);
        iconView = (ImageView) findViewById(R.id.underline_iv_icon);
        dividingLine = findViewById(R.id.underline_view_dividingline);
        editText = (EditText) findViewById(R.id.underline_et_text);
        readAttributes(context, attrs);
        setText(text);
        setHint(hint);
        setIconImageResource(iconResId);
    }

    public EditText getEditText() {
        return editText;
    }

    @Override
    protected int getLayout() {
        return R.layout.common_underline_edittext;
    }

    @Override
    public CharSequence getText() {
        return editText.getText();
    }

    @Override
    public void setText(CharSequence text) {
        editText.setText(text);
    }

    @Override
    public void setHint(CharSequence text) {
        editText.setHint(text);
    }

}
