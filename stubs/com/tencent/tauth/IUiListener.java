/*
 * Stand-in for the QQ open SDK's callback (outside SDK, not served): how a QQ share ended.
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
