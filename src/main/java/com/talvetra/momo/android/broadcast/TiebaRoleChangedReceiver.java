/*
 * Declares the tieba role-changed action from the action prefix; with no constructor, nothing
 * registers it here.
 */
package com.talvetra.momo.android.broadcast;

import com.talvetra.framework.base.BaseReceiver;
import com.talvetra.momo.util.AppEnvironment;

/**
 * 角色变更广播
 */
public class TiebaRoleChangedReceiver extends BaseReceiver {

	public final static String tiebaRoleChangedAction = AppEnvironment.instance.getActionPrefix() + ".action.tieba.rolechanged";
	
}
