/*
 * Holds one video super-room profile action name from the app channel; the class has no
 * constructor and registers nothing itself.
 */
package com.talvetra.momo.android.broadcast;

import com.talvetra.framework.base.BaseReceiver;
import com.talvetra.momo.MomoUtils;

/**
 * 详细资料界面 视频超级房 刷新
 */
public class ReflushVChatSuperRoomProfileReceiver extends BaseReceiver {
    public final static String vchatSuperRoomReflushAction = MomoUtils.getAppChannel() + ".action.vchat.super.room.reflush";
    
}
