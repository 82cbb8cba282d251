/*
 * Floating badge view that shows an icon and a name on top of the draggable, edge-snapping base
 * view, and turns a short touch into a click callback. Each touch goes first to the base handler,
 * which drags and snaps the view. This class then times the press itself. On a release within 150
 * ms, it passes the stored deep link and log id to the listener.
 */
package com.talvetra.momo.android.view.floatingview;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvetra.mmutil.StringUtils;
import com.talvetra.momo.android.R;

public class EnFloatingView extends FloatingMagnetView {
    private ImageView iconView;
    private TextView nameView;
    private long downTime2;
    private String deepLink;
    private String logId;

    public EnFloatingView(Context context) {
        super(context, null);
        inflate(context, R.layout.en_floating_view, this);
        initViews();
    }

    private void initViews() {
        iconView = findViewById(R.id.iv_channel_icon);
        nameView = findViewById(R.id.tv_channel_name);
    }

    protected void onFloatClick() {

        if (listener != null) {
            // Both values must be non-empty; a click with either one missing is dropped without
            // notice.
            if (!StringUtils.isEmpty(deepLink) && !StringUtils.isEmpty(logId)) {
                listener.onClick(deepLink, logId);
            }
        }
    }

    @Override
    protected boolean isClick() {
        // This uses its own down time because the base class keeps its field private. For example,
        // down at 1000 ms and up at 1120 ms gives 120, which is a click; up at 1200 gives 200,
        // which is not. The distance moved is not considered.
        long duration = Math.abs(System.currentTimeMillis() - downTime2);
        return duration < 150;
    }

    /**
     * 拦截过长的移动,便于区分点击和移动事件
     *
     * @param event 事件
     * @return 事件结果
     */
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        super.onTouchEvent(event);

        if (event == null) {
            return true;
        }
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                downTime2 = System.currentTimeMillis();
                break;

            case MotionEvent.ACTION_UP:
                if (isClick()) {
                    onFloatClick();
                }
                break;

            default:
                break;
        }
        // Returning true claims the gesture from ACTION_DOWN onward, so MOVE and UP events keep
        // arriving; the base handler on its own returns false.
        return true;
    }

    public void setChannelDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public void setChannelName(String channelName) {
        nameView.setText(channelName);
    }

    public void setIconImage(Bitmap icon) {
        if (icon != null) {
            iconView.setVisibility(VISIBLE);
            iconView.setImageBitmap(icon);
        } else {
            iconView.setVisibility(GONE);
        }
    }

    public void setLogId(String logId) {
        this.logId = logId;
    }
}
