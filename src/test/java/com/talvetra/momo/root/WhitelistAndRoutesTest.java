package com.talvetra.momo.root;

import android.content.Context;

import com.talvetra.android.router.momo.GotoRouter;
import com.talvetra.momo.DomainWhitelistManager;
import com.talvetra.momo.GotoRoutes;

import info.xudshen.android.appasm.AppAssembler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WhitelistAndRoutesTest {

    @Test
    public void whitelistStartsFromDefaultsAndSavesTheServerConfigForTheNextStart() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        DomainWhitelistManager manager = DomainWhitelistManager.getInstance();
        manager.init(app);
        assertTrue(manager.isUrlAllowed("https://m.chatapp.example/page"));
        assertTrue(manager.isUrlAllowed("live.parentco.example/a.png"));
        assertFalse(manager.isUrlAllowed("https://www.elsewhere.example/"));
        assertFalse(manager.isUrlAllowed(null));
        // Excluded hosts win over the whitelisted suffix.
        assertFalse(manager.isUrlAllowed("https://dl.chatapp.example/app.apk"));
        String config = "{\"whitelistEqual\":[\"cdn.partner.example\"]}";
        manager.saveConfig(config);
        File saved = new File(app.getFilesDir(), "cooConfig20180418" + app.getPackageName());
        assertEquals(config, new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void routeGotoRunsTheRegisteredGoto() {
        List<String> params = new ArrayList<>();
        AppAssembler.getService(GotoRouter.class).register(new GotoRouter.Goto() {
            @Override
            public String getAction() {
                return "goto_chat";
            }

            @Override
            public boolean execute(Context context, String param) {
                return params.add(param);
            }
        });
        assertTrue(GotoRoutes.containsRouterPath("goto_chat"));
        assertFalse(GotoRoutes.containsExtraRouterPath(null));
        assertTrue(GotoRoutes.routeGoto("[聊天|goto_chat|10086]"));
        assertFalse(GotoRoutes.routeGoto("[x|goto_unknown|1]"));
        assertEquals(List.of("10086"), params);
    }
}
