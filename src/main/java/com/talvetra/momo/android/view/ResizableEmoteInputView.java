package com.talvetra.momo.android.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvetra.framework.cement.CementAdapter;
import com.talvetra.framework.cement.CementModel;
import com.talvetra.framework.cement.CementViewHolder;
import com.talvetra.framework.cement.SimpleCementAdapter;
import com.talvetra.framework.utils.DensityUtils;
import com.talvetra.mmutil.log.Log4Android;
import com.talvetra.mmutil.task.TaskExecutor;
import com.talvetra.momo.R;
import com.talvetra.momo.android.synctask.EmotionDownloadTask;
import com.talvetra.momo.android.view.dialog.CommonDialog;
import com.talvetra.momo.emotionstore.bean.Emotion;
import com.talvetra.momo.plugin.emote.EmoteGifLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * An emotion panel whose height the user drags by its top bar, between a small and a large height;
 * the bar's close button hides it. Its grid shows the emotion-store emotions, each from its file,
 * which is downloaded first when it is missing, as high as a row and no wider than a column. A tap
 * on an emotion asks whether to insert it into the box ("[name|et|id]") or to send it.
 */
public class ResizableEmoteInputView extends LinearLayout {
    private static final int COLUMNS = 4;

    private final SimpleCementAdapter adapter = new SimpleCementAdapter();
    private final List<Emotion> emotions = new ArrayList<>();
    private final int minHeight = DensityUtils.dpToPx(200f);
    private final int maxHeight = DensityUtils.dpToPx(400f);
    private final int rowHeight = DensityUtils.dpToPx(64f);
    private List<CementModel<?>> models;
    private EmoteEditeText editText;
    private EmoteInputView.OnEmoteSendListener onEmoteSendListener;
    private float downY;
    private int downHeight;

    public ResizableEmoteInputView(Context context) {
        this(context, null);
    }

