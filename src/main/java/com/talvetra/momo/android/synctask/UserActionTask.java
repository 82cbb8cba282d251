/*
 * Base for dialog tasks that act on another user; it holds the owner activity, both users, the
 * UserService and a finish listener. Its executeTask returns null, so subclasses override it for
 * their network call. Afterwards they call removeLocalFriend and removeLocalFan to update local
 * relation data and notify FriendListReceiver listeners. Both helpers read targetUser.momoid, so
 * targetUser must not be null.
 */
package com.talvetra.momo.android.synctask;

import android.app.Activity;
import android.content.Intent;

import com.talvetra.framework.task.BaseDialogTask;
import com.talvetra.momo.android.broadcast.FriendListReceiver;
import com.talvetra.momo.service.bean.User;
import com.talvetra.momo.service.user.UserService;
import com.talvetra.momo.setting.prefs.RelationCounter;

public class UserActionTask<Input, Progress, Output> extends BaseDialogTask<Input, Progress, Output> {
    public UserActionTask(Activity context, User currentUser, User targetUser, FinishCallback finishListener) {
        super(context);
        this.ownerActivity = context;
        this.currentUser = currentUser;
        this.targetUser = targetUser;
        this.finishListener = finishListener;
        this.userService = UserService.getInstance();
    }

    public UserActionTask(Activity context, User currentUser, User targetUser, FinishCallback finishListener, Input... params) {
        super(context, params);
        this.ownerActivity = context;
        this.currentUser = currentUser;
        this.targetUser = targetUser;
        this.finishListener = finishListener;
        this.userService = UserService.getInstance();
    }

    protected Activity ownerActivity;
    protected User currentUser;
    protected User targetUser;
    protected UserService userService;
    /**
     * Both constructors overwrite this no-op default with their argument, so passing null leaves
     * the field null; ReportUserTask checks for null before calling it.
     */
    protected FinishCallback finishListener = new FinishCallback() {
        @Override
        public void finishDo() {
        }
    };

    public interface FinishCallback {
        public void finishDo();
    }

    @Override
    protected Output executeTask(Input... params) throws Exception {
        return null;
    }

    protected void removeLocalFriend() {
        User friendTarget = this.userService.findFriend(this.targetUser.momoid);
        if (friendTarget != null) {
            this.userService.removeFriend(friendTarget.momoid);
            // The friend total is decreased only while it is positive, so it never goes below
            // zero.
            if (RelationCounter.getTotalFriends() > 0) {
                RelationCounter.setTotalFriends(RelationCounter.getTotalFriends() - 1);
            }
            // The broadcast carries the removed id and the counter values read after the update.
            Intent intent = new Intent(FriendListReceiver.removeFriendAction);
            intent.putExtra("key_momoid", targetUser.momoid);
            intent.putExtra("newfollower", RelationCounter.getNewFollowerCount());
            intent.putExtra("followercount", RelationCounter.getFollowerCount());
            intent.putExtra("total_friends", RelationCounter.getTotalFriends());
            FriendListReceiver.broadcast(intent);
        }
    }

    protected void removeLocalFan() {
        User friendTarget = this.userService.findFans(this.targetUser.momoid);
        if (friendTarget != null) {
            this.userService.removeFans(friendTarget.momoid);
        }
        // Unlike removeLocalFriend, this broadcast is sent even when the user was not a fan.
        Intent intent = new Intent(FriendListReceiver.removeFanAction);
        intent.putExtra("key_momoid", targetUser.momoid);
        intent.putExtra("newfollower", RelationCounter.getNewFollowerCount());
        intent.putExtra("followercount", RelationCounter.getFollowerCount());
        intent.putExtra("total_friends", RelationCounter.getTotalFriends());
        FriendListReceiver.broadcast(intent);
    }
}
