package com.talvetra.momo.router;

public interface OnProfileFetchedListener {
    void onProfileFetched(ProfileResult result);
}
