package com.syteVio.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Test support: the stub server on app.txt's port, and waiting for what OkHttp posts back. */
public class Stub {
    public static StubServer up() {
        StubServer server = new StubServer("stubs/catalogue.json", 8087);
        server.start();
        return server;
    }

    /** Opens the app as a user does: main reads app.txt, then index opens with this system text. */
    public static index openIndex(String system) {
        Robolectric.buildActivity(main.class).create();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), index.class).putExtra("system", system);
        return Robolectric.buildActivity(index.class, intent).setup().get();
    }

    /** Runs the main looper until done holds, or fails after ten seconds. */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
