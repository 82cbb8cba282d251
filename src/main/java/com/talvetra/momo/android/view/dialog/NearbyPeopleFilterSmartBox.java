/*
 * Shows a popup panel where the user sets filters for the nearby-people list: gender, last-active
 * time, age range, constellation and the VIP, real-person and online switches, all edited in a
 * NearbyPeopleFilterModel in place. The constructor runs findViews, bindListeners and bindState in
 * that order, so the initial checks set by bindState already pass through the listeners and reach
 * the icon radios. Radio, seek-bar and constellation changes write into the model as they happen,
 * while the three switches are copied into it only when OK calls applyFilter, which then hands the
 * model to the OnFilterChangeListener. The constellation and age pickers swap the options panel
 * for a shared ListView panel, whose item clicks go through itemSelectListener and then slide
 * back. Turning the real-person switch on runs GetRealManFilter, whose server status either
 * confirms the switch or opens a child dialog tracked in the dialog field; dismiss cancels that
 * task and closes that dialog.
 */
package com.talvetra.momo.android.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cosmos.mdlog.MDLog;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.talvetra.android.module.nearbypeople.domain.model.NearbyPeopleFilterModel;
import com.talvetra.framework.storage.kv.KV;
import com.talvetra.framework.task.BaseDialogTask;
import com.talvetra.framework.utils.DensityUtils;
import com.talvetra.framework.utils.ScreenUtils;
import com.talvetra.mmutil.task.TaskExecutor;
import com.talvetra.moarch.account.AccountManager;
import com.talvetra.momo.MomoUtils;
import com.talvetra.momo.R;
import com.talvetra.momo.android.adapter.BaseListAdapter;
import com.talvetra.momo.certify.CertifyBadgeHelper;
import com.talvetra.momo.feed.ui.view.BaseScrollSwitchView;
import com.talvetra.momo.feed.ui.view.ScrollSwitchListener;
import com.talvetra.momo.feed.ui.view.SimpleScrollSwitchView;
import com.talvetra.momo.innergoto.launcher.WebLauncher;
import com.talvetra.momo.pay.PayHelper;
import com.talvetra.momo.profile.helper.VipPrivilegeHelper;
import com.talvetra.momo.protocol.http.RealManApi;
import com.talvetra.momo.router.ChatImageLoader;
import com.talvetra.momo.service.bean.User;
import com.talvetra.momo.setting.widget.SettingItemView;
import com.talvetra.momo.util.TextActionParser;
import com.talvetra.thirdparty.rangeseekbar.RangeSeekBar;

import java.util.Arrays;
import java.util.List;

