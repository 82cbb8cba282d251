/*
 * Shows a male or female icon according to a Gender value, taken from the gender attribute at
 * inflation or from setGender later. Both drawables are loaded once in the constructor, and
 * updateIcon picks one or clears the image.
 */
package com.talvetra.momo.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.talvetra.android.module.fundamental.R;
import com.talvetra.momo.android.view.dialog.Gender;

public class GenderIconView extends AppCompatImageView {

    private Gender gender;
    private Drawable maleDrawable;
    private Drawable femaleDrawable;

    public GenderIconView(Context context) {
        this(context, null);
    }

    public GenderIconView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GenderIconView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        maleDrawable = getResources().getDrawable(R.drawable.ic_gender_male);
        femaleDrawable = getResources().getDrawable(R.drawable.ic_gender_female);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.GenderIconView);
        // 1 is the default raw value when the attribute is absent, mapped through Gender.from.
        gender = Gender.from(ta.getInt(R.styleable.GenderIconView_gender, 1));
        ta.recycle();
        updateIcon();
    }

    /**
     * Null and ALL both clear the image. Any other value not matched by the switch leaves the
     * current image as it was, since there is no default branch.
     */
    private void updateIcon() {
        if (gender == null || gender == Gender.ALL) {
            setImageDrawable(null);
            return;
        }

        switch (gender) {
            case MALE:
                setImageDrawable(maleDrawable);
                break;
            case FEMALE:
                setImageDrawable(femaleDrawable);
                break;
        }

    }

    /**
     * Null is accepted and clears the icon.
     */
    public void setGender(Gender gender) {
        this.gender = gender;
        updateIcon();
    }
}
