package com.talvetra.momo.agora.mr.conflict;

import com.talvetra.mmutil.toast.Toaster;
import com.talvetra.momo.agora.mr.conflictHelper.VideoConflictConfig;
import com.talvetra.momo.group.audio.manager.GroupAudioManager;
import com.talvetra.momo.group.audio.presentation.view.floatwindow.GroupAudioFloatWindow;

public class GroupAudioConflict implements ConflictStrategy {
    @Override
    public boolean checkConflict(VideoConflictConfig.BusinessType businessType, boolean showToast) {
        return checkGroupAudioBusy(showToast);
    }

    @Override
    public boolean isBusy() {
        return GroupAudioFloatWindow.isShowing();
    }

    @Override
    public void stop() {

        // The float window is closed only while the manager is active; otherwise stop does
        // nothing.
        if(GroupAudioManager.getInstance().isActive()){
            GroupAudioFloatWindow.close(true);
        }
    }

    /**
     * A float window shown without having joined is not a conflict: the window is closed and false
     * returned. Once joined, the check always blocks, and toasts when showToast is set.
     */
    private boolean checkGroupAudioBusy(boolean showToast) {
        if(!GroupAudioManager.getInstance().isJoined()){
            // not in group audio: only close its float window, no conflict
            if(GroupAudioFloatWindow.isShowing()){
                GroupAudioFloatWindow.close(true);
                return false;
            }
        } else if(GroupAudioManager.getInstance().isJoined()) {
            if(showToast){
                Toaster.show("需要先退出群语音，才能使用该功能");
            }
            return true;
        }
        return false;
    }
}
