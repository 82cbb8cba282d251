/*
 * Makes each Editable of the owning EmoteEditeText a SpannableEditable, which calls back through
 * owner to convert emotes on every edit.
 */
package com.talvetra.momo.android.view;

import android.text.Editable;

class EditableFactory extends Editable.Factory {
    final EmoteEditeText owner;

    EditableFactory(EmoteEditeText owner) {
        this.owner = owner;
    }

    @Override
    public Editable newEditable(CharSequence source) {
        return new SpannableEditable(this, source);
    }
}
