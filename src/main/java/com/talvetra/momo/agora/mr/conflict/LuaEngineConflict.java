/*
 * Reports and resolves a media conflict with the Lua engine through the static
 * LuaMediaState.isMediaBusy flag. The business type is ignored, so every caller gets the same
 * answer. stop does not clear the flag itself. Only when the flag is set, it broadcasts a close
 * event from the native side to the Lua side.
 */
package com.talvetra.momo.agora.mr.conflict;

import com.talvetra.mmutil.StringUtils;
import com.talvetra.mmutil.toast.Toaster;
import com.talvetra.momo.agora.mr.conflictHelper.VideoConflictConfig;
import com.talvetra.momo.globalevent.GlobalEventManager;
import com.talvetra.momo.luaview.LuaMediaState;

public class LuaEngineConflict implements ConflictStrategy {
    @Override
    public boolean isBusy() {
        return LuaMediaState.isMediaBusy;
    }

    @Override
    public boolean checkConflict(VideoConflictConfig.BusinessType businessType, boolean showToast) {
        return checkLuaEngineBusy(showToast);
    }

    @Override
    public void stop() {
        if(LuaMediaState.isMediaBusy){
            String eventName = "CLOSE_LUA_WITH_MEDIA_CONFLICT";

            GlobalEventManager.Event event = new GlobalEventManager.Event(eventName)
                    .src("native")
                    .dst(new String[]{"lua"});
            GlobalEventManager.getInstance().sendEvent(event);
        }
    }

    private boolean checkLuaEngineBusy(boolean showToast) {
        if (LuaMediaState.isMediaBusy) {
            if (showToast) {
                // A non-empty LuaMediaState.busyTip overrides the default toast text; a null or
                // empty tip falls back to the default.
                String msg =StringUtils.isEmpty((CharSequence) LuaMediaState.busyTip)
                        ? "有其他业务在使用通话业务，该功能暂不可用"
                        : LuaMediaState.busyTip;
                Toaster.show(msg);
            }
            return true;
        }
        return false;
    }
}
