/*
 * Gives each test a newly registered SposService that answers the SDK's bind intent, and a
 * SposManager already initialised against it. Init callbacks are recorded as strings in
 * initResults. destroy runs after every test so that the next test's init binds again.
 */
package com.dalrorel.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dalrorel.sdk.imp.SposManager;
import com.dalrorel.sdk.interfac.Spos;
import com.dalrorel.service.SposService;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Connects SposManager to the stand-in device service before each test and destroys it after. */
@RunWith(RobolectricTestRunner.class)
public abstract class SposTestBase {
    protected Application app;
    protected SposService service;
    protected final SposManager spos = SposManager.getInstance();
    protected final List<String> initResults = new ArrayList<>();
    /**
     * Records "onInitOk" or "onError " plus the code. Device errors also arrive here, so tests
     * compare the last entry against codes such as ERROR_NOT_SUPPORT.
     */
    protected final Spos.OnInitListener initListener = new Spos.OnInitListener() {
        @Override
        public void onInitOk() {
            initResults.add("onInitOk");
        }

        @Override
        public void onError(String err) {
            initResults.add("onError " + err);
        }
    };

    @Before
    public void connect() {
        app = RuntimeEnvironment.getApplication();
        service = SposService.register(app);
        spos.init(app, initListener);
        // Init reports through the main looper, so draining it here makes initResults hold the
        // outcome before the test body runs.
        idle();
    }

    @After
    public void destroy() {
        spos.destroy();
    }

    /**
     * Runs every task queued on the Robolectric main looper; callbacks posted there are seen only
     * after this.
     */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
