/*
 * A singleton creator that AlbumRecommendItemModel hands to the adapter; it wraps each inflated
 * item view in a new AlbumRecommendHolder.
 */
package com.talvetra.momo.album.model

import android.view.View
import com.talvetra.framework.cement.CementAdapter

object HolderFactory : CementAdapter.ViewHolderCreator<AlbumRecommendItemModel.AlbumRecommendHolder> {
    override fun create(view: View): AlbumRecommendItemModel.AlbumRecommendHolder {
        return AlbumRecommendItemModel.AlbumRecommendHolder(view)
    }

}
