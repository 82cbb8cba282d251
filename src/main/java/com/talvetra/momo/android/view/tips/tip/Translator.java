/*
 * Turns the text it is given into the text shown instead.
 */
package com.talvetra.momo.android.view.tips.tip;

public interface Translator {
    CharSequence translate(CharSequence input);
}
