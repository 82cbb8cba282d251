package com.talvetra.momo.android.view.image;

import androidx.palette.graphics.Palette;
import androidx.palette.graphics.Palette$PaletteAsyncListener;

/**
 * Palette listener that hands each generated Palette, together with the held view, to
 * MusicCoverImageView's static handler.
 */
public final class _$$Lambda$MusicCoverImageView$k0HS8KQkv_qtsBa5_dCLkynpGIU implements Palette$PaletteAsyncListener {
    public final MusicCoverImageView f$0;

    public _$$Lambda$MusicCoverImageView$k0HS8KQkv_qtsBa5_dCLkynpGIU(MusicCoverImageView musicCoverImageView) {
        this.f$0 = musicCoverImageView;
    }

    public final void onGenerated(Palette palette) {
        MusicCoverImageView._lambda$k0HS8KQkv_qtsBa5_dCLkynpGIU(this.f$0, palette);
    }
}
