/*
 * Holds the current online and guest A/B experiment configs in a process-wide singleton, loading
 * them from an ABConfigSource and publishing their values to HttpApi. init must run first: it
 * stores the source, reads only the config that matches the current account state, and registers
 * for account events. Server results arrive through applyOnlineResult or applyResult. applyResult
 * also keeps the result so that handleLogin, run on event 100, can cache it through the source.
 * Event 101 runs handleLogout, which switches the HTTP parameter to the guest config.
 */
package com.talvetra.momo.abtest.config;

import android.os.Bundle;
import android.text.TextUtils;

import com.cosmos.mdlog.MDLog;
import com.talvetra.framework.storage.kv.KV;
import com.talvetra.moarch.account.AccountManager;
import com.talvetra.moarch.account.AccountProvider;
import com.talvetra.momo.abtest.config.bean.ABConfig;
import com.talvetra.momo.abtest.config.bean.ABConfigResult;
import com.talvetra.momo.protocol.http.core.HttpApi;
import com.talvetra.momo.protocol.imjson.ImjsonApi;

/**
 * ab实验管理类
 */

public final class ABConfigManager implements AccountManager.AccountEventListener {
    /**
     * These are only overwritten from a non-null config, so each keeps its last value after its
     * config is replaced by null.
     */
    public String guestJsonParams;
    public String onlineJsonParams;

    /**
     * Null until init runs. cacheResult, cacheGuestConfig, clearConfigCache, loadOnlineConfig,
     * getGuestConfigFromSource and handleLogin all dereference it directly, so they need init to
     * have run first.
     */
    private ABConfigSource configSource;

    private ABConfig onlineConfig = null;
    private ABConfig guestConfig = null;

    /**
     * Set only by applyResult and passed to the source in handleLogin. It is never cleared, so a
     * later login caches the same result again unless applyResult has replaced it.
     */
    private ABConfigResult pendingResult;

    private ABConfigManager() {
    }

    public static final ABConfigManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * INSTANCE is created the first time getInstance touches Holder. JVM class initialization
     * ensures that creation happens exactly once.
     */
    private static final class Holder {
        private static final ABConfigManager INSTANCE = new ABConfigManager();
    }


    /**
     * Loads from the source only when no guest config is held, and does nothing while configSource
     * is null. When a config is found, it also refreshes guestJsonParams and the HTTP parameter.
     */
    private void loadGuestConfig() {
        if (guestConfig == null) {
            if (configSource != null) {
                guestConfig = configSource.getGuestConfig();
            }
            if (guestConfig != null) {
                guestJsonParams = guestConfig.getUploadPara();
                HttpApi.setAbConfigParam(ABConfigUtils.INSTANCE.getValueOrEmpty(guestConfig));
            }
        }
    }

    /**
     * nullable 登录状态查找在线实验，访客状态查找访客实验。
     *
     * @param key  实验key
     * @param type 值类型
     */
    public <E> E getExperiment(String key, Class<E> type) {
        E result = null;
        // Online takes priority over guest. In any other state, or with no config loaded for the
        // current state, the result is null.
        if (AccountProvider.getInstance().isOnline()) {
            if (onlineConfig != null) {
                result = onlineConfig.getConfig(key, type);
            }
        } else if (AccountProvider.getInstance().isGuest()) {
            if (guestConfig != null) {
                result = guestConfig.getConfig(key, type);
            }
        }
        return result;
    }


    /**
     * 保存登录标记 key 为“OPPO_KEY_CHAIN_LOGIN_KEY”
     */
    public void saveOppoLoginFlag(int sign) {
        KV.putValue("OPPO_KEY_CHAIN_LOGIN_KEY", sign);
    }

    /**
     * 保存登录超时时间 key 为“OPPO_KEY_CHAIN_LOGIN_TIMEOUT_KEY”
     */
    public void saveOppoLoginTimeout(int sign) {
        KV.putValue("OPPO_KEY_CHAIN_LOGIN_TIMEOUT_KEY", sign);
    }

    /**
     * 设置新的访客实验
     */
    public void setGuestConfig(ABConfig guestConfig) {
        // Unlike loadGuestConfig, this leaves the HTTP parameter alone. A null argument clears the
        // config but keeps guestJsonParams unchanged.
        this.guestConfig = guestConfig;
        if (this.guestConfig != null) {
            guestJsonParams = this.guestConfig.getUploadPara();
        }
    }


