/*
 * Builds a tip whose content is a TextDrawable, passing its text through an optional Translator
 * before it reaches TipDrawable.
 */
package com.talvetra.momo.android.view.tips.tip;

public class TextTipBuilder extends TipDrawable implements TranslatingTipBuilder {

    private Translator translator;

    @Override
    public TranslatingTipBuilder setTranslator(Translator translator) {
        this.translator = translator;
        return this;
    }

    public TranslatingTipBuilder setTranslatedText(CharSequence charSequence) {
        // Null text skips the translator and goes on as null.
        if (translator != null && charSequence != null) {
            // Calls super.setText rather than this.setText, because this class's setText leads
            // back here and would recurse without end.
            super.setText(translator.translate(charSequence));
        } else {
            super.setText(charSequence);
        }
        return this;
    }

    @Override
    protected TextTipDrawable createContent() {
        return new TextDrawable();
    }

    @Override
    public TipBuilder setText(CharSequence text) {
        return setTranslatedText(text);
    }
}
