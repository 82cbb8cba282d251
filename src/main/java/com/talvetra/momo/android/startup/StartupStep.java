/*
 * Declares the startup stages a presenter implements: preparation, A/B config fetch and release.
 */
package com.talvetra.momo.android.startup;

public interface StartupStep {

    /**
     * 准备
     */
    void prepare();

    /**
     * 获取AB实验配置
     */
    void fetchAbConfig();

    void release();
}
