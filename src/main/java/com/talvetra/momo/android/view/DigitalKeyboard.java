/*
 * A numeric keypad laid out in a GridLayout with keys 0 to 9, an optional decimal point and a
 * delete button. init reads the showDot attribute, inflates the key layout into this view and
 * wires the keys to this class as their click listener. Each click is turned into a KeyEvent code
 * plus its string and passed to the one registered OnKeyPressListener.
 */
package com.talvetra.momo.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvetra.momo.android.R;

/**
 * 数字键盘
 */
public class DigitalKeyboard extends GridLayout implements View.OnClickListener {

    /**
     * Only one listener is held; setting another replaces it and null stops delivery.
     */
    private OnKeyPressListener keyListener;

    /**
     * Comes from the showDot XML attribute; false when the view is built from code without
     * attributes.
     */
    private boolean showDot = false;

    private TextView key1;
    private TextView key2;
    private TextView key3;
    private TextView key4;
    private TextView key5;
    private TextView key6;
    private TextView key7;
    private TextView key8;
    private TextView key9;
    private TextView key0;
    private TextView keyDot;
    private ImageView deleteButton;


    public DigitalKeyboard(Context context) {
        super(context);
        init(null);
    }

    public DigitalKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public DigitalKeyboard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void bindViews() {
        key1 = findViewById(R.id.numb_btn_1);
        key2 = findViewById(R.id.numb_btn_2);
        key3 = findViewById(R.id.numb_btn_3);
        key4 = findViewById(R.id.numb_btn_4);
        key5 = findViewById(R.id.numb_btn_5);
        key6 = findViewById(R.id.numb_btn_6);
        key7 = findViewById(R.id.numb_btn_7);
        key8 = findViewById(R.id.numb_btn_8);
        key9 = findViewById(R.id.numb_btn_9);
        key0 = findViewById(R.id.numb_btn_0);
        keyDot = findViewById(R.id.numb_btn_dot);
        deleteButton = findViewById(R.id.btn_delete);

        key1.setOnClickListener(this);
        key2.setOnClickListener(this);
        key3.setOnClickListener(this);
        key4.setOnClickListener(this);
        key5.setOnClickListener(this);
        key6.setOnClickListener(this);
        key7.setOnClickListener(this);
        key8.setOnClickListener(this);
        key9.setOnClickListener(this);
        key0.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        // With the dot hidden, the key's text is cleared and this class attaches no listener, so
        // it produces no dot events from here.
        if (showDot) {
            keyDot.setOnClickListener(this);
        } else {
            keyDot.setText("");
        }
    }

    /**
     * The attribute must be read before inflate and bindViews, because bindViews decides the dot
     * key's setup from showDot.
     */
    private void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.DigitalKeyboard);
            showDot = attributes.getBoolean(R.styleable.DigitalKeyboard_showDot, false);
            // A TypedArray must be recycled once read.
            attributes.recycle();
        }
        inflate(getContext(), R.layout.digital_keboard, this);
        bindViews();
    }

    @Override
    public void onClick(View v) {
        // Defaults apply when the view matches none of the keys: keyCode 0 with an empty value.
        int keyCode = 0;
        String value = "";
        if (v.getId() == R.id.numb_btn_1) {
            keyCode = KeyEvent.KEYCODE_1;
            value = "1";
        } else if (v.getId() == R.id.numb_btn_2) {
            keyCode = KeyEvent.KEYCODE_2;
            value = "2";
        } else if (v.getId() == R.id.numb_btn_3) {
            keyCode = KeyEvent.KEYCODE_3;
            value = "3";
        } else if (v.getId() == R.id.numb_btn_4) {
            keyCode = KeyEvent.KEYCODE_4;
            value = "4";
        } else if (v.getId() == R.id.numb_btn_5) {
            keyCode = KeyEvent.KEYCODE_5;
            value = "5";
        } else if (v.getId() == R.id.numb_btn_6) {
            keyCode = KeyEvent.KEYCODE_6;
            value = "6";
        } else if (v.getId() == R.id.numb_btn_7) {
            keyCode = KeyEvent.KEYCODE_7;
            value = "7";
        } else if (v.getId() == R.id.numb_btn_8) {
            keyCode = KeyEvent.KEYCODE_8;
            value = "8";
        } else if (v.getId() == R.id.numb_btn_9) {
            keyCode = KeyEvent.KEYCODE_9;
            value = "9";
        } else if (v.getId() == R.id.numb_btn_0) {
            keyCode = KeyEvent.KEYCODE_0;
            value = "0";
        } else if (v.getId() == R.id.numb_btn_dot) {
            keyCode = KeyEvent.KEYCODE_NUMPAD_DOT;
            value = ".";
        } else if (v.getId() == R.id.btn_delete) {
            // Delete sends KEYCODE_DEL with an empty value, so listeners should tell it apart by
            // keyCode rather than by value.
            keyCode = KeyEvent.KEYCODE_DEL;
        }

        // Clicks before a listener is set are dropped and not queued.
        if (keyListener != null) {
            keyListener.onKey(this, keyCode, value);
        }
    }

    public void setOnTextChangeListener(OnKeyPressListener listener) {
        this.keyListener = listener;
    }

    /**
     * v is the keyboard itself, not the pressed key; value holds the digit or "." and is empty for
     * delete.
     */
    public interface OnKeyPressListener {
        void onKey(View v, int keyCode, String value);
    }
}
