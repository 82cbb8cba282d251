package com.talvetra.momo.abtest;

import com.talvetra.android.router.momo.business.abtest.ABTestRouter;
import com.talvetra.momo.abtest.config.ABConfigManager;

public class ABTestRouterImpl implements ABTestRouter {
    @Override
    public <T> T getConfig(String key, Class<T> type) {
        return ABConfigManager.getInstance().getExperiment(key, type);
    }
}
