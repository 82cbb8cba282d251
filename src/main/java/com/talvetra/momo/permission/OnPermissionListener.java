package com.talvetra.momo.permission;

/** The outcome of a permission request, by its request code. */
public interface OnPermissionListener {
    void onPermissionGranted(int requestCode);

    void onPermissionDenied(int requestCode);

    void onPermissionCanceled(int requestCode);
}
