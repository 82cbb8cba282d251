package com.talvetra.momo.homepage.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvetra.momo.R;

/**
 * A dialog with a title, a close icon, a message and cancel and confirm buttons; each tap goes to the listener,
 * which decides whether the dialog closes.
 */
public class ConfirmDialog extends Dialog {
    private final TextView titleView;
    private final ImageView closeView;
    private final TextView contentView;
    private final TextView cancelButton;
    private ConfirmDialogListener listener;

    public ConfirmDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_confirm);
        titleView = findViewById(R.id.confirm_title);
        closeView = findViewById(R.id.confirm_close);
        contentView = findViewById(R.id.confirm_content);
        cancelButton = findViewById(R.id.confirm_cancel);
        closeView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCloseClick(this);
            }
        });
        cancelButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCancelClick(this);
            }
        });
        findViewById(R.id.confirm_ok).setOnClickListener(v -> {
            if (listener != null) {
                listener.onConfirmClick(this);
            }
        });
    }

    public TextView getTitleView() {
        return titleView;
    }

    public ImageView getCloseView() {
        return closeView;
    }

    public TextView getContentView() {
        return contentView;
    }

    public TextView getCancelButton() {
        return cancelButton;
    }

    public void setListener(ConfirmDialogListener listener) {
        this.listener = listener;
    }

    public interface ConfirmDialogListener {
        void onConfirmClick(ConfirmDialog dialog);

        void onCancelClick(ConfirmDialog dialog);

        void onCloseClick(ConfirmDialog dialog);
    }
}
