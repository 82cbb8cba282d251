/*
 * Static access point to the application context, the current user and build environment values.
 * setAppContext stores the context once, and most other methods read through it, casting it to
 * MomoApplication for user data and flags such as receiversRegistered. Before it is set, user
 * lookups give null, empty strings or false, while getAudioManager and getContentResolver throw.
 * Version, channel, user-agent and similar values come from AppEnvironment.current.
 */
package com.talvetra.momo;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.cosmos.mdlog.MDLog;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.common.net.MediaType;
import com.talvetra.framework.event.ReceiverRegistry;
import com.talvetra.framework.location.LastLocation;
import com.talvetra.framework.location.LocationUtil;
import com.talvetra.framework.storage.kv.KV;
import com.talvetra.mmutil.ColorUtils;
import com.talvetra.mmutil.ToastUtils;
import com.talvetra.mmutil.app.AppContextHolder;
import com.talvetra.momo.appconfig.model.AppMultiConfig;
import com.talvetra.momo.mvp.message.view.BaseMessageActivity;
import com.talvetra.momo.protocol.imjson.receiver.MessageReceiver;
import com.talvetra.momo.service.bean.User;
import com.talvetra.momo.service.bean.UserProfileConfig;
import com.talvetra.momo.util.AppEnvironment;
import com.talvetra.momo.util.AppUtils;
import com.talvetra.momo.util.device.DeviceInfoUtil;
import com.talvetra.test.config.mode.TestModeManager;

import java.io.File;

public class MomoUtils {
    /**
     * Process-wide flag, false until setEnabled is called.
     */
    private static boolean enabled = false;
    private static Context appContext = null;
    /**
     * layoutInflater and contentResolver are created from appContext on first use and then reused.
     */
    private static LayoutInflater layoutInflater;
    private static ContentResolver contentResolver;

    public static BaseMessageActivity currentActivity;

    /**
     * Needs setAppContext to have run first; a null appContext throws NullPointerException.
     */
    public static AudioManager getAudioManager() {
        return (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
    }

    @Deprecated
    public static LayoutInflater getLayoutInflater() {
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(appContext);
        }
        return layoutInflater;
    }

    public static ContentResolver getContentResolver() {
        if (contentResolver == null) {
            contentResolver = appContext.getContentResolver();
        }
        return contentResolver;
    }

    /**
     * Returns {longitude, latitude} in that order, or {0, 0} when no user is logged in.
     */
    public static double[] getCurrentLocation() {
        double[] list = new double[2];
        if (getCurrentUser() != null) {
            list[0] = LastLocation.getLongitude();
            list[1] = LastLocation.getLatitude();
        }
        return list;
    }

    public static boolean isValidInput(String text) {
        return AppUtils.isValidText(text);
    }

    /**
     * 根据16进制的color值获取颜色
     *
     * @param color 颜色值, 默认颜色为#3462ff
     */
    @ColorInt
    @Deprecated
    public static int getColor(@Nullable String color) {
        return ColorUtils.parseColor(color, Color.rgb(52, 98, 255));
    }


