/*
 * Lets an input method deliver an image by committing its file path as text.
 * onCreateInputConnection wraps the connection, and commitText checks whether the text names an
 * existing .gif, .png or .jpg file. If it does and a callback is set, the image bounds are read.
 * The callback then gets either an EmoteMessage or a failure message for an unsupported type, in
 * place of the inserted text. init adds an integer flag to the editor's input extras on every
 * constructor path.
 */
package com.talvetra.momo.android.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import com.talvetra.momo.android.view.textview.gif.GifEmoteEditText;
import com.talvetra.momo.mvp.message.bean.EmoteMessage;

import java.io.File;

public class SMEmoteEditeText extends GifEmoteEditText {
    private EmoteInputCallback callback;

    private class EmoteInputConnection extends InputConnectionWrapper {
        public EmoteInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean commitText(CharSequence text, int newCursorPosition) {
            // Four characters is the shortest text that can match, which is a suffix alone. The
            // suffix check in isEmoteFile is case-sensitive.
            if (callback != null && text != null && text.length() >= 4) {
                // 图片
                if (isEmoteFile(text.toString())) {
                    try {
                        String path = text.toString();
                        final File f = new File(path);
                        // If the file does not exist, the text falls through and is committed
                        // normally.
                        if (f.exists()) {
                            handleEmoteFile(path, f);
                            // Returning true consumes the commit, so the path never appears in the
                            // field, even when handleEmoteFile reports an unsupported type.
                            return true;
                        }
                    } catch (Exception e) {
                        return super.commitText(text, newCursorPosition);
                    }
                }
            }
            return super.commitText(text, newCursorPosition);
        }

        /**
         * inJustDecodeBounds reads only the size and MIME type, without loading pixels. The type
         * comes from the decoder, not the suffix, so a .png name holding GIF data is reported as
         * gif. Sizes below 1 (unknown) default to 340.
         */
        private void handleEmoteFile(String imagePath, final File f) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, options);
            String extension = toImageExtension(options.outMimeType);
            if (extension != null) {
                final EmoteMessage message = new EmoteMessage();
                message.setPath(imagePath);
                message.setMimeType(extension);
                message.setWidth(options.outWidth < 1 ? 340 : options.outWidth);
                message.setHeight(options.outHeight < 1 ? 340 : options.outHeight);
                message.setFile(f);
                callback.onEmoteInput(message, null);
            } else {
                callback.onEmoteInput(null, "文件格式暂不支持");
            }
        }

    }

    private boolean isEmoteFile(String path) {
        return path.endsWith(".gif") || path.endsWith(".png") || path.endsWith(".jpg");
    }

    private String toImageExtension(String mimeType) {
        if (TextUtils.equals("image/gif", mimeType)) {
            return "gif";
        } else if (TextUtils.equals("image/jpg", mimeType) || TextUtils.equals("image/jpeg", mimeType)) {
            return "jpg";
        } else if (TextUtils.equals("image/png", mimeType)) {
            return "png";
        } else {
            return null;
        }
    }

    protected void init() {
        // Extras requested here are handed to the input method through EditorInfo.
        getInputExtras(true).putInt("SOGOU_EXPRESSION", 1);
    }

    public SMEmoteEditeText(Context context) {
        this(context, null);
    }

    public SMEmoteEditeText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SMEmoteEditeText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void setOnInputEmoteCallBackListener(EmoteInputCallback callback) {
        this.callback = callback;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo editorInfo) {
        InputConnection ic = super.onCreateInputConnection(editorInfo);
        // Passed as non-mutable, so the wrapper's target is fixed at creation.
        EmoteInputConnection fic = new EmoteInputConnection(ic, false);
        return fic;
    }

    public interface EmoteInputCallback {
        public void onEmoteInput(EmoteMessage emote, String failCause);
    }
}
