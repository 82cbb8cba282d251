package com.talvetra.momo.root;

import com.mm.rifle.Rifle;
import com.mm.rifle.exception.RifleException;
import com.mm.rifle.exception.RifleExceptionType;
import com.momo.xeengine.XELogger;
import com.momo.xeengine.somanager.IXEngineSOLoader;
import com.momo.xeengine.somanager.XEngineSOManager;
import com.talvetra.momo.luaview.xe.config.XEConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class XEngineSetupTest {

    @Test
    public void engineErrorsAreReportedAsLuaExceptionsUnlessSwitchedOff() {
        int before = Rifle.getReported().size();
        XELogger.printError("", "attempt to index a nil value\nstack traceback: main.lua:3");
        RifleException reported = Rifle.getReported().get(before);
        assertEquals(RifleExceptionType.LUA, reported.type);
        assertEquals("default", reported.reason);
        assertEquals("attempt to index a nil value", reported.name);

        XEConfig.Switches.errorReportEnabled = false;
        try {
            XELogger.printError("render", "lost");
        } finally {
            XEConfig.Switches.errorReportEnabled = true;
        }
        XELogger.printError("render", "");
        assertEquals(before + 1, Rifle.getReported().size());
    }

    @Test
    public void engineSoCheckReportsTheFailedLoad() {
        List<String> failed = new ArrayList<>();
        boolean ready = XEngineSOManager.checkEngineSO(new IXEngineSOLoader.LoaderCallback() {
            @Override
            public void onProcess(int state, double progress) {
            }

            @Override
            public void onFailed(String soVersion) {
                failed.add(soVersion);
            }

            @Override
            public void onSuccess() {
            }
        });
        assertFalse(ready);
        assertEquals(List.of(""), failed);
    }
}
