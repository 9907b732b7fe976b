package com.velrinor.padelbar;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.google.android.material.navigation.NavigationView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import bookingserver.BookingServer;

/**
 * Robolectric as the app's Android host: starts the app as Android would, against the
 * booking-server stand-in on this machine (system properties padelbar.server.url and stub.port).
 */
public class AppHost {

    static {
        // Android's VM name: Retrofit then hands its answers to the main thread, as on a device
        System.setProperty("java.vm.name", "Dalvik");
    }

    private static BookingServer server;

    public static synchronized BookingServer server() throws Exception {
        if (server == null) {
            server = new BookingServer(new File("stubs/data"), Integer.parseInt(System.getProperty("stub.port")));
            server.start();
        }
        return server;
    }

    /** Stops the stand-in, as a server that can't be reached; the next server() starts it again. */
    public static synchronized void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    public static MainActivity launch() throws Exception {
        server();
        return launchWithoutServer();
    }

    public static MainActivity launchWithoutServer() throws Exception {
        // Android creates the manifest's content providers when the app starts; Robolectric waits for a query
        Context context = RuntimeEnvironment.getApplication();
        for (ProviderInfo provider : context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
        }
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** Picks a drawer entry, as a person would. */
    public static void open(MainActivity activity, int destinationId) {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(destinationId, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static NavController nav(MainActivity activity) {
        return Navigation.findNavController(activity, R.id.nav_host_fragment_content_main);
    }

    /** Runs the main looper for a while, as the app's own tasks and server answers come. */
    public static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // the host's clock moves on with real time: frames and delayed tasks run too
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    /** Runs the main looper until the condition holds: server answers arrive on other threads. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // the host's clock moves on with real time: frames and delayed tasks run too
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }
}
