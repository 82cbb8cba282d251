/*
 * A SpannableStringBuilder used as the EmoteEditeText buffer; it runs every non-empty replacement
 * through the owning view's emote converter before inserting it.
 */
package com.talvetra.momo.android.view;

import android.text.SpannableStringBuilder;

import com.cosmos.mdlog.MDLog;

class SpannableEditable extends SpannableStringBuilder {
    final EditableFactory owner;

    SpannableEditable(EditableFactory owner, CharSequence source) {
        super(source);
        this.owner = owner;
    }

    @Override
    public SpannableStringBuilder append(char text) {
        return super.append(text);
    }

    @Override
    public SpannableStringBuilder replace(int st, int en, CharSequence source, int start, int end) {
        if (source != null && source.length() > 0) {
            source = owner.owner.convertEmote(source);
        }

        if (st < 0) {
            st = 0;
        }
        // On failure the error is logged and a new empty builder is returned instead of this one.
        try {
            return super.replace(st, en, source, start, end);
        } catch (Throwable e) {
            MDLog.printErrStackTrace("momo", e);
            return new SpannableStringBuilder();
        }
    }

}
