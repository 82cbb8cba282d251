/*
 * Text label that shows a user's VIP or SVIP badge. setUser hides it for users who are not Momo
 * VIP; otherwise it picks a background, an optional left icon and a text such as VIP3 or SVIP5.
 * The background and icon depend on whether the user is SVIP, whether a PrettyIdSvipUser has a
 * pretty ID and whether the membership is yearly, with larger drawables when requested.
 */
package com.talvetra.momo.android.view.label;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.talvetra.android.module.fundamental.R;
import com.talvetra.android.router.momo.model.PrettyIdSvipUser;
import com.talvetra.android.router.momo.model.VipUser;
import com.talvetra.framework.utils.DensityUtils;

public class VipLabel extends AppCompatTextView {
    public VipLabel(Context context) {
        super(context);
    }

    public VipLabel(Context context, AttributeSet set) {
        super(context, set);
    }

    public VipLabel(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);
    }

    /**
     * Null means the user is not that subtype, and callers then treat the user as having no pretty
     * ID.
     */
    private PrettyIdSvipUser toPrettySvipUserInfo(VipUser vipUser) {
        return vipUser instanceof PrettyIdSvipUser ? (PrettyIdSvipUser) vipUser : null;
    }

    /**
     * Users that are neither Momo VIP nor SVIP get the invalid background, SVIP users get the
     * pretty-id or plain SVIP one, and the rest get the VIP one; large selects the bigger variant
     * of each.
     */
    private void updateBackground(VipUser vipUser, boolean large) {
        boolean isSVIP = vipUser.isSvip();
        boolean isNormal = !vipUser.isMomoVip() && !vipUser.isSvip();
        if (isNormal) {
            if (large) {
                setBackgroundResource(R.drawable.bg_invalid_vip_biger);
            } else {
                setBackgroundResource(R.drawable.bg_invalid_vip);
            }
        } else if (isSVIP) {
            PrettyIdSvipUser mPrettySVIPUserInfo = toPrettySvipUserInfo(vipUser);
            if (mPrettySVIPUserInfo == null || !mPrettySVIPUserInfo.isPrettyIdSVip()) {
                if (large) {
                    setBackgroundResource(R.drawable.bg_svip_bigger);
                } else {
                    setBackgroundResource(R.drawable.bg_svip);
                }
            } else if (large) {
                setBackgroundResource(R.drawable.bg_svip_prettyid_bigger);
            } else {
                setBackgroundResource(R.drawable.bg_svip_prettyid);
            }
        } else {
            if (large) {
                setBackgroundResource(R.drawable.bg_vip_bigger);
            } else {
                setBackgroundResource(R.drawable.bg_vip);
            }
        }
    }

    protected Drawable getPrettyIdDrawable(boolean isLarge) {
        if (isLarge) {
            return getContext().getResources().getDrawable(R.drawable.ic_year_svip_pretty_id_l);
        }
        return getContext().getResources().getDrawable(R.drawable.ic_year_svip_pretty_id);
    }

    /**
     * Picks between the SVIP and VIP year icons, each in a large or regular size.
     */
    protected Drawable getYearLeftRoundDrawable(boolean isSVIP, boolean isLarge) {
        Drawable drawable;
        if (isSVIP) {
            if (isLarge) {
                drawable = getContext().getResources().getDrawable(R.drawable.ic_year_svip_left_round_l);
            } else {
                drawable = getContext().getResources().getDrawable(R.drawable.ic_year_svip_left_round);
            }
        } else if (isLarge) {
            drawable = getContext().getResources().getDrawable(R.drawable.ic_year_vip_left_round_l);
        } else {
            drawable = getContext().getResources().getDrawable(R.drawable.ic_year_vip_left_round);
        }
        return drawable;
    }

    public void setUser(VipUser vipUser, int baseLeftPadding, boolean isBiger) {
        // Null or non-VIP users hide the label and leave its text, icon and padding untouched.
        if (vipUser == null || !vipUser.isMomoVip()) {
            setVisibility(GONE);
            return;
        }
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }
        boolean isSVIP = vipUser.isSvip();
        boolean isNormal = !vipUser.isMomoVip() && !vipUser.isSvip();
        updateBackground(vipUser, isBiger);
        int level = 0;
        CharSequence name2;
        Drawable roundDrawable;
        if (isNormal) {
            name2 = "VIP";
            level = vipUser.getVipActivityLevel();
            roundDrawable = null;
        } else if (isSVIP) {
            name2 = "SVIP";
            level = vipUser.getSvipActivityLevel();
            PrettyIdSvipUser mPrettySVIPUserInfo = toPrettySvipUserInfo(vipUser);
            if (mPrettySVIPUserInfo == null || !mPrettySVIPUserInfo.isPrettyIdSVip()) {
                // Without a pretty ID, only yearly SVIP members get the year icon; other SVIP
                // users show no icon.
                if (vipUser.isYearSvip()) {
                    roundDrawable = getYearLeftRoundDrawable(isSVIP, isBiger);
                } else {
                    roundDrawable = null;
                }
            } else {
                roundDrawable = getPrettyIdDrawable(isBiger);
            }
        } else {
            name2 = "VIP";
            level = vipUser.getVipActivityLevel();
            if (vipUser.isMomoYearVip()) {
                roundDrawable = getYearLeftRoundDrawable(isSVIP, isBiger);
            } else {
                roundDrawable = null;
            }
        }
        if (roundDrawable != null) {
            // With an icon, the left padding comes from baseLeftPadding and top and bottom are
            // zeroed, with a 2dp gap before the text.
            setCompoundDrawablesWithIntrinsicBounds(roundDrawable,null,null,null);
            setCompoundDrawablePadding(DensityUtils.dpToPx(2.0f));
            setPadding(baseLeftPadding, 0, getPaddingRight(), 0);
        } else {
            // Without an icon, the left padding is copied from the right one so both sides match.
            // The icons are cleared so one from an earlier call does not linger.
            setPadding(getPaddingRight(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        // A level of 5 for an SVIP user gives SVIP5; zero or negative levels leave just the tier
        // name.
        if (level > 0) {
            name2 = ((String) name2) + String.valueOf(level);
        }
        setText(name2);
    }

    /**
     * Uses no base left padding and the regular-size drawables.
     */
    public void setUser(VipUser vipUser) {
        setUser(vipUser, 0, false);
    }
}
