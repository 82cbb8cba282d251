/*
 * Checks live playback against other features, picking the check by business type. COMMON looks at
 * the floating video player. A fixed list of game, audio and certification types looks at live and
 * radio playback. Every other type never conflicts. checkLiveBusy is static and needs no instance.
 */
package com.talvetra.momo.agora.mr.conflict;

import com.talvetra.mmutil.toast.Toaster;
import com.talvetra.molive.media.player.PlayerStateManager;
import com.talvetra.molive.media.player.videofloat.VideoFloatManager;
import com.talvetra.momo.agora.mr.conflictHelper.VideoConflictConfig;

public class MediaPlayerConflict implements ConflictStrategy {

    @Override
    public boolean isBusy() {
        return false;
    }

    @Override
    public boolean checkConflict(VideoConflictConfig.BusinessType businessType, boolean showToast) {
        switch (businessType) {
            case COMMON:
                return checkFloatVideoBusy(showToast);
            case CERTIFY:
            case GAME_MAHJONG:
            case UNI_FM:
            case DIANDIAN_QUESTION_MATCH:
            case GAME_YOYO:
            case GAME:
            case GAME_CHESS_PLAY:
            case NEARBY_AUDIO:
            case GAME_NEW_WOLF:
                return checkLiveBusy(showToast);
            default:
                return false;
        }
    }

    @Override
    public void stop() {

    }

    /**
     * Live is tested before radio, so when both are playing the live message is shown and the
     * radio state is never read.
     */
    public static boolean checkLiveBusy(boolean showToast) {
        if (PlayerStateManager.getInstance().isLivePlaying()) {
            if (showToast) {
                Toaster.show("需要先退出直播，才能使用该功能");
            }
            return true;
        }
        if (PlayerStateManager.getInstance().isRadioPlaying()) {
            if (showToast) {
                Toaster.show("需要先退出电台，才能使用该功能");
            }
            return true;
        }
        return false;
    }

    private boolean checkFloatVideoBusy(boolean showToast) {
        // With no float view there is nothing playing in a float window, so the check reports no
        // conflict.
        if (VideoFloatManager.getInstance().getFloatView() != null) {
            if (VideoFloatManager.getInstance().getFloatView().isPlaying()) {
                if (showToast) {
                    Toaster.show("需要先退出直播，才能使用该功能");
                }
                return true;
            }
        }
        return false;
    }
}