    /**
     * Opens f with whichever app handles mimeType. Returns true once startActivity has been
     * called, and false if the file does not exist or any exception is thrown, for example when no
     * app can handle the type.
     */
    public static boolean openFile(Context context, File f, String mimeType) {
        boolean flag = false;
        try {
            if (!f.exists()) {
                return flag;
            }

            Intent intent = new Intent();
            // NEW_TASK lets a non-activity context start the viewer.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri uri = FileProvider.getUriForFile(context, MomoUtils.getFileAuthority(), f);
                intent.setDataAndType(uri, mimeType);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                intent.setDataAndType(Uri.fromFile(f), mimeType);
            }

            // ANY_VIDEO_TYPE.type() is "video", so for example "video/mp4" gets the oneshot extra
            // while "image/png" does not.
            if (mimeType != null && mimeType.startsWith(MediaType.ANY_VIDEO_TYPE.type())) {// 播放的时候只播放一次
                intent.putExtra("oneshot", 0);
            }
            context.startActivity(intent);
            flag = true;
        } catch (Exception e) {
            MDLog.printErrStackTrace("momo", e);
        }
        return flag;
    }

    /**
     * Looks up the entry for AppLifecycleManager.currentKey; returns null when no key is set or
     * its entry is missing.
     */
    public static Activity getCurrentActivity() {
        if (AppLifecycleManager.currentKey != null) {
            AppLifecycleManager.Entry av = AppLifecycleManager.activityMap.get(AppLifecycleManager.currentKey);
            if (av != null)
                return av.activity;
        }
        return null;
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Only the first non-null context is kept and later calls are ignored; it must be the
     * MomoApplication, because other methods cast it.
     */
    static void setAppContext(Context appContext) {
        if (MomoUtils.appContext == null) {
            MomoUtils.appContext = appContext;
        }
    }

    public static String getPlaceholder() {
        return "";
    }

    public static boolean isCurrentUser(String id) {
        User user = getCurrentUser();
        return user != null && TextUtils.equals(user.momoid, id);
    }

    /**
     * Returns null before a context is set; any context other than MomoApplication throws
     * ClassCastException.
     */
    public static User getCurrentUser() {
        return (appContext != null) ? ((MomoApplication) appContext).getCurrentUser() : null;
    }

    public static UserProfileConfig getCurrentProfile() {
        return UserProfileConfig.getCurrent();
    }

    /**
     * True when no user is logged in, when either coordinate is exactly 0.0, or when LocationUtil
     * judges the pair invalid.
     */
    public static boolean isLocationInvalid() {
        return getCurrentUser() == null || LastLocation.getLatitude() == 0.0 || LastLocation.getLongitude() == 0.0
                || LocationUtil.isInvalid(LastLocation.getLatitude(), LastLocation.getLongitude());
    }

    /**
     * Returns the first photo of the current user, or "" when there is no context, no user, no
     * photos or a null first entry.
     */
    public static String getCurrentUserAvatar() {
        if (appContext == null) return "";
        User user = ((MomoApplication) appContext).getCurrentUser();
        if (user != null && user.photos != null && user.photos.length > 0 && user.photos[0] != null) {
            return user.photos[0];
        }
        return "";
    }

    public static String getMomoId() {
        User user = getCurrentUser();
        if (user != null) {
            return user.momoid;
        }
        return "";
    }

    @Deprecated
    public static Activity getActivityFromView(View view) {
        return AppEnvironment.current.getActivity(view);
    }

    public static void showToast(CharSequence msg) {
        ToastUtils.show(msg);
    }

    /**
     * Returns false when AppUtils reports Google Play disabled or unsupported, when the
     * availability check gives anything but SUCCESS, or when any Throwable is raised. The check
     * uses AppContextHolder's context, not appContext.
     */
    public static boolean isGooglePlayServiceAvailable() {
        boolean googleServiceAvilable = false;
        try {
            if (AppUtils.isGooglePlayDisabled()) {
                return false;
            }

            if (AppUtils.isGooglePlayUnsupported()) {
                return false;
            }

            googleServiceAvilable = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(AppContextHolder.getContext()) == ConnectionResult.SUCCESS;
        } catch (Throwable e) {
            MDLog.printErrStackTrace("momo", e);
        }

        return googleServiceAvilable;
    }

    public static int getProductId() {
        return 12055;
    }

    public static int getVersionCode() {
        return AppEnvironment.current.getVersionCode();
    }

    public static int getBuildNumber() {
        return AppEnvironment.current.getBuildNumber();
    }

    public static String getVersionName() {
        return AppEnvironment.current.getVersionName();
    }


    public static String getDeviceInfo() {
        return DeviceInfoUtil.getDeviceInfo();
    }

    public static String getAppName() {
        return AppEnvironment.current.getAppName();
    }

    public static String getAppChannel() {
        return AppEnvironment.current.getChannel();
    }

    public static String getFileAuthority() {
        return AppEnvironment.current.getFileAuthority();
    }

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static String getUserAgent() {
        return AppEnvironment.current.getUserAgent();
    }

    /**
     * Registers at most one MessageReceiver per application, guarded by the receiversRegistered
     * flag on MomoApplication; appContext must already be set.
     */
    public static void initReceivers() {
        if (!getMomoApplication().receiversRegistered) {
            ReceiverRegistry.register(new MessageReceiver());
            getMomoApplication().receiversRegistered = true;
        }
    }


    public static String getWebUserAgent() {
        return AppEnvironment.current.getWebUserAgent();
    }

    /**
     * String.replace removes every occurrence of "momoWebView/", so for example "abc
     * momoWebView/9" becomes "abc 9".
     */
    public static String getBaseUserAgent() {
        return getUserAgent().replace("momoWebView/", "");
    }

    public static String getClientId() {
        return AppEnvironment.current.getClientId();
    }

    /**
     * This check and the two VIP checks below give false when no user is logged in.
     */
    public static boolean isCurrentUserMale() {
        User user = getCurrentUser();
        return user != null && user.isMale();
    }

    public static boolean isMomoVip() {
        User user = getCurrentUser();
        return user != null && user.isMomoVip();
    }

    public static boolean isSvip() {
        User user = getCurrentUser();
        return user != null && user.isSvip();
    }

    public static boolean isNotSupported() {
        return false;
    }

    public static boolean isTestEnv() {
        return AppEnvironment.current.isTestEnv();
    }

    /**
     * True only when TestModeManager reports mode 1.
     */
    public static boolean isTestMode() {
        return TestModeManager.getInstance().getMode() == 1;
    }

    public static MomoApplication getApp() {
        return getMomoApplication();
    }

    public static MomoApplication getMomoApplication() {
        return (MomoApplication) appContext;
    }

    /**
     * Parses the image size config JSON stored under system_key_image_size_config and logs it back
     * as JSON before returning it.
     */
    public static AppMultiConfig.ImageConfig getImageConfig() {
        AppMultiConfig.ImageConfig imageConfigs = AppMultiConfig.ImageConfig.parse(KV.getString("system_key_image_size_config", ""));
        MDLog.i("momo", "dev------读取图片配置 imageConfigs " + imageConfigs.toJson());
        return imageConfigs;
    }

    public static AppMultiConfig.LocationConfig getLocationControlConfig() {
        AppMultiConfig.LocationConfig locationConfig = null;

        String locationControlConfig = KV.getString("system_key_location_control_config", "");
        return locationConfig.parse(locationControlConfig);
    }
}
