/*
 * Shows a floating window for a video order room: the host's live video when it can be shown,
 * otherwise a cover image. While attached, the view listens for room-list and host-status
 * broadcasts and, while in a room, calls refreshVideo. refreshVideo either shows the cover through
 * updatePosition or moves a seat or host video view into the container and hides the cover.
 * Clicking opens the room activity, and the close view leaves and releases the room. Detaching
 * unregisters the receiver and cancels tasks tagged with this view's hash code.
 */
package com.talvetra.momo.agora.floatview;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cosmos.mdlog.MDLog;
import com.talvetra.android.module.base.ServiceHub;
import com.talvetra.android.module.kliaoparty.R;
import com.talvetra.android.router.momo.AppInfoService;
import com.talvetra.framework.image.ImageHelper;
import com.talvetra.mmutil.StringUtils;
import com.talvetra.mmutil.task.TaskUtils;
import com.talvetra.momo.quickchat.videoOrderRoom.activity.QuickChatVideoOrderRoomActivity;
import com.talvetra.momo.quickchat.videoOrderRoom.bean.VideoOrderRoomInfo;
import com.talvetra.momo.quickchat.videoOrderRoom.bean.VideoOrderRoomUser;
import com.talvetra.momo.quickchat.videoOrderRoom.common.OrderRoomConfig;
import com.talvetra.momo.quickchat.videoOrderRoom.status.OrderRoomBusyState;

import info.xudshen.android.appasm.AppAssembler;

