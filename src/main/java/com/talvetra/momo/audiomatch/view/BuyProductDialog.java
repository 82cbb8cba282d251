/*
 * Bottom dialog where the user picks and buys a product, with tabs over a pager of product pages
 * and image links to card and VIP package pages. Construction inflates the layout, binds the views
 * and registers a local receiver for fast-recharge success. bindProductInfo then builds the
 * adapter and tabs. The adapter reports the chosen product into selectedProduct, which a recharge
 * broadcast uses to refresh the balance and resume the purchase after a short delay. dismiss
 * removes the registration and cancels the pending delayed task and both jobs.
 */
package com.talvetra.momo.audiomatch.view;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.tabs.MomoTabLayout;
import com.google.android.material.tabs.MomoTabLayout.OnTabSelectedListener;
import com.google.android.material.tabs.MomoTabLayout.Tab;
import com.talvetra.framework.base.indicator.TabSlidingIndicator;
import com.talvetra.framework.utils.DensityUtils;
import com.talvetra.framework.view.viewpager.ScrollViewPager;
import com.talvetra.mmutil.task.MainThreadExecutor;
import com.talvetra.statistic.event.ServiceLocator;
import com.talvetra.momo.MomoUtils;
import com.talvetra.momo.R;
import com.talvetra.momo.audiomatch.AudioMatchLogger;
import com.talvetra.momo.audiomatch.BuyPagerAdapter;
import com.talvetra.momo.audiomatch.NearbyAudioOpenHelper;
import com.talvetra.momo.audiomatch.model.ProductInfoModel;
import com.talvetra.momo.audiomatch.model.ProductItem;
import com.talvetra.momo.util.LuaPageRouter;

import kotlinx.coroutines.Job;

public class BuyProductDialog extends Dialog {
    private ScrollViewPager viewPager;
    private MomoTabLayout tabLayout;
    /**
     * Registered while the dialog is being built and unregistered in dismiss.
     */
    private BroadcastReceiver receiver = new FastRechargeReceiver();
    BuyPagerAdapter pagerAdapter;
    /**
     * Holds the last product the adapter reported. It is cleared when the tab at position 1 is
     * selected, and a recharge broadcast resumes a purchase only while it is non-null.
     */
    ProductItem selectedProduct;
    /**
     * Handles from the recharge flow, kept so dismiss can cancel a purchase or balance request
     * still in flight.
     */
    Job purchaseJob;
    Job balanceJob;
    private ImageView descImage, iv_card;
    private int contentHeight;

    public BuyProductDialog(Context context) {
        this(context, R.style.bottomDialog);
    }

    public BuyProductDialog(Context context, int style) {
        super(context, style);
        // The integer division happens first. A 2400 px screen gives 2400 / 3 = 800, then 800 * 2
        // = 1600. A 1000 px screen gives 333 * 2 = 666. The value is passed as contentHeight to
        // the Lua pages.
        contentHeight = DensityUtils.getScreenHeight() / 3 * 2;
        setupViews();
        // Runs after setupWindow has set CENTER gravity in the layout params, so the dialog ends
        // up anchored at the bottom.
        getWindow().setGravity(Gravity.BOTTOM);
    }

    private void setupViews() {
        setContentView(R.layout.layout_audio_buy);
        bindViews();
        // Registration happens at construction rather than in show, and dismiss is the matching
        // unregister.
        registerRechargeReceiver();
        setupWindow();
    }

    private void openVipPackagePage(View view) {
        LuaPageRouter router = LuaPageRouter.Companion;
        StringBuilder sb = new StringBuilder();
        // The route ends with contentHeight, so the opened page gets two thirds of the screen
        // height.
        sb.append("/fep/momo/LuaProject/maskedchat/v-/2.x/sources/VipPackageAlertPage.lua?_bid=1004241&allowSlideBack=0&gotoType=1&pushType=1&contentHeight=");
        sb.append(contentHeight);
        router.open(sb.toString(), null);
    }

