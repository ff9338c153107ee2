package com.zenbefen.android.factory;

import com.zenbefen.android.factory.util.ConfigureUtils;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import standin.backend.BackendServer;

/**
 * The backend stand-in for a test class (a @ClassRule): started on a free port that the app's
 * setting "backend.port" names, stopped after the class.
 */
public class BackendRule extends ExternalResource {
    private BackendServer server;

    @Override
    protected void before() throws Throwable {
        server = BackendServer.start(0);
        System.setProperty("backend.port", String.valueOf(server.getPort()));
    }

    @Override
    protected void after() {
        server.stop();
    }

    public int getPort() {
        return server.getPort();
    }

    /** Points the app's configuration at the stand-in, or at a closed port. */
    public void up(boolean up) {
        System.setProperty("backend.port", up ? String.valueOf(server.getPort()) : "1");
        ConfigureUtils.init(RuntimeEnvironment.getApplication());
    }
}
