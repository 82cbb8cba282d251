/*
 * Declares moment action names for deletion, viewing, presents, publishing states, draft removal
 * and view counts, all prefixed by the app's action prefix. The constructor registers seven of the
 * nine in one call.
 */
package com.talvetra.momo.android.broadcast;

import android.content.Context;

import com.talvetra.framework.base.BaseReceiver;
import com.talvetra.momo.util.AppEnvironment;

public class RefreshMomentReceiver extends BaseReceiver{
	public final static String deleteMomentAction = AppEnvironment.instance.getActionPrefix() + ".action.moment.delete";
	/**
	 * Not among the registered actions, so instances do not list it.
	 */
	public final static String watchFromProfileAction = AppEnvironment.instance.getActionPrefix() + ".action.moment.watch.from.profile";
	public final static String clearPresentsAction = AppEnvironment.instance.getActionPrefix() + ".action.moment.clear.presents";
	public final static String publishingAction = AppEnvironment.instance.getActionPrefix() + ".action.moment.publish.ing";
	public final static String publishSuccessAction = AppEnvironment.instance.getActionPrefix() + ".action.moment.publish.success";
	public final static String publishFailedAction = AppEnvironment.instance.getActionPrefix() + ".action.moment.publish.failed";
	/**
	 * Also left out of registration, unlike the success and failed publish actions.
	 */
	public final static String publishCanceledAction = AppEnvironment.instance.getActionPrefix() + ".action.moment.publish.canceled";
	public final static String draftDeleteAction = AppEnvironment.instance.getActionPrefix() + ".action.moment.draft.delete";
	public final static String refreshViewCountAction = AppEnvironment.instance.getActionPrefix() + ".action.moment.refresh.inc.viewcount";
	
	public RefreshMomentReceiver(Context context) {
	    super(context);
	    // Publishing, failed and success are registered together with the others; a new action
	    // field needs an entry here to be heard.
	    registerActions(deleteMomentAction, clearPresentsAction, publishingAction, 
	    		publishFailedAction, publishSuccessAction, draftDeleteAction, refreshViewCountAction);
	}

}
