package com.talvetra.momo;

import android.content.Intent;
import android.os.Looper;

import com.talvetra.android.router.momo.AppConfigRouter;
import com.talvetra.android.router.momo.GotoRouter;
import com.talvetra.framework.storage.kv.KV;
import com.talvetra.momo.agora.mr.LivePlayerStateTracker;
import com.talvetra.momo.android.broadcast.LiveStatusReceiver;
import com.talvetra.momo.android.synctask.DeviceIdSyncTask;
import com.talvetra.momo.mulog.MULog;
import com.talvetra.momo.personalprofile.activity.PersonalProfileActivity;
import com.talvetra.momo.personalprofile.gotos.ProfilePageGoto;
import com.talvetra.momo.util.MomoKit;
import com.talvetra.momo.util.teenmode.TeenModeHelper;

import info.xudshen.android.appasm.AppAssembler;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start's jobs, run through MomoApplication2 as Robolectric creates it from the manifest. */
@RunWith(RobolectricTestRunner.class)
public class AppBootstrapTest {

    @Test
    public void applicationRegistersItsConfigHandlers() throws Exception {
        AppConfigRouter router = AppAssembler.getService(AppConfigRouter.class);
        router.dispatch(AppConfigRouter.Type.V2, new JSONObject()
                .put("37", new JSONObject().put("profile_live_star_min_level", 5))
                .put("804", new JSONObject().put("switch", 1)));
        router.dispatch(AppConfigRouter.Type.V1, new JSONObject()
                .put("4000010", new JSONObject().put("user_profile_income", "[1]")));
        assertEquals(5, KV.getInt("mmfile_profile_live_star_min_level", 0));
        // 804 is a V1 handler: a V2 config does not reach it
        assertEquals(-1, KV.getInt("KEY_USER_PROFILE_DEFAULT_TAB", -1));
        assertEquals("[1]", KV.getString("personal_income_list", ""));
    }

    @Test
    public void applicationRegistersTheProfileGotos() {
        GotoRouter router = AppAssembler.getService(GotoRouter.class);
        assertTrue(router.handleGoto("[看看|goto_profile_visitor|1001]"));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PersonalProfileActivity.class.getName(),
                started.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()).getClassName());
        assertEquals("1001", started.getStringExtra(ProfilePageGoto.KEY_MOMOID));
        assertEquals("visitor", started.getStringExtra(ProfilePageGoto.KEY_TAB));
        assertFalse(router.handleGoto("[看看|goto_unknown|1001]"));
    }

    @Test
    public void theStartLoadsTheDomainWhitelist() {
        assertTrue(DomainWhitelistManager.getInstance().isUrlAllowed("https://m.chatapp.example/a.jpg"));
    }

    @Test
    public void theStartTracksTheLivePlayer() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(LiveStatusReceiver.ACTION_PLAYER_START));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(LivePlayerStateTracker.isPlaying);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(LiveStatusReceiver.ACTION_PLAYER_STOP));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(LivePlayerStateTracker.isPlaying);
    }

    @Test
    public void oaidErrorIsLoggedWithItsCode() {
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(MULog.TAG)) {
            logged |= item.msg.equals("momo-basic/Application/OAID_Error extra=" + MomoKit.OAID_ERROR_DEVICE_NOT_SUPPORTED);
        }
        assertTrue(logged);
    }

    @Test
    public void oaidSuccessStartsTheDeviceIdSync() throws Exception {
        MomoKit.onOaidResult("oaid-1", 0);
        for (int i = 0; i < 100 && KV.getString(DeviceIdSyncTask.KEY_DEVICE_OAID, null) == null; i++) {
            Thread.sleep(20);
        }
        assertEquals("oaid-1", KV.getString(DeviceIdSyncTask.KEY_DEVICE_OAID, null));
    }

    @Test
    public void teenModeProvidersAskTeenModeHelperEachTime() {
        assertFalse(MomoKit.isTeenModeOn());
        KV.putValue(TeenModeHelper.KEY_TEEN_MODE_ON, true);
        assertTrue(MomoKit.isTeenModeOn());
        assertFalse(MomoKit.isTeenModeRestricted());
        KV.putValue(TeenModeHelper.KEY_TEEN_MODE_RESTRICTED, true);
        assertTrue(MomoKit.isTeenModeRestricted());
    }
}
