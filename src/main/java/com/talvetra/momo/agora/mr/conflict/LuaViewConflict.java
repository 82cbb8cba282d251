/*
 * Blocks every business type while LuaGameState.isGaming is set, with an optional toast. The check
 * ignores the requested type, and isBusy and stop do not read the game state.
 */
package com.talvetra.momo.agora.mr.conflict;

import com.talvetra.mmutil.toast.Toaster;
import com.talvetra.momo.agora.mr.conflictHelper.VideoConflictConfig;
import com.talvetra.momo.luaview.lt.LuaGameState;

public class LuaViewConflict implements ConflictStrategy {
    @Override
    public boolean isBusy() {
        return false;
    }

    @Override
    public boolean checkConflict(VideoConflictConfig.BusinessType businessType, boolean showToast) {
        return checkLuaBusy(showToast);
    }

    @Override
    public void stop() {
    }

    private boolean checkLuaBusy(boolean showToast) {
        if (LuaGameState.isGaming){
            if (showToast) {
                Toaster.show("正在游戏中，功能暂不可用");
            }
            return true;
        }
        return false;
    }
}
