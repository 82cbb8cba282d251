/*
 * Adapts a MusicCoverImageView to the palette library's async callback: when a Palette has been
 * generated, it hands the view and that palette to a static method on MusicCoverImageView.
 */
package com.talvetra.momo.android.view.image;

import androidx.palette.graphics.Palette;
import androidx.palette.graphics.Palette$PaletteAsyncListener;

public final class MusicCoverImageViewPaletteListener implements Palette$PaletteAsyncListener {
    public final MusicCoverImageView f$0;

    public MusicCoverImageViewPaletteListener(MusicCoverImageView musicCoverImageView) {
        this.f$0 = musicCoverImageView;
    }

    public final void onGenerated(Palette palette) {
        MusicCoverImageView._lambda$k0HS8KQkv_qtsBa5_dCLkynpGIU(this.f$0, palette);
    }
}
