package com.talvetra.momo.android.view.image;

/**
 * Runnable that, when run, calls AutoFlipChangeImageView.resetAndFlip with the view held in
 * f$0.
 */
public final class AutoFlipChangeImageViewFlipRunnable implements Runnable {
    public final AutoFlipChangeImageView f$0;

    public AutoFlipChangeImageViewFlipRunnable(AutoFlipChangeImageView autoFlipChangeImageView) {
        this.f$0 = autoFlipChangeImageView;
    }

    @Override
    public final void run() {
        AutoFlipChangeImageView.resetAndFlip(this.f$0);
    }
}