public class VideoOrderRoomFloatView extends BaseFloatView {
    /**
     * These initializers run after the super constructor, which receives the layout id, has
     * returned.
     */
    private FrameLayout videoContainer = findViewById(R.id.frame_layout);
    private TextView titleText = findViewById(R.id.text);
    private View closeView = findViewById(R.id.action_close);
    private View coverLayout = findViewById(R.id.qchat_float_image_layout);
    private ImageView coverGifImage = findViewById(R.id.qchat_float_gifimage);
    private ImageView coverImage = findViewById(R.id.qchat_float_image);
    /**
     * Both actions lead to the same refresh and are ignored when not in a room. Any other action
     * matches no case and does nothing.
     */
    BroadcastReceiver roomChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "action.qchat_order.room.list.change":
                case "action.qchat_order.room.host.status.change":
                    if (!OrderRoomConfig.getInstance().isInRoom()) {
                        return;
                    }
                    refreshVideo();
                    break;
            }
        }
    };

    public VideoOrderRoomFloatView(Context paramContext) {
        super(paramContext, R.layout.layout_qchat_order_room_float);
        closeView.setVisibility(View.VISIBLE);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The room is left only when room info exists, but release is called either way.
                VideoOrderRoomInfo currentRoom = OrderRoomConfig.getInstance().getRoomInfo();
                if (currentRoom != null) {
                    OrderRoomConfig.getInstance().leaveRoom(currentRoom.getRoomId(), 1);
                }
                OrderRoomConfig.getInstance().release();
            }
        });
    }

    /**
     * Falls back to the cover when there is no host, the host has no video state, the host's video
     * is closed, or no view exists for the seat. Only this seat path calls onVideoViewAttached
     * after adding the view.
     */
    private void showSeatVideo(int seatIndex) {
        VideoOrderRoomUser currentUser = OrderRoomConfig.getInstance().getHostUser();
        View videoView = OrderRoomConfig.getInstance().getSeatVideoView(seatIndex);
        if (currentUser == null || currentUser.getVideoState() == null || currentUser.getVideoState().isVideoClosed() || videoView == null) {
            updatePosition();
        } else {
            if (canReplaceVideo(videoView)) {
                // A View can have only one parent, and adding it while it is still attached
                // elsewhere throws, so it is detached from its old parent first.
                if (videoView.getParent() != null) {
                    ((ViewGroup) videoView.getParent()).removeView(videoView);
                }
                videoContainer.removeAllViews();
                videoContainer.addView(videoView, new FrameLayout.LayoutParams(-1, -1));
                OrderRoomConfig.getInstance().onVideoViewAttached();
            }
            // The cover is hidden even when canReplaceVideo refused because the same view is
            // already shown.
            hideCover();
        }
    }

    private boolean isValidVideoUrl(String videoUrl) {
        boolean valid = ServiceHub.isValid(videoUrl);
        return valid;
    }

    /**
     * With no host, the room cover is shown. A cover name ending in "gif" goes to the gif view, so
     * "a.gif" animates while "a.GIF" loads as a static image. With a host, the host's avatar is
     * shown with image type 3.
     */
    private void updatePosition() {
        MDLog.i("QuickChatLog", "showRoomCover");
        coverLayout.setVisibility(View.VISIBLE);
        VideoOrderRoomUser user = OrderRoomConfig.getInstance().getHostUser();
        if (user == null) {
            VideoOrderRoomInfo roomInfo = OrderRoomConfig.getInstance().getRoomInfo();
            if (!StringUtils.isEmpty(roomInfo.getRoomCover()) && roomInfo.getRoomCover().endsWith("gif")) {
                coverImage.setVisibility(View.GONE);
                coverGifImage.setVisibility(View.VISIBLE);
                ImageHelper.displayGif(roomInfo.getRoomCover(), coverGifImage, 0, 0, null);
            } else {
                ImageHelper.displayImage(roomInfo.getRoomCover(), 18, coverImage, false);
                coverImage.setVisibility(View.VISIBLE);
                coverGifImage.setVisibility(View.GONE);
            }
        } else {
            coverImage.setVisibility(View.VISIBLE);
            coverGifImage.setVisibility(View.GONE);
            ImageHelper.displayImage(user.getAvatar(), 3, coverImage, false);
        }
    }

    private void hideCover() {
        MDLog.i("QuickChatLog", "hideCover");
        coverLayout.setVisibility(View.GONE);
    }


    /**
     * Checks run in order. A missing host, a missing video state or a busy room shows the cover.
     * Otherwise a valid video url selects the seat video, and anything else selects the host
     * video.
     */
    private void refreshVideo() {

        VideoOrderRoomUser user = OrderRoomConfig.getInstance().getHostUser();
        if (user == null || user.getVideoState() == null || isBusy()) {
            updatePosition();
            return;
        }
        if (isValidVideoUrl(user.getVideoUrl())) {
            showSeatVideo(user.getSeatIndex());
        } else {
            showHostVideo();
        }
    }

    private boolean isBusy() {
        OrderRoomBusyState busyState = OrderRoomConfig.getInstance().getBusyState();
        // A missing busy state counts as not busy.
        if (busyState != null) {
            return busyState.isBusy();
        }
        return false;
    }

    private void showHostVideo() {
        VideoOrderRoomUser user = OrderRoomConfig.getInstance().getHostUser();
        if (user == null) {
            return;
        }
        // The host video is used only when its state is open and not closed; any other state shows
        // the cover.
        if (user.getVideoState() != null && user.getVideoState().isVideoOpen() && !user.getVideoState().isVideoClosed()) {
            View videoView = OrderRoomConfig.getInstance().getHostVideoView(user.getSeatIndex());
            if (videoView == null) {
                updatePosition();
            } else {
                // A refusal means the view is already the container's first child, so it is left
                // in place and only the cover is hidden.
                if (canReplaceVideo(videoView)) {
                    if (videoView.getParent() != null) {
                        ((ViewGroup) videoView.getParent()).removeView(videoView);
                    }
                    videoContainer.removeAllViews();
                    videoContainer.addView(videoView, new FrameLayout.LayoutParams(-1, -1));
                }
                hideCover();
            }
        } else {
            updatePosition();
        }
    }

    private String getTaskTag() {
        // The hash code gives each instance its own tag; onDetachedFromWindow uses it to cancel
        // this view's tasks.
        return String.valueOf(hashCode());
    }

    private void openRoomActivity() {
        Context context = getContext();
        // The view's own context is used if it is an Activity; otherwise the top activity replaces
        // it when one is reported. If there is none, the original non-Activity context is kept.
        if (!(context instanceof Activity)) {
            if (((AppInfoService) AppAssembler.getService(AppInfoService.class)).getTopActivity() != null) {
                context = ((AppInfoService) AppAssembler.getService(AppInfoService.class)).getTopActivity();
            }
        }
        if (context == null) {
            return;
        }
        VideoOrderRoomInfo roomInfo = OrderRoomConfig.getInstance().getRoomInfo();
        if (roomInfo == null) {
            return;
        }
        Intent intent = new Intent(context, QuickChatVideoOrderRoomActivity.class);
        intent.addFlags(603979776);
        intent.putExtra("EXTRA_ROOM_ID", OrderRoomConfig.getInstance().getRoomInfo().getRoomId());
        // A non-Activity context gets FLAG_ACTIVITY_NEW_TASK, which Android requires to start an
        // activity from outside an Activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onFloatClick() {
        super.onFloatClick();
        MDLog.i("QuickChatLog", "showVideoChat");
        // Outside a room the click does nothing. Inside one, the video is refreshed and then the
        // config is told the float view is shown.
        if (!OrderRoomConfig.getInstance().isInRoom()) {
            return;
        }
        refreshVideo();
        OrderRoomConfig.getInstance().onFloatViewShown();
    }

    protected boolean canReplaceVideo(View paramView) {
        // The first check counts this view's own children, not the container's. After that, the
        // container's first child is compared. An empty container gives a null child, so a
        // non-null view gets true. The same view gets false. An old SurfaceView or TextureView is
        // removed before returning true.
        if (getChildCount() <= 0) {
            return true;
        }
        View childAt = videoContainer.getChildAt(0);
        if (paramView != null && paramView == childAt) {
            MDLog.d("OrderRoomTag", "identical video view");
            return false;
        }
        // Drop the previous video surface before a new one is added
        if (childAt instanceof SurfaceView || childAt instanceof TextureView) {
            MDLog.w("OrderRoomTag", "remove last video view");
            videoContainer.removeViewAt(0);
        }
        return true;
    }

    @Override
    public void handleClick() {
        super.handleClick();
        openRoomActivity();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        intentFilter.addAction("action.qchat_order.room.list.change");
        intentFilter.addAction("action.qchat_order.room.host.status.change");
        // The receiver is registered on every attach and unregistered on every detach, so the two
        // stay paired across re-attachment.
        LocalBroadcastManager.getInstance(ServiceHub.getContext()).registerReceiver(roomChangeReceiver, intentFilter);
    }

    @Override
    protected void onDetachedFromWindow() {
        LocalBroadcastManager.getInstance(ServiceHub.getContext()).unregisterReceiver(roomChangeReceiver);
        // Tasks tagged with this view are cancelled before the superclass detach runs.
        TaskUtils.cancelByTag(getTaskTag());
        super.onDetachedFromWindow();
    }

    public void setTitleText(CharSequence title) {
        titleText.setText(title);
    }
}
