package com.zenbefen.android.factory;

import com.zenbefen.android.factory.util.ConfigureUtils;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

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
        System.clearProperty("backend.data");
        System.setProperty("backend.port", up ? String.valueOf(server.getPort()) : "1");
        ConfigureUtils.init(RuntimeEnvironment.getApplication());
    }

    /** Points the app at a second stand-in whose data file has the given text; up(true) points it back here. */
    public static BackendServer serving(String file, String json) throws IOException {
        Path data = Files.createTempDirectory("data");
        for (File each : new File("stubs/data").listFiles()) {
            Files.copy(each.toPath(), data.resolve(each.getName()));
        }
        Files.write(data.resolve(file), json.getBytes(StandardCharsets.UTF_8));
        System.setProperty("backend.data", data.toString());
        BackendServer other = BackendServer.start(0);
        System.setProperty("backend.port", String.valueOf(other.getPort()));
        ConfigureUtils.init(RuntimeEnvironment.getApplication());
        return other;
    }
}
