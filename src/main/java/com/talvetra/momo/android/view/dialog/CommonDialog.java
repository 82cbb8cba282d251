package com.talvetra.momo.android.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talvetra.momo.android.R;

/**
 * The app's plain dialog: a title, a content area (a message or the caller's view) and a left and
 * a right button. Its listeners go through a DialogListenerHub, so they are dropped once the
 * dialog is dismissed.
 */
public class CommonDialog extends Dialog {

    public static final int INDEX_LEFT = 0;
    public static final int INDEX_RIGHT = 1;

    private final DialogListenerHub hub = new DialogListenerHub();
    private final TextView titleView;
    private final FrameLayout content;
    private final TextView messageView;
    private final Button[] buttons = new Button[2];
    private boolean autoDismiss = true;

    public CommonDialog(Context context) {
        super(context);
        super.setContentView(R.layout.dialog_common);
        titleView = findViewById(R.id.dialog_title);
        content = findViewById(R.id.dialog_content);
        messageView = findViewById(R.id.dialog_message);
        buttons[INDEX_LEFT] = findViewById(R.id.dialog_btn_left);
        buttons[INDEX_RIGHT] = findViewById(R.id.dialog_btn_right);
        super.setOnCancelListener(hub);
        super.setOnDismissListener(hub);
        super.setOnShowListener(hub);
        super.setOnKeyListener(hub);
    }

    public static CommonDialog makeConfirm(Context context, CharSequence message, DialogInterface.OnClickListener okListener) {
        return makeConfirm(context, message, context.getString(R.string.dialog_btn_cancel),
                context.getString(R.string.dialog_btn_confim), null, okListener);
    }

    public static CommonDialog makeConfirm(Context context, CharSequence message, CharSequence cancelText, CharSequence okText,
                                           DialogInterface.OnClickListener cancelListener, DialogInterface.OnClickListener okListener) {
        CommonDialog dialog = new CommonDialog(context);
        dialog.setMessage(message);
        dialog.setButton(INDEX_LEFT, cancelText, cancelListener);
        dialog.setButton(INDEX_RIGHT, okText, okListener);
        return dialog;
    }

    /** A message with one confirm button. */
    public static CommonDialog createMessageDialog(Context context, CharSequence message, DialogInterface.OnClickListener okListener) {
        return makeSingleButtonDialog(context, message, context.getString(R.string.dialog_btn_confim), okListener);
    }

    public static CommonDialog makeSingleButtonDialog(Context context, CharSequence message, CharSequence buttonText,
                                                      DialogInterface.OnClickListener listener) {
        CommonDialog dialog = new CommonDialog(context);
        dialog.setMessage(message);
        dialog.setButton(INDEX_RIGHT, buttonText, listener);
        return dialog;
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setTitle(int titleId) {
        setTitle(getContext().getText(titleId));
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    @Override
    public void setContentView(View view) {
        content.removeAllViews();
        content.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setContentLayout(int layoutId) {
        setContentView(getLayoutInflater().inflate(layoutId, content, false));
    }

    /** -1 keeps that side's padding. */
    public void setContentPadding(int left, int top, int right, int bottom) {
        content.setPadding(left == -1 ? content.getPaddingLeft() : left, top == -1 ? content.getPaddingTop() : top,
                right == -1 ? content.getPaddingRight() : right, bottom == -1 ? content.getPaddingBottom() : bottom);
    }

    public void setButton(int index, int textId, DialogInterface.OnClickListener listener) {
        setButton(index, getContext().getText(textId), listener);
    }

    public void setButton(int index, CharSequence text, DialogInterface.OnClickListener listener) {
        Button button = buttons[index];
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        hub.setOnClickListener(index, listener);
        button.setOnClickListener(v -> {
            hub.onClick(this, index);
            if (autoDismiss) {
                dismiss();
            }
        });
    }

    /** false: a button click leaves the dialog open. */
    public void setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
    }

    @Override
    public void setOnCancelListener(OnCancelListener listener) {
        hub.setOnCancelListener(listener);
    }

    @Override
    public void setOnDismissListener(OnDismissListener listener) {
        hub.setOnDismissListener(listener);
    }

    @Override
    public void setOnShowListener(OnShowListener listener) {
        hub.setOnShowListener(listener);
    }

    @Override
    public void setOnKeyListener(OnKeyListener listener) {
        hub.setOnKeyListener(listener);
    }
}
