/*
 * Renders a row of user badges for one UserInfo: a gender/age pill, VIP label, relation icon,
 * grade, constellation, industry, live marker and remote tag icons. Each public entry point picks
 * a subset and calls private updateX helpers. Most helpers read instance flags such as
 * genderLayoutVisible, showVipIcon, showGrade, showConstellation and showIndustry. Those flags
 * persist between calls, so a mode setter like setUserForLive, which clears showVipIcon, also
 * changes what a later setUser shows. Optional badges sit in ViewStubs that are inflated only when
 * something must be shown, and hiding paths touch a stub only if it is already inflated.
 */
package com.talvetra.momo.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvetra.android.module.fundamental.R;
import com.talvetra.android.router.momo.model.UserInfo;
import com.talvetra.framework.imageloader.ImageLoadListener;
import com.talvetra.framework.utils.DensityUtils;
import com.talvetra.momo.android.view.label.VipLabel;
import com.talvetra.momo.util.AgeDisplayHelper;
import com.talvetra.momo.util.ViewPaddingUtil;

public class BadgeView extends LinearLayout{

	protected View genderLayout;
	protected TextView ageText;
	protected ImageView genderIcon;
	protected ViewStub constellationStub;
	protected ViewStub industryStub;
	protected ViewStub liveStub;
	protected ViewStub relationStub;
	protected ViewStub levelStub;
	protected ViewStub vipStub;
	/**
	 * Starts false, so updateGender hides the pill unless an earlier call or
	 * setGenderlayoutVisable switched it on.
	 */
	protected boolean genderLayoutVisible = false;
	protected boolean showVipIcon = true;
	/**
	 * Pixel size derived from 12dp in initViews; every tag icon uses it as its height, and as its
	 * width too until its bitmap arrives.
	 */
	protected int iconSize;
	protected boolean showConstellation;
	private LinearLayout otherLabelLayout;
	private TextView gradeView;
	private boolean showGrade = true;
	private boolean showIndustry;
	/**
	 * When true, updateGrade hides the grade whatever showGrade and the level are.
	 */
	private boolean gradeLocked = false;

	public BadgeView(Context context) {
		super(context);
		initViews();
	}

