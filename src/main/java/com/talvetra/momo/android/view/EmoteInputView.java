package com.talvetra.momo.android.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talvetra.framework.utils.DensityUtils;
import com.talvetra.momo.R;
import com.talvetra.momo.android.view.dialog.CommonDialog;
import com.talvetra.momo.emotionstore.bean.Emotion;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The emote panel under an input box: a grid of the built-in emotes, then the emotion-store ones,
 * and a delete key. A built-in emote goes into the box as "[name]"; a store emotion asks whether
 * to insert it ("[name|et|id]") or to send it. The delete key removes the last emote or character,
 * and keeps deleting while it is held.
 */
public class EmoteInputView extends LinearLayout {
    private static final long DELETE_REPEAT_DELAY = 400;
    private static final long DELETE_REPEAT_INTERVAL = 100;

    public interface OnEmoteSendListener {
        void onEmoteSend(Emotion emotion);
    }

    private final List<String> emoteNames;
    private final List<Emotion> emotions = new ArrayList<>();
    private final BaseAdapter adapter = new EmoteAdapter();
    private final ImageView deleteView;
    private final Runnable deleteRepeat = new EmoteInputViewRunnable(this);
    private EmoteEditeText editText;
    private OnEmoteSendListener onEmoteSendListener;

    public EmoteInputView(Context context) {
        this(context, null);
    }

    public EmoteInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        emoteNames = Arrays.asList(getResources().getStringArray(R.array.emote_names));
        GridView grid = new GridView(context);
        grid.setNumColumns(7);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new EmoteInputViewItemClickListener(this));
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        deleteView = new ImageView(context);
        deleteView.setImageResource(android.R.drawable.ic_input_delete);
        deleteView.setOnTouchListener(new EmoteInputViewTouchListener(this));
        deleteView.setEnabled(false);
        addView(deleteView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setEditText(EmoteEditeText editText) {
        this.editText = editText;
        if (editText != null) {
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    post(new EmoteInputViewUpdateRunnable(EmoteInputView.this));
                }
            });
        }
        post(new EmoteInputViewUpdateRunnable(this));
    }

    public void setOnEmoteSendListener(OnEmoteSendListener listener) {
        onEmoteSendListener = listener;
    }

    /** The emotion-store emotions shown after the built-in emotes. */
    public void setEmotions(List<Emotion> list) {
        post(new EmoteInputViewListRunnable(this, list));
    }

    private void insert(CharSequence code) {
        if (editText != null) {
            editText.insertText(code, Math.max(editText.getSelectionEnd(), 0));
            post(new EmoteInputViewUpdateRunnable(this));
        }
    }

    /** Deletes the emote code "[...]" or the character before the caret. */
    private void deleteOne() {
        if (editText == null || editText.getSelectionEnd() <= 0) {
            return;
        }
        CharSequence text = editText.getText();
        int end = editText.getSelectionEnd();
        int start = end - 1;
        if (text.charAt(start) == ']') {
            int open = text.toString().lastIndexOf('[', start);
            if (open >= 0) {
                start = open;
            }
        }
        editText.getText().delete(start, end);
        post(new EmoteInputViewUpdateRunnable(this));
    }

    static Emotion findEmotion(List<Emotion> emotions, String name) {
        for (Emotion emotion : emotions) {
            if (emotion.name.equals(name)) {
                return emotion;
            }
        }
        return null;
    }

    /** How a store emotion is written in a text. */
    static String code(Emotion emotion) {
        return "[" + emotion.name + "|et|" + emotion.id + "]";
    }

    /** Asks what to do with a store emotion: the left button inserts it, the right one sends it. */
    static void showEmotionActions(Context context, String name, DialogInterface.OnClickListener listener) {
        CommonDialog dialog = new CommonDialog(context);
        dialog.setMessage(name);
        dialog.setButton(CommonDialog.INDEX_LEFT, R.string.emote_insert, listener);
        dialog.setButton(CommonDialog.INDEX_RIGHT, R.string.emote_send, listener);
        dialog.show();
    }

    static void onEmoteClick(EmoteInputView view, AdapterView<?> parent, View clickView, int position, long id) {
        Object item = view.adapter.getItem(position);
        if (item instanceof String) {
            view.insert("[" + item + "]");
        } else {
            String name = ((Emotion) item).name;
            showEmotionActions(view.getContext(), name, new EmoteInputViewDialogClickListener(view, name));
        }
    }

    /** which is the dialog's button: left inserts, right sends. */
    static void onEmotionAction(EmoteInputView view, String emoteName, DialogInterface dialog, int which) {
        Emotion emotion = findEmotion(view.emotions, emoteName);
        if (emotion == null) {
            return;
        }
        if (which == CommonDialog.INDEX_RIGHT) {
            view.post(new EmoteInputViewEmoteRunnable(view, emotion));
        } else {
            view.post(new EmoteInputViewSelectRunnable(view, emotion));
        }
    }

    static void sendEmotion(EmoteInputView view, Emotion emotion) {
        if (view.onEmoteSendListener != null) {
            view.onEmoteSendListener.onEmoteSend(emotion);
        }
    }

    static void insertEmotion(EmoteInputView view, Emotion emotion) {
        view.insert(code(emotion));
    }

    static void replaceEmotions(EmoteInputView view, List groups) {
        view.emotions.clear();
        view.emotions.addAll(groups);
        view.post(new EmoteInputViewRefreshRunnable(view));
    }

    static void refreshGrid(EmoteInputView view) {
        view.adapter.notifyDataSetChanged();
    }

    static boolean onDeleteTouch(EmoteInputView view, View touchView, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                view.deleteOne();
                view.postDelayed(view.deleteRepeat, DELETE_REPEAT_DELAY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                view.removeCallbacks(view.deleteRepeat);
                break;
            default:
                break;
        }
        return true;
    }

    static void repeatDelete(EmoteInputView view) {
        view.deleteOne();
        if (view.editText != null && view.editText.getSelectionEnd() > 0) {
            view.postDelayed(view.deleteRepeat, DELETE_REPEAT_INTERVAL);
        }
    }

    /** The delete key works only while the box holds text. */
    static void updateDeleteEnabled(EmoteInputView view) {
        view.deleteView.setEnabled(view.editText != null && view.editText.length() > 0);
    }

    private class EmoteAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return emoteNames.size() + emotions.size();
        }

        @Override
        public Object getItem(int position) {
            return position < emoteNames.size() ? emoteNames.get(position) : emotions.get(position - emoteNames.size());
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(parent.getContext());
            int size = DensityUtils.dpToPx(36f);
            image.setLayoutParams(new AbsListView.LayoutParams(size, size));
            if (position < emoteNames.size()) {
                TypedArray icons = getResources().obtainTypedArray(R.array.emote_icons);
                image.setImageDrawable(icons.getDrawable(position));
                icons.recycle();
            } else {
                image.setImageResource(R.drawable.emotion_store_placeholder);
            }
            return image;
        }
    }
}
