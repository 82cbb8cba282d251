/*
 * Callbacks a phone-binding flow uses to report start, button state, toasts, messages and errors.
 */
package com.talvetra.momo.account.iview;

public interface PhoneBindListener {

	void onStart2();

    void setButtonState(boolean enable, boolean isEnable);

    void showToast(String msg);

    void showMessage(String msg);

	void showError(String msg);
}