    private void setupWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = DensityUtils.getScreenWidth();
        // Fixed 446 dp height at full screen width, independent of contentHeight.
        lp.height = DensityUtils.dpToPx(446.0F);
        window.setAttributes(lp);
        setCanceledOnTouchOutside(true);
    }

    private void openCardPackagePage(View v) {
        LuaPageRouter router = LuaPageRouter.Companion;
        StringBuilder sb = new StringBuilder();
        sb.append("/fep/momo/LuaProject/maskedchat/v-/2.x/sources/CardPackagePage.lua?_bid=1004241&allowSlideBack=0&gotoType=1&pushType=1&contentHeight=");
        sb.append(contentHeight);
        router.open(sb.toString(), null);
    }

    private void registerRechargeReceiver() {
        IntentFilter filter = new IntentFilter("action_fast_recharge_success");
        LocalBroadcastManager.getInstance(MomoUtils.getMomoApplication()).registerReceiver(receiver, filter);
    }

    private void bindViews() {
        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tabLayout);
        descImage = findViewById(R.id.iv_desc);
        iv_card = findViewById(R.id.iv_card);
    }

    public void bindProductInfo(String bizScene, ProductInfoModel productInfoModel) {
        AudioMatchLogger audioMatchLogger = ServiceLocator.get(AudioMatchLogger.class);
        String source = "lianmai";
        // Logs the gold balance, converted to a string, under a fixed source label.
        audioMatchLogger.logMatchTimeRunout(source, productInfoModel.getGoldBalance() + "");
        iv_card.setOnClickListener(this::openCardPackagePage);
        descImage.setOnClickListener(this::openVipPackagePage);

        // The first callback closes this dialog when the adapter asks. The second stores each
        // product the adapter reports, so the recharge receiver can buy it later.
        pagerAdapter = new BuyPagerAdapter(getContext(), bizScene, productInfoModel, () -> {
            dismiss();
            return null;
        }, v -> {
            selectedProduct = v;
            return null;
        });
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Keeps one page on each side of the current one alive, so switching to an adjacent tab
        // does not rebuild that page.
        viewPager.setOffscreenPageLimit(1);
        tabLayout.setSelectedTabSlidingIndicator(new TabSlidingIndicator());
        tabLayout.addOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabUnselected(Tab tab) {

            }

            @Override
            public void onTabReselected(Tab tab) {

            }

            @Override
            public void onTabSelected(Tab tab) {
                // Selecting position 1 drops the chosen product, so a recharge broadcast received
                // afterwards only refreshes the balance and starts no purchase unless a product is
                // reported again.
                if (tab.getPosition() == 1) {
                    selectedProduct = null;
                }
            }
        });
        // Starts on the first page. Position 0 never clears selectedProduct.
        viewPager.setCurrentItem(0);

    }


    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        // After the dialog closes, the cleanup below stops any late callback from this dialog from
        // refreshing the balance or paying.
        super.dismiss();
        LocalBroadcastManager.getInstance(MomoUtils.getMomoApplication()).unregisterReceiver(receiver);
        // Cancels a delayed recharge task that is still pending, because the receiver posts it
        // under this same hashCode token.
        MainThreadExecutor.cancelAllRunnables(hashCode());
        if (purchaseJob != null) {
            purchaseJob.cancel(null);
        }
        if (balanceJob != null) {
            balanceJob.cancel(null);
        }
    }

    class FastRechargeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Waits 800 ms before acting, and tags the task with the dialog's hashCode so dismiss
            // can cancel it.
            MainThreadExecutor.postDelayed(BuyProductDialog.this.hashCode(), new Runnable() {
                @Override
                public void run() {

                    //充值成功后刷新余额，并继续购买已选商品
                    balanceJob = NearbyAudioOpenHelper.INSTANCE.getMomoCoin(balance -> {
                        // The balance can come back after the dialog closed or before
                        // bindProductInfo created an adapter, so the update is skipped in those
                        // cases.
                        if (isShowing() && pagerAdapter != null) {
                            pagerAdapter.updateGoldBalance(balance);
                        }
                        return null;
                    });
                    // Resumes the purchase only when a product was chosen. The job handle is kept
                    // so it can be cancelled, and when the purchase completes the dialog closes.
                    if (selectedProduct != null) {
                        purchaseJob = NearbyAudioOpenHelper.INSTANCE.productPay(selectedProduct.getProductType(), selectedProduct.getPrice(), () -> {
                            dismiss();
                            return null;
                        });
                    }
                }
            }, 800);
        }
    }
}
