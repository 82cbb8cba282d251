/*
 * A row of six single-character boxes for entering a code. Only the first box starts enabled. Each
 * box has its own InputWatcher that shares the items array: typing a character locks the filled
 * box and enables and focuses the next empty one, and deleting or pressing backspace moves focus
 * back. After every text change the boxes' contents are joined and passed to the optional
 * listener. setPassword and setInputEnabled change the boxes from outside and go through the same
 * watchers.
 */
package com.talvetra.momo.account.login.msglogin.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvetra.framework.utils.DensityUtils;
import com.talvetra.momo.R;

public class MsgPwdGridView extends LinearLayout {

    /**
     * Holds one box with its position, the text last recorded for it by its watcher, and that
     * watcher.
     */
    public class GridItem {
        int index;
        EditText editText;
        CharSequence text;
        TextWatcher watcher;

        public GridItem(EditText editText, int index, CharSequence text) {
            this.editText = editText;
            this.index = index;
            this.text = text;
        }
    }

    /**
     * One instance per box, fixed to that box's index, acting as its text, focus, key and
     * editor-action listener.
     */
    class InputWatcher implements TextWatcher, View.OnFocusChangeListener, View.OnKeyListener, TextView.OnEditorActionListener {
        private int index;
        public InputWatcher(int index) {
            this.index = index;
        }

        @Override
        public void onTextChanged(CharSequence s, int insert, int delete, int replace) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int insert, int delete, int replace) {
        }

