package com.talvetra.momo.abtest.config;

import com.talvetra.momo.abtest.config.bean.ABConfig;
import com.talvetra.momo.abtest.config.bean.ABConfigResult;

/**
 * 本地存储源
 */
public interface ABConfigSource {


    /**
     * 从缓存中获取在线实验
     */
    ABConfig getOnlineConfig();

    /**
     * 从缓存中获取访客实验
     */
    ABConfig getGuestConfig();

    /**
     * 缓存ab实验结果 或者清空缓存
     */
    void cacheResult(ABConfigResult result);

    /**
     * 缓存访客同学模式到本地
     */
    void cacheGuestConfig(String guestConfig);

    /**
     * 清空实验数据缓存
     */
    void clearCache();


}
