package com.talvetra.momo.android.view.image;

/**
 * Runnable that, when run, calls AutoFlipChangeImageView's static lambda method with the view held
 * in f$0.
 */
public final class _$$Lambda$AutoFlipChangeImageView$mYteJNs9TR8w_CPtRsYugrXQUVY implements Runnable {
    public final AutoFlipChangeImageView f$0;

    public _$$Lambda$AutoFlipChangeImageView$mYteJNs9TR8w_CPtRsYugrXQUVY(AutoFlipChangeImageView autoFlipChangeImageView) {
        this.f$0 = autoFlipChangeImageView;
    }

    @Override
    public final void run() {
        AutoFlipChangeImageView.resetAndFlip(this.f$0);
    }
}
