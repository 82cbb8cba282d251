/*
 * Runnable posted by dispatchResult that forwards the cumulative result and the batch pair result
 * to the listener's onPairChanged.
 */
package com.talvetra.momo.album.scan

internal class ResultNotifier(
    private val listener: PairCallback,
    private val result: ScanResult,
    private val owner: PhotoScanner,
    private val oldResult: ScanResult?,
    private val fromCache: Boolean,
    private val newResult: ScanResult
) : Runnable {

    override fun run() {
        listener.onPairChanged(newResult, result)
    }
}
