/*
 * Subtype of HttpProgressCallback that adds no methods, so implementers provide only onProgress.
 */
package com.talvetra.momo.android.synctask;

public interface ProgressCallbackExt extends HttpProgressCallback {

}
