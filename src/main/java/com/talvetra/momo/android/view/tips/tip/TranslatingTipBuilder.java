/*
 * Adds a Translator to a TipBuilder, returning itself for chaining.
 */
package com.talvetra.momo.android.view.tips.tip;

public interface TranslatingTipBuilder extends TipBuilder {
    TranslatingTipBuilder setTranslator(Translator translator);
}
