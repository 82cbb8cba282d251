/*
 * Generic text-input screen that returns what the user typed. The static helpers pack options into
 * Intent extras and start the activity for a result. onCreate reads the extras with defaults,
 * initViews sets up the edit field from them, and initEvents adds the submit menu item and text
 * watchers. On submit, the text is trimmed and checked against the minimum length; it is then
 * either returned under "inputData" with RESULT_OK, ending the activity, or the minimum-length tip
 * is toasted.
 */
package com.talvetra.momo.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.talvetra.momo.R;
import com.talvetra.momo.android.view.EmoteEditeText;
import com.talvetra.momo.util.StringUtils;
import com.talvetra.momo.util.TextFilterWatcher;
import com.talvetra.momo.util.TextLengthWatcher;

public class CommonInputActivity extends BaseActivity {
    /**
     * Static, so it is shared by all instances: startWithLastData sets it before launch, and any
     * instance's onDestroy clears it.
     */
    private static String extraTitle = "";
    private String titleText;
    private String tip;
    private int maxWord;
    private String minWordTip;
    private int minWordLength = 0;
    private int inputType = 0;
    private String lastData;
    private String textFilter;
    private boolean singleLine;
    private boolean allowSpecial = true;
    private String bottomDesc;
    private EmoteEditeText inputView;
    private TextView descView;

    public static void startForResult(Activity activity
            , int rquestCode
            , String title
            , int maxWord
            , String tips
            , int mimWordLength
            , String minWordTip
            , String lastData) {
        // Fills in the remaining options: no text filter, multi-line input and an empty bottom
        // description.
        startWithOptions(activity, rquestCode, title, maxWord, tips, mimWordLength,
                minWordTip, lastData, "", false, "");
    }

    public static void startWithOptions(Activity activity
            , int requestCode
            , String title
            , int maxWord
            , String tips
            , int mimWordLength
            , String minWordTip
            , String lastData
            , String textFilter
            , boolean singleLine
            , String bottomDesc) {
        // None of the helpers put input_type or allow_special, so onCreate falls back to 0 and
        // true for them.
        Intent intent = new Intent(activity, CommonInputActivity.class)
                .putExtra("title", title)
                .putExtra("max_word", maxWord)
                .putExtra("tip", tips)
                .putExtra("min_word_length", mimWordLength)
                .putExtra("min_word_tip", minWordTip)
                .putExtra("last_data", lastData)
                .putExtra("text_filter", textFilter)
                .putExtra("single_line", singleLine)
                .putExtra("bottom_desc", bottomDesc);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startWithTip(Activity activity
            , int requestCode
            , String title
            , int maxWord
            , String emptyTip
            , String defaultTip) {
        // emptyTip goes into "tip", which is toasted on length changes, and defaultTip prefills
        // the field; a minimum length of 0 turns off the length check.
        startForResult(activity, requestCode, title, maxWord, emptyTip, 0, "", defaultTip);
    }

    public static void startWithLastData(Activity activity
            , int requestCode
            , String title
            , int maxWord
            , String emptyTip
            , String defaultTip
            , String extraTitle) {
        CommonInputActivity.extraTitle = extraTitle;
        startForResult(activity, requestCode, title, maxWord, emptyTip, 0, "", defaultTip);
    }

    // 输入长度是否达到限制
    private boolean isLengthValid(String content) {
        // A minimum of 0 accepts anything. Otherwise trimmed length is compared: with
        // minWordLength 2, " a " trims to "a", length 1, and is rejected.
        if (minWordLength == 0) {
            return true;
        } else if (content.trim().length() < minWordLength) {
            return false;
        }
        return true;
    }

    private void returnResult(String content) {
        Intent inputData = new Intent();
        inputData.putExtra("inputData", content);
        setResult(RESULT_OK, inputData);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_input);
        Intent intent = getIntent();
        if (intent != null) {
            titleText = intent.getStringExtra("title");
            // Defaults to Integer.MAX_VALUE when the extra is absent, which leaves the length
            // watcher with no practical cap.
            maxWord = intent.getIntExtra("max_word", Integer.MAX_VALUE);
            tip = intent.getStringExtra("tip");
            minWordLength = intent.getIntExtra("min_word_length", 0);
            minWordTip = intent.getStringExtra("min_word_tip");// 小于输入长度时提示框内容
            inputType = intent.getIntExtra("input_type", 0); //  输入类型
            lastData = intent.getStringExtra("last_data");// last data
            textFilter = intent.getStringExtra("text_filter");
            singleLine = intent.getBooleanExtra("single_line", false);// 单行标签
            bottomDesc = intent.getStringExtra("bottom_desc");
            allowSpecial = intent.getBooleanExtra("allow_special", true);
            setTitle(titleText);
        }
        // Must run after the extras are read, since initViews uses singleLine, inputType and
        // lastData.
        initViews();
        initEvents();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        extraTitle = "";
    }

    @Override
    protected void initEvents() {
        addRightMenu("提交", com.talvetra.momo.android.R.drawable.ic_topbar_confirm_white, new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                    // The trimmed text is what gets checked and returned, so leading and trailing
                    // spaces are never sent back.
                    String tempStr = inputView.getText().toString().trim();
                    if (isLengthValid(tempStr)) {
                        returnResult(tempStr);
                    } else {
                        showToast((CharSequence) minWordTip);
                    }
                    return true;
            }
        });
        // Builds the watcher with maxWord; whenever it reports a length change, the tip is toasted
        // if it is non-empty.
        inputView.addTextChangedListener(new TextLengthWatcher(maxWord, inputView).setOnLengthChangedListener(new TextLengthWatcher.OnLengthChangedListener() {

            @Override
            public void onLengthChanged(TextView textView, CharSequence s, int restCount) {
                if (!TextUtils.isEmpty(tip)) {
                    showToast((CharSequence) tip);
                }
            }
        }));
        if (StringUtils.isNotEmpty(textFilter)) {
            inputView.addTextChangedListener(new TextFilterWatcher(textFilter, inputView));
        }
        if (!allowSpecial) {
            // Passes a pattern that matches any character other than ASCII letters, digits and CJK
            // ideographs in U+4E00 to U+9FA5.
            inputView.addTextChangedListener(new TextFilterWatcher("[^a-zA-Z0-9\u4E00-\u9FA5]", inputView));
        }
    }

    @Override
    protected void initViews() {
        inputView = (EmoteEditeText) findViewById(android.R.id.edit);
        descView = (TextView) findViewById(R.id.tv_desc);
        if (singleLine) {
            inputView.setSingleLine(true);
            inputView.setMaxLines(1);
        }
        // An input type of 1 restricts the keyboard to numbers; every other value keeps the
        // layout's default.
        if (inputType == 1) {
            inputView.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        inputView.setText(lastData);
        if (!TextUtils.isEmpty(lastData)) {
            // Moves the cursor to the end of the prefilled text.
            inputView.setSelection(lastData.length());
        }
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Asks the input method to open the keyboard for the field without the user tapping it.
        manager.showSoftInput(inputView, InputMethodManager.SHOW_IMPLICIT);
        descView.setText(bottomDesc);
    }
}
