package com.talvetra.momo.android.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.List;

/** Shows one line of its list at a time, going on to the next every loop interval. */
public class TextBannerView extends AppCompatTextView {
    private final List<String> datas = new ArrayList<>();
    private int loopInterval = 3000;
    private int index;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (datas.isEmpty()) {
                return;
            }
            index = (index + 1) % datas.size();
            setText(datas.get(index));
            postDelayed(this, loopInterval);
        }
    };

    public TextBannerView(Context context) {
        super(context);
    }

    public TextBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoopInterval(int millis) {
        loopInterval = millis;
    }

    /** Shows the first line and, with more than one, starts going round them. */
    public void setDatas(List<String> lines) {
        stopLoop();
        datas.clear();
        datas.addAll(lines);
        index = 0;
        setText(datas.isEmpty() ? "" : datas.get(0));
        if (datas.size() > 1) {
            postDelayed(next, loopInterval);
        }
    }

    public void stopLoop() {
        removeCallbacks(next);
    }
}