    /**
     * 读取登录标记 key 为 "OPPO_KEY_CHAIN_LOGIN_KEY"，值为1时返回true
     */
    public boolean getOppoLoginFlag() {
        // Any stored value other than 1 reads as false, including the default 0 used when nothing
        // was saved.
        int value = KV.getInt("OPPO_KEY_CHAIN_LOGIN_KEY", 0);
        if (value == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 读取登录超时时间 key 为"OPPO_KEY_CHAIN_LOGIN_TIMEOUT_KEY"，默认2000
     */
    public int getOppoLoginTimeout() {
        // Returns 2000 when no timeout has been saved.
        int value = KV.getInt("OPPO_KEY_CHAIN_LOGIN_TIMEOUT_KEY", 2000);
        return value;
    }

    /**
     * 初始化
     *
     * @param configSource 实验存储源
     */
    public void init(ABConfigSource configSource) {
        long start = System.currentTimeMillis();
        this.configSource = configSource;
        String uid = AccountProvider.getInstance().getCurrentUserId();
        // An online state with an empty user id skips this branch, and then loads the guest config
        // only if isGuest is also true.
        if (AccountProvider.getInstance().isOnline() && !TextUtils.isEmpty(uid)) {
            MDLog.i("ABTest", "init for online ");
            onlineConfig = this.configSource.getOnlineConfig();
            if (onlineConfig != null) {
                onlineJsonParams = onlineConfig.getUploadPara();
                HttpApi.setAbConfigParam(ABConfigUtils.INSTANCE.getValueOrEmpty(onlineConfig));
            }
        } else if (AccountProvider.getInstance().isGuest()) {
            MDLog.i("ABTest", "init for guest ");
            guestConfig = this.configSource.getGuestConfig();
            if (guestConfig != null) {
                guestJsonParams = guestConfig.getUploadPara();
                HttpApi.setAbConfigParam(ABConfigUtils.INSTANCE.getValueOrEmpty(guestConfig));
            }
        }
        // Registers this manager for the events handled in onAccountEvent; the same object is
        // passed as both arguments.
        AccountProvider.getInstance().registerAccountListener(this, this);
        long end = System.currentTimeMillis();
        MDLog.i("ABTest", "init use time " + (end - start));
    }

    /**
     * 缓存实验结果
     */
    public void cacheResult(ABConfigResult result) {
        configSource.cacheResult(result);
    }

    /**
     * 缓存访客同学的实验参数
     */
    public void cacheGuestConfig(String guest) {
        configSource.cacheGuestConfig(guest);
    }

    /**
     * 获取访客同学的实验参数
     *
     * @param key  实验key
     * @param type 值类型
     */
    public <EXPER> EXPER getGuestExperiment(String key, Class<EXPER> type) {
        // Refreshes guestJsonParams as a side effect on every call, and reads the guest config
        // whatever the account state is.
        if (guestConfig != null) {
            guestJsonParams = guestConfig.getUploadPara();
        }
        EXPER result = null;
        if (guestConfig != null) {
            result = guestConfig.getConfig(key, type);
        }
        return result;
    }

    /**
     * 清空实验缓存
     */
    public void clearConfigCache() {
        configSource.clearCache();
    }

    /**
     * 应用在线实验结果
     */
    public void applyOnlineResult(ABConfigResult result) {
        if (result == null) {
            return;
        }
        // Applies only while online. guestConfig and onlineConfig are both replaced, even by null.
        if (AccountProvider.getInstance().isOnline()) {
            onlineConfig = result.getUserParams();
            guestConfig = result.getGuestParams();
            // The upload fields change only when a config reports new data. A result without new
            // data still replaces both configs but keeps the previous params.
            if (result.getGuestParams() != null && result.getGuestParams().isNewDataAvailable()) {
                guestJsonParams = result.getGuestParams().getUploadPara();
            }
            if (result.getUserParams() != null && result.getUserParams().isNewDataAvailable()) {
                onlineJsonParams = result.getUserParams().getUploadPara();
            }
        }

    }

    public ABConfig loadOnlineConfig() {
        return configSource.getOnlineConfig();
    }

    /**
     * 内部重新赋值实验结果，但是不会设置参数。
     * 结果在handleLogin时缓存
     */
    public void applyResult(ABConfigResult result) {
        // Performs the same replacement as applyOnlineResult but without the account-state check.
        // A null result leaves everything untouched, including pendingResult.
        if (result != null) {
            onlineConfig = result.getUserParams();
            guestConfig = result.getGuestParams();
            if (result.getGuestParams() != null && result.getGuestParams().isNewDataAvailable()) {
                guestJsonParams = result.getGuestParams().getUploadPara();
            }
            if (result.getUserParams() != null && result.getUserParams().isNewDataAvailable()) {
                onlineJsonParams = result.getUserParams().getUploadPara();
            }
            pendingResult = result;
        }
    }

    public ABConfig getGuestConfigFromSource() {
        return configSource.getGuestConfig();
    }

    /**
     * 处理user登录行为
     */
    public void handleLogin() {
        MDLog.i("ABTest", "handleLogin");
        // The empty default means that logging in with no online config clears the HTTP parameter
        // instead of keeping the guest value.
        String abConfig = "";
        if (onlineConfig != null) {
            abConfig = ABConfigUtils.INSTANCE.getValueOrEmpty(onlineConfig);
        }
        HttpApi.setAbConfigParam(abConfig);
        // Persists the result saved by applyResult. If applyResult was never called, this passes
        // null to the source.
        configSource.cacheResult(pendingResult);
    }

    /**
     * 处理登出行为
     */
    public void handleLogout() {
        MDLog.i("ABTest", "handleLogout");
        String abConfig = "";
        // With no guest config held, the parameter is first set to the empty string.
        if (guestConfig != null) {
            abConfig = ABConfigUtils.INSTANCE.getValueOrEmpty(guestConfig);
        }
        HttpApi.setAbConfigParam(abConfig);
        // In that case, loadGuestConfig then reads a config from the source and sets the parameter
        // a second time. When a guest config is already held, the call does nothing.
        loadGuestConfig();
    }


    /**
     * 通过IM发送实验结果参数。
     */
    public void sendIMParam() {
        MDLog.i("ABTest", "sendIMParam");
        // getImParam already turns null into "", so this check only stops the send when there is
        // no upload string.
        if (AccountProvider.getInstance().isOnline() && !TextUtils.isEmpty(getImParam()))
            ImjsonApi.sendAbTestParam(getImParam());
    }

    public String getImParam() {
        if (AccountProvider.getInstance().isOnline()) {
            if (onlineConfig != null) {
                // TextUtils.isEmpty covers both null and "", so callers always get a non-null
                // string. For example, an online config whose upload string is null yields "".
                return TextUtils.isEmpty(onlineConfig.getUploadParaString()) ? "" : onlineConfig.getUploadParaString();
            }
        } else if (AccountProvider.getInstance().isGuest()) {
            if (guestConfig != null) {
                return TextUtils.isEmpty(guestConfig.getUploadParaString()) ? "" : guestConfig.getUploadParaString();
            }
        }
        return "";
    }

    /**
     * Gives the same result as getImParam in every state, with the null checks written as early
     * returns.
     */
    public String getImParamOrEmpty() {
        if (AccountProvider.getInstance().isOnline()) {
            if (onlineConfig == null) {
                return "";
            }
            return TextUtils.isEmpty(onlineConfig.getUploadParaString()) ? "" : onlineConfig.getUploadParaString();
        } else if (AccountProvider.getInstance().isGuest()) {
            if (guestConfig == null) {
                return "";
            }
            return TextUtils.isEmpty(guestConfig.getUploadParaString()) ? "" : guestConfig.getUploadParaString();
        }
        return "";
    }

    /**
     * 获取在线实验参数
     */
    public ABConfig getOnlineConfig() {
        return onlineConfig;
    }


    public ABConfig getGuestConfig() {
        return guestConfig;
    }

    /**
     * 当前用户登出 需要重新加载访客模式实验
     */
    @Override
    public void onAccountEvent(int event, Bundle bundle) {
        // Events other than 100 and 101 are ignored.
        if (101 == event) {
            handleLogout();
        } else if (100 == event) {
            handleLogin();
        }
    }
}
