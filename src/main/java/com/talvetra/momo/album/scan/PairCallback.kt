/*
 * A callback for a changed pair of scan results; person may be null, but recommend may not.
 */
package com.talvetra.momo.album.scan

interface PairCallback {
    fun onPairChanged(person: ScanResult?, recommend: ScanResult)
}