    public ResizableEmoteInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        FrameLayout bar = new FrameLayout(context);
        bar.setOnTouchListener(new ResizableEmoteInputViewTouchListener(this));
        ImageView close = new ImageView(context);
        close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        close.setOnClickListener(new ResizableEmoteInputViewClickListener(this));
        bar.addView(close, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END));
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(32f)));
        RecyclerView grid = new RecyclerView(context);
        grid.setLayoutManager(new GridLayoutManager(context, COLUMNS));
        adapter.setOnItemClickListener(new ResizableEmoteInputViewItemClickListener(this));
        grid.setAdapter(adapter);
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, minHeight));
    }

    public void setEditText(EmoteEditeText editText) {
        this.editText = editText;
    }

    public void setOnEmoteSendListener(EmoteInputView.OnEmoteSendListener listener) {
        onEmoteSendListener = listener;
    }

    /** Builds the grid's models off the main thread (each looks up its file), then shows them. */
    public void setEmotions(List<Emotion> list) {
        synchronized (emotions) {
            emotions.clear();
            emotions.addAll(list);
        }
        ResizableEmoteInputViewCallable load = new ResizableEmoteInputViewCallable(this);
        TaskExecutor.execute(this, () -> {
            models = (List<CementModel<?>>) load.call();
            post(new ResizableEmoteInputViewRefreshRunnable(this));
        });
    }

    static Object buildModels(ResizableEmoteInputView view) {
        ResizableEmoteInputViewEmoteFunction toModel = new ResizableEmoteInputViewEmoteFunction(view);
        List<CementModel<?>> list = new ArrayList<>();
        List<Emotion> snapshot;
        synchronized (view.emotions) {
            snapshot = new ArrayList<>(view.emotions);
        }
        for (Emotion emotion : snapshot) {
            list.add((CementModel<?>) toModel.apply(emotion));
        }
        return list;
    }

    static Object createEmotionModel(ResizableEmoteInputView view, Emotion emotion) {
        return new EmotionModel(view, emotion, Emotion.getEmotionFile(emotion.id, emotion.name));
    }

    static void showModels(ResizableEmoteInputView view) {
        view.adapter.updateDataList(view.models);
    }

    /** Shows the emotion's file in the cell, downloading it first when it is missing. */
    private void bindImage(View itemView, Emotion emotion, File file, boolean downloaded) {
        itemView.setTag(file.getPath());
        ((ImageView) itemView).setImageResource(R.drawable.emotion_store_placeholder);
        if (downloaded) {
            EmoteGifLoader.load(file.getPath(), new ResizableEmoteInputViewGifListener(this, itemView, file.getPath(), true, rowHeight, COLUMNS));
        } else {
            new EmotionDownloadTask(emotion.id, emotion.name,
                    new ResizableEmoteInputViewCallback(this, file.getPath(), emotion.id, itemView, true, rowHeight, COLUMNS)).submit();
        }
    }

    static void onEmotionDownloaded(ResizableEmoteInputView view, String filePath, String finalGid,
                                    View itemView, boolean adjustSize, int h, int c, File file) {
        if (file == null) {
            Log4Android.getInstance().info("emotion of package " + finalGid + " not downloaded: " + filePath);
        } else if (filePath.equals(itemView.getTag())) {
            EmoteGifLoader.load(filePath, new ResizableEmoteInputViewGifListener(view, itemView, filePath, adjustSize, h, c));
        }
    }

    static void onGifLoaded(ResizableEmoteInputView view, View itemView, String filePath, boolean adjustSize,
                            int h, int c, Object data) {
        if (data instanceof Drawable) {
            view.post(new ResizableEmoteInputViewRunnable(view, itemView, filePath, adjustSize, (Drawable) data, h, c));
        }
    }

    /**
     * adjustSize: the cell is h high and keeps the image's shape, at most a c-th of the panel wide.
     * A cell bound to another emotion since the load began is left alone.
     */
    static void showCellDrawable(ResizableEmoteInputView view, View itemView, String filePath, boolean adjustSize,
                                 Drawable drawable, int h, int c) {
        if (!filePath.equals(itemView.getTag())) {
            return;
        }
        ((ImageView) itemView).setImageDrawable(drawable);
        if (adjustSize && drawable.getIntrinsicHeight() > 0) {
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            params.height = h;
            params.width = Math.min(h * drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight(), view.getWidth() / c);
            itemView.setLayoutParams(params);
        }
    }

    static void onEmotionClick(ResizableEmoteInputView view, View itemView, CementViewHolder holder,
                               int position, CementModel model) {
        if (model instanceof EmotionModel) {
            String name = ((EmotionModel) model).emotion.name;
            EmoteInputView.showEmotionActions(view.getContext(), name, new ResizableEmoteInputViewDialogClickListener(view, name));
        }
    }

    static void onEmotionAction(ResizableEmoteInputView view, String emoteName, DialogInterface dialog, int which) {
        Emotion emotion = EmoteInputView.findEmotion(view.emotions, emoteName);
        if (emotion == null) {
            return;
        }
        if (which == CommonDialog.INDEX_RIGHT) {
            view.post(new ResizableEmoteInputViewSendRunnable(view, emotion));
        } else {
            view.post(new ResizableEmoteInputViewInsertRunnable(view, emotion));
        }
    }

    static void insertEmotion(ResizableEmoteInputView view, Emotion emotion) {
        if (view.editText != null) {
            view.editText.insertText(EmoteInputView.code(emotion), Math.max(view.editText.getSelectionEnd(), 0));
        }
    }

    static void sendEmotion(ResizableEmoteInputView view, Emotion emotion) {
        if (view.onEmoteSendListener != null) {
            view.onEmoteSendListener.onEmoteSend(emotion);
        }
    }

    static void closePanel(ResizableEmoteInputView view, View v) {
        view.setVisibility(GONE);
    }

    /** A drag on the bar: up makes the panel higher, down lower, within its two heights. */
    static boolean onBarDrag(ResizableEmoteInputView view, View touchView, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            view.downY = event.getRawY();
            view.downHeight = view.getLayoutParams().height;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            int height = (int) (view.downHeight + view.downY - event.getRawY());
            view.getLayoutParams().height = Math.max(view.minHeight, Math.min(view.maxHeight, height));
            view.requestLayout();
        }
        return true;
    }

    /** One emotion of the grid; its cell is the image view of item_resizable_emote. */
    static class EmotionModel extends CementModel<CementViewHolder> {
        final ResizableEmoteInputView view;
        final Emotion emotion;
        final File file;
        final boolean downloaded;

        EmotionModel(ResizableEmoteInputView view, Emotion emotion, File file) {
            this.view = view;
            this.emotion = emotion;
            this.file = file;
            this.downloaded = file.exists();
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_resizable_emote;
        }

        @Override
        public CementAdapter.ViewHolderCreator<CementViewHolder> createHolderFactory() {
            return CementViewHolder::new;
        }

        @Override
        public void onBind(@NonNull CementViewHolder holder) {
            view.bindImage(holder.itemView, emotion, file, downloaded);
        }
    }
}