	public BadgeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public BadgeView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}


	/**
	 * Used by setUser and gives 1dp left and right margins; setUserWithTags calls loadTagIcon
	 * directly with 2dp instead.
	 */
	private void addTagIcon(String url, final int index) {
	    final int margin = 1;
		loadTagIcon(url, index, margin, 0, margin, 0);
	}

    /**
     * The ImageView is inserted right away as an iconSize square and resized only when the bitmap
     * arrives, so a failed or cancelled load leaves an empty square slot. Left and right margins
     * are converted from dp, while top and bottom are passed through as given.
     */
    private void loadTagIcon(final String url, final int index, final int leftMargin, final int topMargin, final int rightMargin, final int bottomMargin) {
        final ImageView tagIcon = new ImageView(getContext());
        LayoutParams params = new LayoutParams(iconSize, iconSize);
        tagIcon.setLayoutParams(params);

        com.talvetra.momo.imageloader.MomoImageLoader.load(url, 18, tagIcon, new ImageLoadListener() {

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (loadedImage != null) {
                    // Keeps the height at iconSize and scales the width by aspect ratio. A 40x20
                    // bitmap gives ratio 2.0, so with iconSize 24px the width becomes 48px. A
                    // zero-width bitmap gives ratio 0 and falls back to a square.
                    double ratio = (loadedImage.getWidth() * 1.0) / loadedImage.getHeight();

                    ViewGroup.LayoutParams params = tagIcon.getLayoutParams();
                    if (ratio > 0) {
                        params.height = iconSize;
                        params.width = (int) (params.height * ratio);
                    } else {
                        params.width = params.height = iconSize;
                    }
                    // A fresh LinearLayout.LayoutParams is built because margins can only be set
                    // on margin-aware params.
                    LinearLayout.LayoutParams imageLP = new LinearLayout.LayoutParams(params.width, params.height);
                    imageLP.setMargins(DensityUtils.dpToPx(leftMargin), topMargin, DensityUtils.dpToPx(rightMargin), bottomMargin);
                    tagIcon.setLayoutParams(imageLP);
                }
            }

            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, Object reason) {
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });

        // Callers clear the container first and pass their loop counter, so the index equals the
        // current child count and icons keep the array's order.
        otherLabelLayout.addView(tagIcon, index);
    }

    /**
     * Runs from every constructor. The layout is inflated into this view first, so the lookups
     * below resolve; stubs stay uninflated until an update needs them.
     */
    private void initViews() {
		iconSize = DensityUtils.dpToPx(12);
		setGravity(Gravity.CENTER_VERTICAL);
		this.setOrientation(LinearLayout.HORIZONTAL);
		View.inflate(getContext(), R.layout.badgeview, this);
		vipStub = (ViewStub) findViewById(R.id.view_stub_vip);
		liveStub = (ViewStub) findViewById(R.id.view_stub_live);
		relationStub = (ViewStub) findViewById(R.id.view_stub_ic_relation);
		levelStub = (ViewStub) findViewById(R.id.view_stub_level);
		genderLayout = findViewById(R.id.badge_layout_genderbackgroud);
		// The age text and gender icon are looked up inside the pill rather than on the whole
		// badge.
		ageText = (TextView) genderLayout.findViewById(R.id.badge_tv_age);
		genderIcon = (ImageView) genderLayout.findViewById(R.id.badge_iv_gender);
		otherLabelLayout = (LinearLayout) findViewById(R.id.layout_other_label);
		gradeView =  (TextView) findViewById(R.id.badge_tv_grade);
		constellationStub = (ViewStub) findViewById(R.id.view_stub_constellation);
		industryStub = (ViewStub) findViewById(R.id.view_stub_industry);
	}

	/**
	 * Shows the icon only when showRelation is true and the relation is exactly "both". The
	 * literal-first equals handles a null relation, and user is only read when showRelation is
	 * true.
	 */
	private void updateRelation(UserInfo user, boolean showRelation) {

		if(!showRelation){
			if(ViewPaddingUtil.isInflated(relationStub)){
				ViewPaddingUtil.findInflated(relationStub, R.id.pic_iv_relation).setVisibility(GONE);
			}
		}else if ("both".equals(user.getRelation())) {
            ViewPaddingUtil.inflate(relationStub, R.id.pic_iv_relation).setVisibility(VISIBLE);
        } else {//否则，不显示图标
			if(ViewPaddingUtil.isInflated(relationStub)){
				ViewPaddingUtil.findInflated(relationStub, R.id.pic_iv_relation).setVisibility(GONE);
			}
        }
	}
	/**
	 * Hides the pill unless genderLayoutVisible is set. Official accounts take precedence over
	 * sex; sex is matched case-insensitively; any other value, null included, hides the pill.
	 * Unlike setGender, this leaves the age text's visibility as it was.
	 */
	@SuppressWarnings("deprecation")
	/**
	 * @param user 用户资料
	 */
	private void updateGender(UserInfo user){
        if (genderLayoutVisible) {
            genderLayout.setVisibility(VISIBLE);
			if(user.isOfficial()){
				genderIcon.setVisibility(GONE);
				ageText.setText(R.string.str_officail_account);
				genderLayout.setBackgroundResource(R.drawable.bg_gender_offical);
			}else if ("F".equalsIgnoreCase(user.getSex())) {
				genderIcon.setVisibility(View.VISIBLE);
				// Appending "" turns the int into a String; passing the int alone would select
				// TextView's resource-id overload of setText.
				ageText.setText(user.getAge() + "");
				genderIcon.setImageResource(R.drawable.ic_user_famale);
				genderLayout.setBackgroundResource(R.drawable.bg_gender_female);
			} else if ("M".equalsIgnoreCase(user.getSex())) {
				genderIcon.setVisibility(View.VISIBLE);
				ageText.setText(user.getAge() + "");
				genderIcon.setImageResource(R.drawable.ic_user_male);
				genderLayout.setBackgroundResource(R.drawable.bg_gender_male);
			} else {
				genderLayout.setVisibility(View.GONE);
			}
		}else{
			genderLayout.setVisibility(View.GONE);
		}
	}

	private void updateConstellation(UserInfo user) {

		// Shown only when enabled and the constellation is non-empty. The TextView is reused once
		// inflated, and only its text and visibility change.
		if (showConstellation && !TextUtils.isEmpty(user.getConstellation())) {
			TextView constellationTv;
			if (ViewPaddingUtil.isInflated(constellationStub)) {
				constellationTv = (TextView) ViewPaddingUtil.findInflated(constellationStub, R.id.badge_tv_constellation);
			} else {
				constellationTv = (TextView) ViewPaddingUtil.inflate(constellationStub, R.id.badge_tv_constellation);
			}
			constellationTv.setText(user.getConstellation());
			constellationTv.setVisibility(VISIBLE);
		}else{
			if(ViewPaddingUtil.isInflated(constellationStub)){
				ViewPaddingUtil.findInflated(constellationStub, R.id.badge_tv_constellation).setVisibility(GONE);
			}
		}

	}

	private void updateIndustry(UserInfo user) {
		// Besides the flag and emptiness, a name that equals the literal 无 after trimming counts
		// as no industry, so "  无 " stays hidden.
		if (showIndustry && user.getSpecialIndustryName() != null && !TextUtils.isEmpty(user.getSpecialIndustryName()) && !TextUtils.equals("无", user.getSpecialIndustryName().trim())) {
			TextView industryTv;
			if (ViewPaddingUtil.isInflated(industryStub)) {
				industryTv = (TextView) ViewPaddingUtil.findInflated(industryStub, R.id.badge_tv_industry);
			} else {
				industryTv = (TextView) ViewPaddingUtil.inflate(industryStub, R.id.badge_tv_industry);
			}
			industryTv.setText(user.getSpecialIndustryName());
			industryTv.setVisibility(VISIBLE);
		}else{
			if(ViewPaddingUtil.isInflated(industryStub)){
				ViewPaddingUtil.findInflated(industryStub, R.id.badge_tv_industry).setVisibility(GONE);
			}
		}

	}

	/**
	 * When enabled, the stub is inflated on first use and the VipLabel is given the user, which
	 * decides what it shows.
	 */
	private void updateVip(UserInfo user) {
		if(!showVipIcon){
			if(ViewPaddingUtil.isInflated(vipStub)){
				ViewPaddingUtil.findInflated(vipStub, R.id.pic_iv_vip).setVisibility(GONE);
			}
			return;
		}
		VipLabel vip = (VipLabel) ViewPaddingUtil.inflate(vipStub, R.id.pic_iv_vip);
		vip.setUser(user);
	}

	private void updateGrade(UserInfo user) {

        // Hidden for a level of 0 or below, when showGrade is off, or when gradeLocked is set.
        if (user.getGrowthLevel() <= 0 || !showGrade || gradeLocked) {
			gradeView.setVisibility(GONE);
        }else{
			int gradeLevel = user.getGrowthLevel();
			// Buckets are upper-inclusive: 1–10, 11–20, 21–30, 31–40, then 41–60 and 61–80, then
			// anything above. For example, 45 gets the level5 background and the text "Lv.45".
			if(gradeLevel <= 10){
				gradeView.setBackgroundResource(R.drawable.round_usergrade_level1);
			}else if(gradeLevel <= 20){
				gradeView.setBackgroundResource(R.drawable.round_usergrade_level2);
			}else if(gradeLevel <= 30){
				gradeView.setBackgroundResource(R.drawable.round_usergrade_level3);
			}else if(gradeLevel <= 40){
				gradeView.setBackgroundResource(R.drawable.round_usergrade_level4);
			}else if(gradeLevel <= 60){
				gradeView.setBackgroundResource(R.drawable.round_usergrade_level5);
			}else if(gradeLevel <= 80){
				gradeView.setBackgroundResource(R.drawable.round_usergrade_level6);
			}else{
				gradeView.setBackgroundResource(R.drawable.round_usergrade_level_other);
			}

			gradeView.setText("Lv."+gradeLevel);
			gradeView.setVisibility(VISIBLE);
		}
	}

	/**
	 * 显示关系图标
	 */
	public void showRelationIcon() {
		// Inflates the stub if needed and shows the icon without checking any user's relation.
		ViewPaddingUtil.inflate(relationStub, R.id.pic_iv_relation).setVisibility(View.VISIBLE);
	}

	/**
	 * 设置性别和年龄的图标和背景色，包括性别png，和背景颜色，年龄
	 *
	 * @param user
	 */
	public void setGender(UserInfo user) {
		// Unlike updateGender, this ignores genderLayoutVisible and also applies setAgeVisibility
		// for male and female users.
		genderLayout.setVisibility(View.VISIBLE);
		if(user.isOfficial()){
			genderIcon.setVisibility(GONE);
			ageText.setText(R.string.str_officail_account);
			genderLayout.setBackgroundResource(R.drawable.bg_gender_offical);
		}else if ("F".equalsIgnoreCase(user.getSex())) {
			genderIcon.setVisibility(View.VISIBLE);
			ageText.setText(user.getAge() + "");
			setAgeVisibility(user);
			genderIcon.setImageResource(R.drawable.ic_user_famale);
			genderLayout.setBackgroundResource(R.drawable.bg_gender_female);
		} else if ("M".equalsIgnoreCase(user.getSex())) {
			genderIcon.setVisibility(View.VISIBLE);
			ageText.setText(user.getAge() + "");
			setAgeVisibility(user);
			genderIcon.setImageResource(R.drawable.ic_user_male);
			genderLayout.setBackgroundResource(R.drawable.bg_gender_male);
		} else {
			genderLayout.setVisibility(View.GONE);
		}
	}


	/**
	 * 设置用户的badge，最多显示limit个标签图标
	 *
	 * @param user
	 */
	public void setUserWithTags(UserInfo user, int limit) {
        // Same flow as setUser, but with at most limit tag icons at 2dp margins; user must be
        // non-null.
        updateGender(user);
		updateVip(user);
        if (user.getTagIcons() != null) {
        	// Clearing before reloading keeps repeated binds from piling up icons. A null array
        	// hides the whole tag container. With 5 icons and a limit of 3, only the first three
        	// load.
        	otherLabelLayout.removeAllViews();
            otherLabelLayout.setVisibility(VISIBLE);
            for (int i = 0; i < user.getTagIcons().length && i < limit; i++) {
                loadTagIcon(user.getTagIcons()[i], i, 2, 0, 2, 0);
            }
        }else{
            otherLabelLayout.setVisibility(GONE);
        }
        updateGrade(user);
	}
	
	/**
	 * Null is ignored. The gender pill is forced on and showVipIcon is turned off, and both
	 * settings stay for later calls on this view.
	 */
	public void setUserForLive(UserInfo user, boolean showRelation) {
		if (user == null) {
			return;
		}
		genderLayoutVisible =true;
		showVipIcon = false;
		updateGender(user);
		// The live marker is only hidden here, never shown, and only when its stub was already
		// inflated.
		if(ViewPaddingUtil.isInflated(liveStub)){
			ViewPaddingUtil.findInflated(liveStub, R.id.pic_iv_momolive).setVisibility(GONE);
		}
		updateGrade(user);
		updateRelation(user, showRelation);

	}

	
	/**
	 * Clears showVipIcon and showGrade as well as hiding views, so later binds keep the VIP and
	 * grade hidden until a setter turns them back on. The relation stub is inflated in order to
	 * hide it. Tag icons and the live marker are left as they are.
	 */
	public void hideAll(){
		genderLayout.setVisibility(GONE);
		ViewPaddingUtil.inflate(relationStub, R.id.pic_iv_relation).setVisibility(GONE);
		showVipIcon = false;
		showGrade = false;
		gradeView.setVisibility(GONE);
		if(ViewPaddingUtil.isInflated(vipStub)){
			ViewPaddingUtil.findInflated(vipStub, R.id.pic_iv_vip).setVisibility(GONE);
		}
		if(ViewPaddingUtil.isInflated(constellationStub)){
			ViewPaddingUtil.findInflated(constellationStub, R.id.badge_tv_constellation).setVisibility(GONE);
		}
		if(ViewPaddingUtil.isInflated(industryStub)){
			ViewPaddingUtil.findInflated(industryStub, R.id.badge_tv_industry).setVisibility(GONE);
		}
	}

	public void setAgeVisibility(UserInfo user){
		// Official accounts keep whatever age visibility they already had.
		if(user == null || user.isOfficial()){
			return;
		}
		// The age is hidden only for female users, and only while AgeDisplayHelper asks for it;
		// otherwise it is made visible.
		if(AgeDisplayHelper.INSTANCE.shouldHideFemaleAge()
				&& "F".equalsIgnoreCase(user.getSex())){
			ageText.setVisibility(GONE);
		}else{
			ageText.setVisibility(VISIBLE);
		}
	}
	
	/**
	 * Runs the full setUser flow first, then applies the relation icon, so user must be non-null.
	 */
	public void setUserWithRelation(UserInfo user, boolean showRelation) {
		setUser(user);
		updateRelation(user, showRelation);
	}

    /**
     * 只显示VIP标识
     *
     * @param user
     */
    public void setVipOnly(UserInfo user) {
        // Gender, relation and tag views are left untouched; only the VIP and grade are changed.
        showVipIcon = true;
        showGrade = false;
        updateVip(user);
        gradeView.setVisibility(GONE);
    }

    /**
     * 只显示等级
     *
     * @param user
     */
    public void setGradeOnly(UserInfo user) {
        // The VIP view is hidden only if already inflated, so the stub is never inflated just to
        // hide it.
        showVipIcon = false;
        showGrade = true;
        if(ViewPaddingUtil.isInflated(vipStub)){
          	ViewPaddingUtil.findInflated(vipStub, R.id.pic_iv_vip).setVisibility(GONE);
        }
        updateGrade(user);
    }

    /**
     * 显示星座
     *
     * @param user
     */
    public void setConstellationUser(UserInfo user) {
        // The flag stays on, so later calls that reach updateConstellation also show the
        // constellation.
        showConstellation = true;
        updateConstellation(user);
    }

    /**
     * 显示行业
     *
     * @param user
     */
    public void setIndustryUser(UserInfo user) {
        // The flag stays on, so later calls that reach updateIndustry also show the industry.
        showIndustry = true;
        updateIndustry(user);
    }

    public View getGenderLayout() {
        return genderLayout;
    }

	/**
	 * Null is ignored. The gender pill is forced on, while the industry, grade and VIP still
	 * follow their current flags.
	 */
	public void setContactUser(UserInfo user) {
		if (user == null){
			return;
		}

		genderLayoutVisible = true;
		updateGender(user);

		if (ViewPaddingUtil.isInflated(liveStub)) {
			ViewPaddingUtil.findInflated(liveStub, R.id.pic_iv_momolive).setVisibility(GONE);
		}

		updateIndustry(user);
		updateGrade(user);
		updateVip(user);
	}

	public void setFeedUser(UserInfo user) {
		// Uses the flags as they are, so the pill shows only if an earlier call enabled
		// genderLayoutVisible.
		updateGender(user);
		updateVip(user);
	}

    /**
     * 设置全局搜索结果的badge
     *
     * @param user fullSearchUserBean
     */
    public void setFullSearchBadge(UserInfo user) {

        // A null user hides the entire badge row; otherwise the row is shown, the pill is forced
        // on, and the user's own showRelation() decides the relation icon.
        if (user != null) {
            setVisibility(VISIBLE);
            setGenderlayoutVisable(true);
            updateGender(user);
            updateRelation(user, user.showRelation());
        } else {
            setVisibility(GONE);
        }
    }

    public void setGenderlayoutVisable(boolean b) {
        genderLayoutVisible = b;
    }

    /**
     * 设置用户资料动态行为的badge
     *
     * @param user
     */
    public void setMomentAction(UserInfo user) {
        if (user == null) {
            return;
        }
        // Always asks for the relation icon, which still shows only for a "both" relation.
        genderLayoutVisible = true;
        updateGender(user);
        updateRelation(user, true);

    }

    /**
     * 设置新用户指引badge
     *
     * @param user
     */
    public void setNewUserGuideBadgeView(UserInfo user){
        setGenderlayoutVisable(true);
        // The VIP setting is disabled persistently, though updateVip is not called here, so an
        // already shown VIP label stays as it was.
        setShowVipIcon(false);
        updateGender(user);
    }

    public void setShowConstellation(boolean showConstellation) {
        this.showConstellation = showConstellation;
    }

    public void setShowGrade(boolean show) {
        showGrade = show;
    }

    public void setShowIndustry(boolean show) {
        showIndustry = show;
    }

    public void setShowVipIcon(boolean shoshow){
        showVipIcon = shoshow;
    }
    
    public void setSingleChatUser(UserInfo user) {
		// Forces the pill and VIP on and hides the grade; user must be non-null.
		genderLayoutVisible = true;
		showVipIcon = true;
		updateVip(user);
		updateGender(user);
		gradeView.setVisibility(GONE);
		if(ViewPaddingUtil.isInflated(liveStub)){
			ViewPaddingUtil.findInflated(liveStub, R.id.pic_iv_momolive).setVisibility(GONE);
		}
	}

    /**
     * user must be non-null. The output depends on the current flags, and every tag icon is loaded
     * without a limit.
     */
    public void setUser(UserInfo user ) {
		updateGender(user);
        updateVip(user);
        if (user.getTagIcons() != null) {
        	otherLabelLayout.removeAllViews();
            otherLabelLayout.setVisibility(VISIBLE);
            for (int i = 0; i < user.getTagIcons().length; i++) {
                addTagIcon(user.getTagIcons()[i], i);
            }
        }else{
            otherLabelLayout.setVisibility(GONE);
        }
        updateGrade(user);
	}
    public void setUserGender(UserInfo user) {
        genderLayoutVisible = true;
        updateGender(user);
    }
    public void setUserGenderGrade(UserInfo user) {
        // Does not set genderLayoutVisible, so the pill appears only if it was enabled earlier.
        updateGender(user);
        updateGrade(user);
        if(ViewPaddingUtil.isInflated(liveStub)){
          	ViewPaddingUtil.findInflated(liveStub, R.id.pic_iv_momolive).setVisibility(GONE);
        }
    }

    public void setVChatProfileUser(UserInfo user) {
        // Turns on the pill and constellation flags persistently before updating the views.
        genderLayoutVisible = true;
        showConstellation = true;
        setGenderlayoutVisable(true);
        updateGender(user);
        updateVip(user);
        updateConstellation(user);
    }
}
