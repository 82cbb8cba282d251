/*
 * Runs the block as a task: executeTask calls blockUser, which makes the UserApi request with the
 * target's momoid and the reason and returns true. Failures therefore arrive only as exceptions in
 * onTaskError. onTaskSuccess passes the result on to onBlockResult.
 */
package com.talvetra.momo.android.synctask;

import android.app.Activity;

import com.talvetra.http.exception.HttpBaseException;
import com.talvetra.mmutil.log.Log4Android;
import com.talvetra.mmutil.toast.Toaster;
import com.talvetra.momo.eventbus.DataEvent;
import com.talvetra.momo.globalevent.GlobalEventManager;
import com.talvetra.momo.globalevent.GlobalEventManager.Event;
import com.talvetra.momo.protocol.http.UserApi;
import com.talvetra.momo.service.bean.User;
import com.talvetra.momo.service.sessions.SessionUserCache;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Blocks targetUser on the server. On success it updates local caches and notifies listeners.
 */
public class BlockUserTask extends UserActionTask {
    String reason = null;

    public BlockUserTask(Activity activity, User localUser, User targetUser, String reason, FinishCallback finishDO) {
        super(activity, localUser, targetUser, finishDO);
        this.reason = reason;
    }

    /**
     * Tells lua listeners through GlobalEventManager that the given id was blocked, sending
     * NTF_BLOCK_USER_TOALL from native with the id under the key id.
     */
    public static void postBlockEvent(String momoId) {
        Map<String, String> params = new HashMap<>();
        params.put("id", momoId);

        Event event = new Event("NTF_BLOCK_USER_TOALL")
                .dst(new String[]{"lua"})
                .src("native")
                .msg(params);
        GlobalEventManager.getInstance().sendEvent(event);
    }

    protected Boolean blockUser(String... params) throws Exception {
        UserApi.getInstance().blockUser(targetUser.momoid, reason);
        return true;
    }

    @Override
    protected Object executeTask(Object... params) throws Exception {
        return blockUser();
    }


    @Override
    protected void onTaskSuccess(Object result) {
        onBlockResult((Boolean) result);
    }

    /**
     * Local changes need the target in SessionUserCache. Its relation becomes none and its block
     * time now. It is saved and removed as friend and fan, then the finish listener and the
     * EventBus blocklist event run. The lua event is posted whenever targetUser is non-null,
     * cached or not.
     */
    protected void onBlockResult(Boolean result) {
        if (result) {
            Toaster.show("拉黑成功");
            User cu = SessionUserCache.getUser(targetUser.momoid);
            if (null != cu) {
                cu.relation = "none";
                targetUser.relation = "none";
                cu.blocktime = new Date();

                userService.addBlackUser(cu);
                userService.saveUserSimple(cu);
                removeLocalFriend();
                removeLocalFan();

                if (null != finishListener) {
                    finishListener.finishDo();
                }
                de.greenrobot.event.EventBus.getDefault().post(new DataEvent(".action.blocklist.block.add", targetUser.momoid));
            }
            if (null != this.targetUser) {
                postBlockEvent(targetUser.momoid);
            }
        }
    }

    @Override
    protected void onTaskError(Exception e) {
        Log4Android.getInstance().error(e);
        if (e instanceof HttpBaseException) {
            Toaster.show(e.getMessage());
        } else {
            Toaster.show("拉黑失败");
        }
    }
}