        // True when every cell after the given one is empty (or the last cell itself is empty).
        private boolean areFollowingEmpty(int index) {
            // Scans down from the last box while boxes are empty and succeeds on reaching index +
            // 1. Example: with index 2 and boxes 5, 4 and 3 empty, it returns true at i = 3. If
            // box 4 holds a character, the scan stops there and returns false. For index 5, only
            // the early check applies.
            int i = 5;
            if (index == 5 && TextUtils.isEmpty(items[index].editText.getText())) {
                return true;
            }
            for (; i >= index && TextUtils.isEmpty(items[i].editText.getText()); i--) {
                if (i == index + 1) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public void afterTextChanged(Editable s) {

            // A character was typed in any box but the last. In both branches the next box is
            // enabled and focused only if it is still empty.
            if (index < 5 && s.length() > 0) {

                items[index].text = s;

                if (areFollowingEmpty(index)) {
                    if (TextUtils.isEmpty(items[index + 1].editText.getText())) {
                        items[index + 1].editText.setEnabled(true);
                        items[index + 1].editText.requestFocus();

                    }
                } else {
                    if (TextUtils.isEmpty(items[index + 1].editText.getText())) {
                        items[index + 1].editText.setEnabled(true);
                        items[index + 1].editText.requestFocus();
                    }
                }

                // Locking the filled box stops direct edits. It becomes editable again through
                // backspace in the next box, setInputEnabled or setPassword.
                items[index].editText.setEnabled(false);
            }

            // The last box is never locked, so the cursor is kept after its character.
            if (index == 5 && s.length() > 0) {
                items[index].editText.setSelection(items[index].editText.getText().length());
            }

            // Text was removed. If every later box is empty, the next box is disabled so input
            // stays in this one. Otherwise focus moves back only when the previous box is empty.
            if (index >= 0 && s.length() <= 0) {

                items[index].text = "";

                if (areFollowingEmpty(index)) {
                    // Box 5 has no next box.
                    if (index + 1 < items.length) {
                        items[index + 1].editText.setEnabled(false);
                    }
                } else {
                    if (index > 0 && TextUtils.isEmpty(items[index - 1].editText.getText())) {
                        items[index - 1].editText.setEnabled(true);
                        items[index - 1].editText.requestFocus();
                    }
                }
            }

            // getPassword skips empty boxes, so the listener gets the filled characters in order,
            // between 0 and 6 of them.
            if (null != listener) {
                listener.onPasswordChanged(getPassword());
            }

        }

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

            if (v == items[index].editText) {
                switch (actionId) {
                    // 5 is EditorInfo.IME_ACTION_NEXT. Returning true consumes the action after
                    // notifying the listener.
                    case 5:
                        if (null != listener) {
                            listener.onEnterPressed();
                        }
                        return true;
                }
            }

            return false;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {

            if (hasFocus) {
                for (GridItem gridItem : items) {
                    if (gridItem.editText == v) {

                        if (!TextUtils.isEmpty(gridItem.editText.getText())) {
                            // Posting delays the call until the current focus event has been
                            // handled, so the cursor ends up after the box's character.
                            gridItem.editText.post(() -> gridItem.editText.setSelection(gridItem.editText.getText().length()));
                        }

                        break;
                    }
                }
            }
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Backspace in an empty box other than the first re-enables, focuses and clears the
            // previous box, and consumes the key. Example: with "12" entered and focus in empty
            // box 2, box 1 is cleared. Its watcher then sees that boxes 2 to 5 are empty and
            // disables box 2, and the listener gets "1".
            if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                EditText editText = items[index].editText;
                if (index > 0 && TextUtils.isEmpty(editText.getText())) {
                    items[index - 1].editText.setEnabled(true);
                    items[index - 1].editText.requestFocus();
                    items[index - 1].editText.setText("");
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * Six fixed slots. The watcher and initItems also hard-code the count as 5 and 6, so all of
     * these must change together.
     */
    private GridItem[] items = new GridItem[6];
    private OnPasswordGridListener listener;

    public interface OnPasswordGridListener {
        void onPasswordChanged(String password);

        void onEnterPressed();
    }

    public MsgPwdGridView(Context context) {
        super(context);
        initItems();
    }

    public MsgPwdGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initItems();
    }

    public MsgPwdGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initItems();
    }

    private EditText getEditTextItem() {

        EditText result = new EditText(getContext());
        // Square side length: the screen width minus 15dp twice, 6dp twice and 10dp seven times,
        // split six ways. Example: a 1080px screen at density 3 gives (1080 - 90 - 36 - 210) / 6 =
        // 124px.
        int width = (DensityUtils.getScreenWidth() - DensityUtils.dpToPx(15.0F) * 2 - DensityUtils.dpToPx(6.0F) * 2 - DensityUtils.dpToPx(10.0F) * 7) / 6;
        int height = width;
        LayoutParams layoutParams = new LayoutParams(width, height);
        int margin = DensityUtils.dpToPx(5.0F);
        layoutParams.setMargins(margin, margin, margin, margin);
        result.setLayoutParams(layoutParams);
        result.setBackgroundResource(R.drawable.bg_edittext_verify);
        result.setGravity(Gravity.CENTER);
        // Each box accepts at most one character.
        result.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
        result.setLongClickable(false);
        result.setTextIsSelectable(false);
        result.setHintTextColor(getResources().getColor(R.color.color_text_cccccc));
        result.setTextColor(getResources().getColor(R.color.color_text_3b3b3b));
        result.setTextSize(20);
        result.setPadding(0, 5, 0, 0);

        String keys = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890*#_-@";
        // Limits keyboard input to ASCII letters, digits and the characters *#_-@.
        DigitsKeyListener digitsKeyListener =
                DigitsKeyListener.getInstance(keys);

        result.setKeyListener(digitsKeyListener);

        return result;
    }

    /**
     * Called from every constructor. Boxes are added in index order, so child i and items[i] are
     * the same box.
     */
    public void initItems() {
        for (int i = 0; i < 6; i++) {
            EditText editText = getEditTextItem();

            if (i == 0) {
                editText.setFocusable(true);
                editText.setEnabled(true);
            } else {
                editText.setEnabled(false);
            }

            InputWatcher inputWatcher = new InputWatcher(i);
            editText.addTextChangedListener(inputWatcher);
            editText.setOnFocusChangeListener(inputWatcher);
            editText.setOnKeyListener(inputWatcher);
            editText.setOnEditorActionListener(inputWatcher);
            addView(editText, i);
            items[i] = new GridItem(editText, i, null);
            items[i].watcher = inputWatcher;
        }
    }

    /**
     * Returns the focused box, or null if none of the boxes has focus.
     */
    public EditText getCurrentFocus() {

        for (int i = 0; i < items.length; i++) {

            if (items[i] != null && items[i].editText != null && items[i].editText.isFocused()) {
                return items[i].editText;
            }
        }

        return null;
    }

    public EditText getFirstEditText() {

        if (items[0] != null) {
            return items[0].editText;
        } else {
            return null;
        }
    }

    public String getPassword() {
        StringBuilder builder = new StringBuilder("");

        for (GridItem item : items) {

            if (null != item && null != item.editText && !TextUtils.isEmpty(item.editText.getText())) {
                builder.append(item.editText.getText());
            }
        }

        return builder.toString();
    }

    public void setInputEnabled(boolean enabled) {

        // Enabling with nothing entered enables and focuses only box 0 and leaves the other boxes
        // as they are. Any other call sets every box to the flag, including empty boxes beyond the
        // filled ones.
        if (enabled && TextUtils.isEmpty(getPassword())) {
            items[0].editText.setEnabled(true);
            items[0].editText.requestFocus();
        } else {
            for (GridItem item : items) {
                item.editText.setEnabled(enabled);
            }
        }
    }

    public void setOnPasswordGridListener(OnPasswordGridListener listener) {
        this.listener = listener;
    }

    /**
     * Null or empty input is ignored. Characters beyond the sixth are dropped, and boxes past the
     * string's length are left untouched. Each setText runs that box's watcher, which locks the
     * box and moves focus to the next one; the following setEnabled(true) unlocks it again. The
     * listener is notified once per character.
     */
    public void setPassword(String password) {
        if (TextUtils.isEmpty(password)) {
            return;
        }

        for (int i = 0; i < items.length; i++) {
            if (i < password.length()) {
                items[i].editText.setText(String.valueOf(password.charAt(i)));
                items[i].editText.setEnabled(true);
            }
        }

    }
}
