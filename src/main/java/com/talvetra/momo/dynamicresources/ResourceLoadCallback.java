package com.talvetra.momo.dynamicresources;

/** How loading a dynamic resource goes. */
public interface ResourceLoadCallback {
    void onProcessDialogClose();

    void onProcess(int state, double progress);

    void onFailed(String soVersion);

    void onSuccess();
}
