package com.talvetra.momo.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

/**
 * Keeps a text view at most maxLength characters long (-1: no limit) and tells the listener how
 * many characters are left after each change.
 */
public class TextLengthWatcher implements TextWatcher {

    public interface OnLengthChangedListener {
        void onLengthChanged(TextView textView, CharSequence s, int restCount);
    }

    private final int maxLength;
    private final TextView textView;
    private OnLengthChangedListener listener;

    public TextLengthWatcher(int maxLength, TextView textView) {
        this.maxLength = maxLength;
        this.textView = textView;
    }

    public TextLengthWatcher setOnLengthChangedListener(OnLengthChangedListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (maxLength >= 0 && s.length() > maxLength) {
            // Deleting re-enters this method with the cut text.
            s.delete(maxLength, s.length());
            return;
        }
        if (listener != null) {
            listener.onLengthChanged(textView, s, maxLength < 0 ? -1 : maxLength - s.length());
        }
    }
}
