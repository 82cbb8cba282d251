/* Stand-in type of the cloud-streaming SDK (outside SDK): the result of an asynchronous call. */
package com.tencent.tcr.sdk.api;

public interface AsyncCallback<T> {
    void onSuccess(T result);

    void onFailure(int code, String msg);
}
