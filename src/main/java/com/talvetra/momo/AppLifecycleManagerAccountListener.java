/*
 * Finishes the activity this listener was created for when account event 101 arrives, unless that
 * activity should stay open. When KEY_SWITCH_ACCOUNT is set, the main tab, user settings,
 * multi-account card and login pages are kept, as is any activity the outer manager's check
 * accepts. A KickOffActivity is always kept.
 */
package com.talvetra.momo;

import android.app.Activity;
import android.os.Bundle;

import com.talvetra.android.login.multi.view.MultiAccountCardActivity;
import com.talvetra.android.login.router.LoginVerifyRouter;
import com.talvetra.mmutil.task.MainThreadExecutor;
import com.talvetra.moarch.account.AccountManager;
import com.talvetra.momo.common.activity.KickOffActivity;
import com.talvetra.momo.maintab.MaintabActivity;
import com.talvetra.momo.setting.activity.UserSettingActivity;

import java.lang.ref.WeakReference;

class AppLifecycleManagerAccountListener
  implements AccountManager.AccountEventListener
{
  final WeakReference activityRef;
  final Activity activity;
  final AppLifecycleManager outer;

  AppLifecycleManagerAccountListener(AppLifecycleManager paramManager, WeakReference paramWeakReference, Activity paramActivity)
  {
    this.outer = paramManager;
    this.activityRef = paramWeakReference;
    this.activity = paramActivity;
  }
  
  public void onAccountEvent(int paramInt, Bundle paramBundle)
  {
    final Activity localActivity;
    // The weak reference is read first, so the event is ignored once the activity has been
    // collected.
    if ((paramInt == 101) && (localActivity = (Activity)this.activityRef.get()) != null)
    {
      if ((paramBundle.getBoolean("KEY_SWITCH_ACCOUNT")) && ((MaintabActivity.class.isInstance(localActivity)) || (UserSettingActivity.class.isInstance(localActivity)) || (MultiAccountCardActivity.class.isInstance(localActivity)) || ((LoginVerifyRouter)info.xudshen.android.appasm.a_2.a(LoginVerifyRouter.class)).isLoginPage(localActivity.getClass().getName()) || AppLifecycleManager.access$5300(this.outer, localActivity))) {
        return;
      }
      if (KickOffActivity.class.isInstance(localActivity)) {
        return;
      }
      if (!this.activity.isFinishing()) {
        // The finish runs later on the main thread, tagged with the activity's hash code. It
        // checks isFinishing again because the activity may have closed in between.
        MainThreadExecutor.post(Integer.valueOf(this.activity.hashCode()), new Runnable()
        {
          public void run()
          {
            if (!localActivity.isFinishing()) {
              localActivity.finish();
            }
          }
        });
      }
    }
  }
}
