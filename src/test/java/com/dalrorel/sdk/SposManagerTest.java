/*
 * Tests the SposManager lifecycle: the init done in SposTestBase yields one onInitOk, and a null
 * context reports ERROR_CONTEXT. After destroy disconnects the printer, a second init succeeds
 * again.
 */
package com.dalrorel.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalrorel.sdk.imp.SposManager;

import org.junit.Test;

import java.util.Arrays;

public class SposManagerTest extends SposTestBase {

    @Test
    public void initConnectsToTheDeviceService() {
        assertEquals(Arrays.asList("onInitOk"), initResults);
        assertTrue(spos.isInit());
    }

    @Test
    public void nullContextReportsErrorContext() {
        spos.init(null, initListener);
        idle();
        assertEquals("onError " + SposManager.ERROR_CONTEXT, initResults.get(initResults.size() - 1));
    }

    @Test
    public void destroyDisconnectsThePrinterAndInitBindsAgain() {
        spos.openPrinter();
        spos.destroy();
        // The disconnect line names the app's package, matching the connect that openPrinter made.
        assertEquals("disconnect " + app.getPackageName(), service.paper.get(service.paper.size() - 1));

        spos.init(app, initListener);
        idle();
        assertEquals(Arrays.asList("onInitOk", "onInitOk"), initResults);
    }
}
