package com.talvetra.momo.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Removes from a text view's text every character that the given pattern matches, as it is typed.
 */
public class TextFilterWatcher implements TextWatcher {

    private final Pattern pattern;
    private boolean filtering = false;

    public TextFilterWatcher(String regex, TextView textView) {
        this.pattern = Pattern.compile(regex);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (filtering) {
            return;
        }
        filtering = true;
        Matcher matcher = pattern.matcher(s.toString());
        int removed = 0;
        while (matcher.find()) {
            s.delete(matcher.start() - removed, matcher.end() - removed);
            removed += matcher.end() - matcher.start();
        }
        filtering = false;
    }
}