public class NearbyPeopleFilterSmartBox extends BasePopupDialog implements
        OnClickListener, OnItemClickListener, OnCheckedChangeListener {
    /**
     * Constellation labels, where index 0 is the unrestricted choice; the model's constellation
     * value is used directly as an index into this array, so it must stay within 0..12.
     */
    private static String[] CONSTELLATIONS = new String[]{
            "不限", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座",
            "射手座", "摩羯座", "水瓶座", "双鱼座"};

    /**
     * 年龄选项
     */
    private static String[] AGE_OPTIONS = new String[]{
            "不限", "18-22岁", "23-26岁", "27-35岁", "35岁以上"};


    /**
     * The model's gender lives in these three radios; onClick clears the other two by hand
     * whenever one is tapped.
     */
    private RadioButton genderAllRadio = null;
    private RadioButton genderMaleRadio = null;
    private RadioButton genderFemaleRadio = null;

    /**
     * These only mirror the checked state of the male and female text radios through
     * onCheckedChanged and get no listeners of their own.
     */
    private RadioButton iconGenderMaleRadio = null;
    private RadioButton iconGenderFemaleRadio = null;


    /**
     * Last-active time radios, mapped one to one onto Timeline values in bindState and
     * onCheckedChanged; onClick keeps exactly one of them checked.
     */
    private RadioButton time15Radio = null;
    private RadioButton time60Radio = null;
    private RadioButton time1440Radio = null;
    private RadioButton time4320Radio = null;

    private TextView constellationText, ageText;

    /**
     * Index into AGE_OPTIONS for the list-based age choice; it starts at 0 and is kept only in
     * this field, not in the model.
     */
    private int selectedAgeIndex = 0;
    private TextView ageRangeText;
    private RangeSeekBar<Integer> ageRangeBar;
    /**
     * Current seek-bar bounds, read from the model in the constructor before bindState places the
     * thumbs.
     */
    private int minAge, maxAge;
    /**
     * Fixed scale of the seek bar; a thumb at maxAgeLimit is shown with a trailing "+", and the
     * full 18..40 span gets the all-ages label.
     */
    private int minAgeLimit = 18, maxAgeLimit = 40;


    private SettingItemView vipItem, realmanItem, onlineItem;
    SimpleScrollSwitchView scrollSwitchView;
    User currentUser = null;

    ListView listView = null;

    /**
     * Row of the option list that shows the selected marker; -1 means no row, and
     * showFilterOptions restores it.
     */
    int selectedPosition = -1;
    /**
     * Read by OptionAdapter; it is assigned only here, so every row is bound.
     */
    private boolean showSelection = true;
    /**
     * The two panels swapped by showOptionPanel and showFilterOptions; findViews gives both the
     * same LayoutParams object.
     */
    View optionsLayout = null;
    View listLayout = null;
    BaseAdapter adapter;
    /**
     * 对话框
     */
    private Dialog dialog;

    private OnFilterChangeListener filterListener = null;
    private OnVipClickListener vipListener;

    /**
     * The caller's object is this same instance unless null was passed, so edits made here are
     * visible to the caller.
     */
    private NearbyPeopleFilterModel filterModel;

    /**
     * Set just before the list panel opens and cleared by showFilterOptions, so a list click only
     * reaches the picker that opened it.
     */
    private ItemSelectListener itemSelectListener = null;

    /**
     * A null model is replaced by a fresh default one; min and max age are copied out before init
     * because bindState reads them to place the seek-bar thumbs.
     */
    public NearbyPeopleFilterSmartBox(Context context, NearbyPeopleFilterModel model) {
        super(context, R.layout.include_diloag_nearby_filter);
        this.filterModel = model;
        if (model == null) {
            this.filterModel = new NearbyPeopleFilterModel();
        }
        minAge = this.filterModel.getMinAge();
        maxAge = this.filterModel.getMaxAge();
        init();
    }

    /**
     * Reports a navigation bar when a direct child of the decor view has a resource id whose entry
     * name is "navigationBarBackground"; children with NO_ID are skipped because looking up an
     * entry name for them would throw. Only direct children are checked, so a deeper view with
     * that name is not found.
     */
    public static boolean hasNavigationBar(Activity context) {
        View vp = context.getWindow().getDecorView();
        if (vp instanceof ViewGroup) {
            ViewGroup layout = (ViewGroup) vp;
            for (int i = 0; i < layout.getChildCount(); i++) {
                final int id = layout.getChildAt(i).getId();
                if (id != View.NO_ID) {
                    String resourceEntryName =
                            context.getResources().getResourceEntryName(layout.getChildAt(i)
                                    .getId());
                    if ("navigationBarBackground".equals(resourceEntryName)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Adds FLAG_DIM_BEHIND with a 0.3 dim amount to the popup's own window. The root view's layout
     * params are cast to WindowManager.LayoutParams, which holds only once the popup is attached
     * to a window, so showAsDropDown calls this after showAtLocation; any exception is logged and
     * the popup stays undimmed.
     */
    public static void dimPopupBackground(PopupWindow popupWindow) {
        try {
            final View container = popupWindow.getContentView().getRootView();
            final WindowManager wm = (WindowManager) (popupWindow.getContentView().getContext()
                    .getSystemService(Context.WINDOW_SERVICE));
            final WindowManager.LayoutParams lp = (WindowManager.LayoutParams) container
                    .getLayoutParams();
            lp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            lp.dimAmount = 0.3f;
            wm.updateViewLayout(container, lp);
        } catch (Exception e) {
            MDLog.printErrStackTrace(NearbyPeopleFilterSmartBox.class.getSimpleName(), e);
        }
    }

    /**
     * The order matters: views are found, then listeners attached, then bindState sets the initial
     * checks, so those setChecked calls already reach onCheckedChanged and bring the icon radios
     * in line with the model.
     */
    private void init() {
        popupWindow.setClippingEnabled(false);
        setAnimationStyle(R.style.Popup_Animation_Nearby_Filter);
        currentUser = MomoUtils.getCurrentUser();
        findViews();
        bindListeners();
        bindState();
    }

    private void findViews() {
        genderAllRadio = (RadioButton) findView(R.id.filter_radiobutton_genderAll);
        genderMaleRadio = (RadioButton) findView(R.id.filter_radiobutton_genderMale);
        iconGenderMaleRadio = (RadioButton) findView(R.id.filter_icon_radio_genderMale);
        genderFemaleRadio = (RadioButton) findView(R.id.filter_radiobutton_genderFemale);
        iconGenderFemaleRadio = (RadioButton) findView(R.id.filter_icon_radio_genderFemale);
        time15Radio = (RadioButton) findView(R.id.filter_radiobutton_time15);
        time60Radio = (RadioButton) findView(R.id.filter_radiobutton_time60);
        time1440Radio = (RadioButton) findView(R.id.filter_radiobutton_time1440);
        time4320Radio = (RadioButton) findView(R.id.filter_radiobutton_time4320);
        ageText = (TextView) findView(R.id.filter_tv_age);
        constellationText = (TextView) findView(R.id.filter_tv_constellation);

        // One list serves both the constellation and age pickers; its item clicks go to
        // onItemClick.
        listView = (ListView) findView(com.talvetra.momo.android.R.id.listview);
        listView.setOnItemClickListener(this);
        optionsLayout = findView(R.id.neabyfilter_layout_options);
        listLayout = findView(R.id.neabyfileter_layout_listview);

        ageRangeText = (TextView) findView(R.id.tv_age_range);
        ageRangeBar = (RangeSeekBar) findView(R.id.age_range_seekbar);
        vipItem = (SettingItemView) findView(R.id.neabyfileter_select_vip);
        vipItem.setItemPadding(0, DensityUtils.dp2px(12f), 0, DensityUtils.dp2px(12f));
        vipItem.setDrawLine(false);
        onlineItem = (SettingItemView) findView(R.id.neabyfileter_select_online);
        onlineItem.setItemPadding(0, 0, 0, 0);
        onlineItem.setDrawLine(false);

        realmanItem = (SettingItemView) findView(R.id.neabyfileter_select_realman);

        // Logged-out users get no VIP section at all.
        if (!AccountManager.getInstance().isLoggedIn()) {
            findView(R.id.vip_label).setVisibility(View.GONE);
            findView(R.id.vip_layout).setVisibility(View.GONE);
        }

        // One LayoutParams object is given to both panels, so the same bottom margin applies to
        // each: the navigation bar height when the context is an Activity and a bar is found,
        // otherwise 0.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) optionsLayout
                .getLayoutParams();
        if (context instanceof Activity && hasNavigationBar((Activity) context)) {
            lp.bottomMargin = ScreenUtils.getNavigationBarHeight(context);
        } else {
            lp.bottomMargin = 0;
        }
        listLayout.setLayoutParams(lp);
        optionsLayout.setLayoutParams(lp);

        initScrollSwitchView();

    }

    /**
     * The switch view starts fully open with a 44dp top height, and any change that brings it to
     * CLOSE dismisses the whole popup.
     */
    private void initScrollSwitchView() {
        scrollSwitchView = (SimpleScrollSwitchView) findView(R.id.scroll_switch_view);
        scrollSwitchView.setTopHeight(DensityUtils.dp2px(44f));
        scrollSwitchView.changeStatus(BaseScrollSwitchView.Status.OPEN, true);
        scrollSwitchView.setUserPaddingScroll(true);
        ScrollView scrollView = (ScrollView) findView(R.id.scroll_filter);
        scrollSwitchView.setScrollView(scrollView);
        scrollSwitchView.setOnViewListener(new ScrollSwitchListener() {
            @Override
            public void onStatusChanged(BaseScrollSwitchView.REASON p1, BaseScrollSwitchView.Status p2) {
                if (p2 == BaseScrollSwitchView.Status.CLOSE) {
                    dismiss();
                }
            }
        });
    }

    /**
     * Pushes the model into the views. A gender or active-time value outside the listed cases
     * leaves every radio of that group unchecked. The age label always starts at AGE_OPTIONS[0]
     * because selectedAgeIndex is still 0 here, while the seek-bar text comes from the model.
     */
    private void bindState() {
        switch (filterModel.getGender()) {
            case ALL:
                genderAllRadio.setChecked(true);
                genderMaleRadio.setChecked(false);
                genderFemaleRadio.setChecked(false);
                break;
            case FEMALE:
                genderAllRadio.setChecked(false);
                genderMaleRadio.setChecked(false);
                genderFemaleRadio.setChecked(true);
                break;
            case MALE:
                genderAllRadio.setChecked(false);
                genderMaleRadio.setChecked(true);
                genderFemaleRadio.setChecked(false);
                break;
            default:
                break;

        }


        switch (this.filterModel.getActiveTime()) {
            case MINUTE_1440:
                time1440Radio.setChecked(true);
                time4320Radio.setChecked(false);
                time15Radio.setChecked(false);
                time60Radio.setChecked(false);
                break;
            case MINUTE_4320:
                time1440Radio.setChecked(false);
                time4320Radio.setChecked(true);
                time15Radio.setChecked(false);
                time60Radio.setChecked(false);
                break;
            case MINUTE_15:
                time1440Radio.setChecked(false);
                time4320Radio.setChecked(false);
                time15Radio.setChecked(true);
                time60Radio.setChecked(false);
                break;
            case MINUTE_60:
                time1440Radio.setChecked(false);
                time4320Radio.setChecked(false);
                time15Radio.setChecked(false);
                time60Radio.setChecked(true);
                break;
            default:
                break;

        }


        // The range is set before the selected values so the thumbs are placed against the 18..40
        // scale.
        ageRangeBar.setRangeValues(minAgeLimit, maxAgeLimit);
        ageRangeBar.setSelectedMinValue(minAge);
        ageRangeBar.setSelectedMaxValue(maxAge);
        // This also writes minAge and maxAge back into the model, since updateAgeRangeText stores
        // whatever it formats.
        updateAgeRangeText(minAge, maxAge);

        ageText.setText(AGE_OPTIONS[selectedAgeIndex]);
        constellationText.setText(CONSTELLATIONS[this.filterModel.getConstellation()]);

        vipItem.setSwitchChecked(this.filterModel.getVip_filter() == 1, false);
        // The VIP badge stays visible until onVipSwitchChanged first stores the
        // "nearby_clicked_filter_vip" flag.
        vipItem.setBadgeVisiable(!KV.getBoolean("nearby_clicked_filter_vip", false));

        realmanItem.setSwitchChecked(this.filterModel.getRealman_filter() == 1, false);


        onlineItem.setSwitchChecked(this.filterModel.getOnline_filter() == 1, false);
    }

    /**
     * Each radio gets both listeners: onClick enforces one choice per group, and onCheckedChanged
     * turns the resulting check into a model value.
     */
    private void bindListeners() {

        time15Radio.setOnCheckedChangeListener(this);
        time60Radio.setOnCheckedChangeListener(this);
        time1440Radio.setOnCheckedChangeListener(this);
        time4320Radio.setOnCheckedChangeListener(this);
        time15Radio.setOnClickListener(this);
        time60Radio.setOnClickListener(this);
        time1440Radio.setOnClickListener(this);
        time4320Radio.setOnClickListener(this);

        genderAllRadio.setOnCheckedChangeListener(this);
        genderMaleRadio.setOnCheckedChangeListener(this);
        genderFemaleRadio.setOnCheckedChangeListener(this);
        genderAllRadio.setOnClickListener(this);
        genderMaleRadio.setOnClickListener(this);
        genderFemaleRadio.setOnClickListener(this);


        findView(R.id.btn_ok).setOnClickListener(this);
        findView(R.id.iv_close).setOnClickListener(this);
        findView(R.id.filter_layout_constellation).setOnClickListener(this);
        findView(R.id.filter_layout_age).setOnClickListener(this);

        ageRangeBar.setOnRangeSeekBarChangeListener(this::onAgeRangeChanged);
        vipItem.setOnSettingItemSwitchCheckedChangeListener(this::onVipSwitchChanged);
        vipItem.setItemPadding(0, DensityUtils.dp2px(12f), 0, DensityUtils.dp2px(12f));
        vipItem.setDrawLine(false);

        onlineItem.setOnSettingItemSwitchCheckedChangeListener(this::onOnlineSwitchChanged);
        onlineItem.setItemPadding(0, 0, 0, 0);
        onlineItem.setDrawLine(false);
        // The real-person row appears only when the stored "key_nearby_people_realman_switch_show"
        // flag is true; otherwise the row and its tips are hidden and no switch listener is
        // attached.
        if (KV.getBoolean("key_nearby_people_realman_switch_show", false)) {
            realmanItem.setItemPadding(0, 0, 0, 0);
            realmanItem.setDrawLine(false);
            // With the filter already on, the badge is marked read without being shown; otherwise
            // it shows until CertifyBadgeHelper reports it read.
            if (this.filterModel.getRealman_filter() != 1) {
                realmanItem.setBadgeVisiable(!CertifyBadgeHelper.isBadgeRead());
            } else {
                CertifyBadgeHelper.markBadgeRead();
            }
            realmanItem.setOnSettingItemSwitchCheckedChangeListener(this::onRealmanSwitchChanged);
        } else {
            realmanItem.setVisibility(View.GONE);
            findView(R.id.realman_tips).setVisibility(View.GONE);
        }


    }


    /**
     * Yields the same string for the life of this instance, so the task started in
     * onRealmanSwitchChanged is found again by cancelByTag in dismiss.
     */
    private Object getRequestTag() {
        return this.hashCode() + "";
    }

    /**
     * 选择年龄
     *
     * @param index
     */
    void selectAgeRange(int index) {
        // The index only drives the label; the model's age bounds come from the seek bar.
        selectedAgeIndex = index;
        ageText.setText(AGE_OPTIONS[index]);
    }

    /**
     * 选择星座
     *
     * @param index
     */
    void selectConstellation(int index) {
        // The list was built from CONSTELLATIONS, so the clicked position is the same index stored
        // in the model and used for the label.
        this.filterModel.setConstellation(index);
        constellationText.setText(CONSTELLATIONS[index]);
    }

    /**
     * The second button runs onOpenVipClick; the first has no listener.
     */
    private void showVipRequiredDialog() {
        CommonDialog.makeConfirm(context, "高级筛选仅限会员使用，是否开通会员？", "取消", "开通会员",
                null, this::onOpenVipClick).show();
    }

    /**
     * Switch states are copied only here, and only when a filter listener is set; without one, OK
     * just dismisses and the switches never reach the model. Gender, active time, age and
     * constellation are already in the model because their handlers write to it directly.
     */
    private void applyFilter() {
        if (filterListener != null) {
            filterModel.setVip_filter(vipItem.isSwitchChecked() ? 1 : 0);
            filterModel.setRealman_filter(realmanItem.isSwitchChecked() ? 1 : 0);
            filterModel.setOnline_filter(onlineItem.isSwitchChecked() ? 1 : 0);
            filterListener.onFilterChanged(filterModel);
        }
    }

    /*********************************
     * SettingItemViews Listeners
     **********************************/


    void onAgeRangeChanged(RangeSeekBar bar, Integer minValue, Integer maxValue) {
        updateAgeRangeText(minValue, maxValue);
    }

    /**
     * Formats the label and stores both values in the model. With limits 18 and 40: 18 and 40 give
     * "全部"; 40 and 40 give "40+"; 25 and 25 give "25"; 20 and 40 give "20-40+"; 20 and 30 give
     * "20-30". If either value is null, it returns before anything changes.
     */
    private void updateAgeRangeText(Integer minValue, Integer maxValue) {
        if (minValue == null || maxValue == null) {
            return;
        }
        String ageRangeTextStr = "";

        // Comparing against the int limits unboxes the Integer values, while the min-max
        // comparison below uses equals so two boxed values compare by value.
        if (minValue == minAgeLimit && maxValue == maxAgeLimit) {
            ageRangeTextStr = "全部";
        } else if (minValue.equals(maxValue)) {
            // 相等
            if (maxValue == maxAgeLimit) {
                ageRangeTextStr = maxAgeLimit + "+";
            } else {
                ageRangeTextStr = minValue + "";
            }
        } else {
            // 有大小
            if (maxValue == maxAgeLimit) {
                ageRangeTextStr = minValue + "-" + maxValue + "+";
            } else {
                ageRangeTextStr = minValue + "-" + maxValue;
            }
        }
        filterModel.setMinAge(minValue);
        filterModel.setMaxAge(maxValue);
        ageRangeText.setText(ageRangeTextStr);
    }

    /**
     * The online switch and the time radios write the same active-time field, so whichever changes
     * last wins: on gives MINUTE_15, off gives MINUTE_4320. The radios are not updated to match.
     */
    void onOnlineSwitchChanged(SettingItemView view, boolean isChecked) {
        if (isChecked) {
            onlineItem.setSwitchChecked(true, false);
            filterModel.setActiveTime(NearbyPeopleFilterModel.Timeline.MINUTE_15);
        } else {
            onlineItem.setSwitchChecked(false, false);
            filterModel.setActiveTime(NearbyPeopleFilterModel.Timeline.MINUTE_4320);
        }
    }


    /**
     * The first toggle made while a VIP listener is set stores the clicked flag, hides the badge
     * and calls onVipRequired; later toggles skip that. Turning the switch off keeps it off.
     * Turning it on sticks only when isMomoVip or hasVipPrivilege holds; for anyone else the
     * switch is reset, the VIP pay page opened and the popup dismissed.
     */
    void onVipSwitchChanged(SettingItemView view, boolean isChecked) {
        if (vipListener != null && !KV.getBoolean("nearby_clicked_filter_vip", false)) {
            KV.putValue("nearby_clicked_filter_vip", true);
            vipItem.setBadgeVisiable(false);
            vipListener.onVipRequired();
        }

        if (!isChecked) {
            vipItem.setSwitchChecked(false, false);
        } else {
            if (currentUser.isMomoVip() || VipPrivilegeHelper.hasVipPrivilege()) {
                return;
            }
            vipItem.setSwitchChecked(false, false);
            PayHelper.openVipPay(context, "0", 1);
            dismiss();
        }
    }

    /**
     * 打开会员页
     *
     * @param dialog
     * @param which
     */
    void onOpenVipClick(DialogInterface dialog, int which) {
        // Opens the member page and then closes the filter popup.
        WebLauncher.openUrl(context, "https://vip.app.example/fep/app/fep-mk/memberCenter/index.html?_wk=1&_ui=256&_bid=1000545");
        dismiss();
    }

    /**
     * Positive button of the real-person dialog. That dialog has auto-dismiss off, so it is closed
     * here by hand, and the switch is turned back off before gotoUrl is passed to ChatImageLoader.
     */
    void onVipGotoClick(String gotoUrl, DialogInterface dialog, int which) {
        realmanItem.setSwitchChecked(false, false);
        dialog.dismiss();
        ChatImageLoader.from(gotoUrl, realmanItem.getContext()).execute();
    }


    /**
     * Any toggle clears the badge. Turning the switch on starts GetRealManFilter, whose result
     * settles the final state; turning it off sends nothing. The context must be an Activity for
     * the cast.
     */
    void onRealmanSwitchChanged(SettingItemView view, boolean isChecked) {
        realmanItem.setBadgeVisiable(false);
        CertifyBadgeHelper.markBadgeRead();
        if (isChecked) {
            TaskExecutor.execute(getRequestTag(), new GetRealManFilter((Activity) context));
        }
    }

    /**
     * Cancel or single-button handler of the real-person dialog: resets the switch and closes the
     * dialog by hand, since auto-dismiss is off.
     */
    void onRealmanCancel(DialogInterface dialog, int which) {
        realmanItem.setSwitchChecked(false, false);
        dialog.dismiss();
    }


    /**
     * Renders each option as a text row with its icon hidden and the selected marker only on
     * selectedPosition; recycled rows are rebound every time, so a reused row never keeps an old
     * marker.
     */
    private class OptionAdapter extends BaseListAdapter {

        public OptionAdapter(Context context, List<?> list) {
            super(context, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflateView(R.layout.listitem_nearbyfilter);
            }
            if (showSelection) {
                Object item = getItem(position);
                ((TextView) convertView.findViewById(R.id.neabyfilter_item_tv_name)).setText(item.toString());
                ((ImageView) convertView.findViewById(R.id.neabyfilter_item_iv_icon)).setVisibility(View.GONE);
                if (selectedPosition == position) {
                    convertView.findViewById(R.id.neabyfilter_item_iv_selected).setVisibility(View.VISIBLE);
                } else {
                    convertView.findViewById(R.id.neabyfilter_item_iv_selected).setVisibility(View.GONE);
                }
            }
            return convertView;
        }
    }


    /**
     * A new adapter is built on each opening, so the list always shows the array of the picker
     * just opened.
     */
    private void setOptionItems(String[] items, int selectedIndex) {
        selectedPosition = selectedIndex;
        adapter = new OptionAdapter(context, Arrays.asList(items));
        listView.setAdapter(adapter);
    }

    /**
     * Slides the options panel back in over 350 ms and forgets the picker state, so list clicks
     * after this point reach no listener until a picker sets one again.
     */
    private void showFilterOptions() {
        Animation ina = AnimationUtils.loadAnimation(context, R.anim.push_right_in);
        ina.setDuration(350);
        Animation outa = AnimationUtils.loadAnimation(context, R.anim.push_right_out);
        outa.setDuration(350);
        itemSelectListener = null;
        selectedPosition = -1;
        listLayout.setAnimation(outa);
        optionsLayout.setAnimation(ina);
        optionsLayout.setVisibility(View.VISIBLE);
        listLayout.setVisibility(View.GONE);
    }

    /**
     * Slides the list panel in and the options panel out, also over 350 ms; callers set the items
     * and the listener first.
     */
    private void showOptionPanel() {
        Animation ina = AnimationUtils.loadAnimation(context, R.anim.push_left_out);
        ina.setDuration(350);
        Animation outa = AnimationUtils.loadAnimation(context, R.anim.push_left_in);
        outa.setDuration(350);
        listLayout.setAnimation(outa);
        optionsLayout.setAnimation(ina);
        listLayout.setVisibility(View.VISIBLE);
        optionsLayout.setVisibility(View.GONE);
    }

    /**
     * 显示对话框
     *
     * @param dialog
     */
    public void showDialog(Dialog dialog) {
        // Keeps at most one child dialog: the previous one is closed first, and if show throws,
        // the error is logged while the field still refers to the new dialog.
        synchronized (this) {

            dismissDialog();
            this.dialog = dialog;
            try {
                dialog.show();
            } catch (Exception e) {
                MDLog.printErrStackTrace("app", e);
            }

        }
    }

    @Override
    public void showAsDropDown(View anchor) {
        // The popup is always centred in the anchor's window rather than dropped below the anchor;
        // dimming comes after showing, once the window exists.
        showAtLocation(anchor, Gravity.CENTER, 0, 0);
        dimPopupBackground(popupWindow);
    }

    public void setOnFilterListener(OnFilterChangeListener listener) {
        filterListener = listener;
    }

    /**
     * 设置VIP点击监听
     *
     * @param listener
     */
    public void setOnVipClickListener(OnVipClickListener listener) {
        vipListener = listener;
    }

    /**
     * 设置选项监听
     *
     * @param listener
     */
    public void setOnItemSelectListener(ItemSelectListener listener) {
        itemSelectListener = listener;
    }

    @Override
    public void dismiss() {
        // After the popup closes, the pending real-person request is cancelled, any child dialog
        // is closed, and the scroll switch is reset with its listener removed so later status
        // changes no longer call dismiss.
        super.dismiss();
        TaskExecutor.cancelByTag(this.getRequestTag());
        dismissDialog();
        scrollSwitchView.setStatus(BaseScrollSwitchView.Status.NONE);
        scrollSwitchView.setOnViewListener(null);
    }

    @Override
    protected boolean canDismissOnBack() {
        // Back on the list panel returns to the options panel and answers true without asking the
        // base class.
        if (listLayout.isShown()) {
            showFilterOptions();
            return true;
        }
        return super.canDismissOnBack();
    }

    /**
     * 关闭弹出框
     */
    public void dismissDialog() {
        // The field is cleared only when the dialog was showing; a dialog no longer showing stays
        // referenced until the next showDialog replaces it.
        synchronized (this) {

            try {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    dialog = null;
                }
            } catch (Exception e) {
                MDLog.printErrStackTrace("app", e);
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Male and female are mirrored into the icon radios for both check and uncheck; the model
        // is updated only on a check, so the unchecks that onClick causes do not overwrite the
        // value just chosen.
        switch (compoundButton.getId()) {
            case R.id.filter_radiobutton_genderMale:
                iconGenderMaleRadio.setChecked(b);
                break;
            case R.id.filter_radiobutton_genderFemale:
                iconGenderFemaleRadio.setChecked(b);
                break;
            default:
                break;
        }

        if (!b) {
            return;
        }
        switch (compoundButton.getId()) {
            case R.id.filter_radiobutton_genderAll:
                filterModel.setGender(Gender.ALL);
                break;
            case R.id.filter_radiobutton_genderMale:
                filterModel.setGender(Gender.MALE);
                break;
            case R.id.filter_radiobutton_genderFemale:
                filterModel.setGender(Gender.FEMALE);
                break;
            case R.id.filter_radiobutton_time15:
                filterModel.setActiveTime(NearbyPeopleFilterModel.Timeline.MINUTE_15);
                break;
            case R.id.filter_radiobutton_time60:
                filterModel.setActiveTime(NearbyPeopleFilterModel.Timeline.MINUTE_60);
                break;
            case R.id.filter_radiobutton_time1440:
                filterModel.setActiveTime(NearbyPeopleFilterModel.Timeline.MINUTE_1440);
                break;
            case R.id.filter_radiobutton_time4320:
                filterModel.setActiveTime(NearbyPeopleFilterModel.Timeline.MINUTE_4320);
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Constellation needs isMomoVip or hasVipPrivilege, while age needs only isMomoVip; other
        // users get the VIP prompt. The radio cases check the tapped radio and clear the rest of
        // its group, and each change then passes through onCheckedChanged.
        switch (view.getId()) {
            case R.id.filter_layout_constellation:
                if (currentUser.isMomoVip() || VipPrivilegeHelper.hasVipPrivilege()) {
                    setOptionItems(CONSTELLATIONS, filterModel.getConstellation());
                    setOnItemSelectListener(this::selectConstellation);
                    showOptionPanel();
                } else {
                    showVipRequiredDialog();
                }
                break;

            case R.id.filter_layout_age:
                if (currentUser.isMomoVip()) {
                    setOptionItems(AGE_OPTIONS, selectedAgeIndex);
                    setOnItemSelectListener(this::selectAgeRange);
                    showOptionPanel();
                } else {
                    showVipRequiredDialog();
                }
                break;

            case R.id.filter_radiobutton_genderAll:
                genderAllRadio.setChecked(true);
                genderMaleRadio.setChecked(false);
                genderFemaleRadio.setChecked(false);
                break;
            case R.id.filter_radiobutton_genderFemale:
                genderAllRadio.setChecked(false);
                genderMaleRadio.setChecked(false);
                genderFemaleRadio.setChecked(true);
                break;
            case R.id.filter_radiobutton_genderMale:
                genderAllRadio.setChecked(false);
                genderMaleRadio.setChecked(true);
                genderFemaleRadio.setChecked(false);
                break;

            case R.id.filter_radiobutton_time15:
                time1440Radio.setChecked(false);
                time4320Radio.setChecked(false);
                time15Radio.setChecked(true);
                time60Radio.setChecked(false);
                break;
            case R.id.filter_radiobutton_time1440:
                time1440Radio.setChecked(true);
                time4320Radio.setChecked(false);
                time15Radio.setChecked(false);
                time60Radio.setChecked(false);
                break;
            case R.id.filter_radiobutton_time4320:
                time1440Radio.setChecked(false);
                time4320Radio.setChecked(true);
                time15Radio.setChecked(false);
                time60Radio.setChecked(false);
                break;
            case R.id.filter_radiobutton_time60:
                time1440Radio.setChecked(false);
                time4320Radio.setChecked(false);
                time15Radio.setChecked(false);
                time60Radio.setChecked(true);
                break;
            // OK applies and then dismisses; close only dismisses, leaving in the model whatever
            // the handlers have already written.
            case R.id.btn_ok:
                applyFilter();
                dismiss();
                break;
            case R.id.iv_close:
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long arg3) {
        // The listener runs before showFilterOptions clears it, and the position is the index into
        // the array the list was built from.
        if (itemSelectListener != null) {
            itemSelectListener.onItemSelected(position);
        }
        showFilterOptions();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Touches are never consumed here.
        return false;
    }

    /**
     * Called from onVipSwitchChanged only on the first VIP toggle.
     */
    public interface OnVipClickListener {
        void onVipRequired();
    }

    /**
     * Receives the same model object this popup edited, after applyFilter has copied the switches
     * into it.
     */
    public interface OnFilterChangeListener {
        void onFilterChanged(NearbyPeopleFilterModel filterModel);
    }


    /**
     * Runs the real-person status request as a dialog task tied to the activity; it cannot be
     * cancelled by Back or by a touch outside, and onPreTask is overridden to do nothing.
     */
    public class GetRealManFilter extends BaseDialogTask<Object, Object, GetRealManFilter.Response> {
        public GetRealManFilter(Activity context) {
            super(context);
        }

        @Override
        protected Response executeTask(Object[] objects) throws Exception {
            return loadRealManStatus(objects);
        }

        protected Response loadRealManStatus(Object[] objects) throws Exception {
            return RealManApi.getInstance().getRealManFilterStatus();
        }

        @Override
        protected void onTaskSuccess(Response data) {
            handleRealManStatus(data);
        }

        /**
         * Status 1 turns the switch on. Statuses 0, 2 and 3 open the authorization dialog and
         * leave the switch on until one of its buttons resets it. Any other status turns it off,
         * and a null response changes nothing.
         */
        protected void handleRealManStatus(Response data) {
            if (null == data) {
                return;
            }
            switch (data.status) {
                case 1:
                    realmanItem.setSwitchChecked(true, false);
                    break;
                case 0:
                case 2:
                case 3:
                    showAuthDialog(getSafeActivity(), data.status, data.gotoStr, data.desc);
                    break;
                default:
                    realmanItem.setSwitchChecked(false, false);
                    break;
            }
        }

        @Override
        protected void onTaskError(Exception e) {
            super.onTaskError(e);
            realmanItem.setSwitchChecked(false, false);
        }

        @Override
        protected boolean mayCancleOnBackPress() {
            return false;
        }

        @Override
        protected boolean mayCancleOnTouchOutSide() {
            return false;
        }

        @Override
        protected void onPreTask() {

        }

        /**
         * Gson fields, where the JSON key "goto" maps to gotoStr; handleRealManStatus branches on
         * status.
         */
        public class Response {
            @SerializedName("goto")
            @Expose
            public String gotoStr;
            @Expose
            public int status;
            @Expose
            public String desc;
        }
    }

    /**
     * The button label defaults to "确认" and is replaced by the action text parsed from gotoStr
     * when both are non-empty. Statuses 0 and 2 get a cancel button plus that action; status 3
     * gets a single "知道了" button that resets the switch. The dialog is neither cancelable nor
     * auto-dismissing, so the button handlers close it themselves.
     */
    private void showAuthDialog(Activity activity, int status, String gotoStr, String desc) {
        String btnText = "确认";
        if (!TextUtils.isEmpty(gotoStr)) {
            TextActionParser.ActionParseResult result = TextActionParser.parse(gotoStr);
            if (!TextUtils.isEmpty(result.getActionText())) {
                btnText = result.getActionText();
            }
        }
        String finalBtnText = btnText;
        DialogInterface.OnClickListener cancelLis = this::onRealmanCancel;
        DialogInterface.OnClickListener sureLis = (dialog, which) -> onVipGotoClick(gotoStr, dialog, which);

        // Any earlier child dialog is closed before the status is examined, so an unknown status
        // leaves none open.
        dismissDialog();
        CommonDialog dlg;
        switch (status) {
            case 0:
            case 2:
                dlg = CommonDialog.makeConfirm(activity, desc, "取消", finalBtnText, cancelLis, sureLis);
                break;
            case 3:
                dlg = CommonDialog.makeSingleButtonDialog(activity, desc, "知道了", cancelLis);
                break;
            default:
                return;
        }
        dlg.setTitle(R.string.real_man_auth_nearby_setting_divider);
        dlg.setCancelable(false);
        dlg.setAutoDismiss(false);
        dlg.setCanceledOnTouchOutside(false);
        // Shown through showDialog so that the dialog field tracks it and dismiss can close it.
        showDialog(dlg);
    }
}
