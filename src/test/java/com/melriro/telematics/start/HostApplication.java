/*
 * The device's part around the app's Application class (test code, not part of the app). Before a device
 * runs Application.onCreate, the process is new (no Koin yet; Robolectric keeps static state between the
 * tests of one sandbox), the settings file is in place (here: config.properties pointing at the stand-in
 * servers, when a base URL is set), and the manifest's content providers exist: the init provider and
 * androidx.startup's. Robolectric creates no content provider by itself, so they are created here, in
 * manifest order. WorkManager's initializer, which the manifest leaves out, runs here as well (its work runs in
 * this, the app's default process), the phone is online on a validated network, and TLS trusts the JVM's
 * certificates as a device trusts its platform's.
 * Use: @Config(application = HostApplication.class).
 */
package com.melriro.telematics.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.melriro.telematics.AllianzTelematicsApplication;

import org.koin.core.context.DefaultContextExtKt;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import stubserver.StubConfig;

import java.lang.reflect.Field;
import java.util.List;


public class HostApplication extends AllianzTelematicsApplication {
    /** Base URL of the stand-in servers that config.properties points the app at; null writes none. */
    public static volatile String backendUrl;
    /** Set when the app's code ended its process (System.exit); DeviceHost then starts the app again. */
    public static volatile boolean processEnded;

    @Override
    public void onCreate() {
        // A device trusts the platform's certificate store. The JVM's is a PKCS12 file without a password,
        // which the provider the app puts first (FNOLManager's BouncyCastle) cannot open; read as JKS, the
        // JDK opens it itself.
        System.setProperty("javax.net.ssl.trustStoreType", "JKS");
        DefaultContextExtKt.stopKoin();
        try {
            if (backendUrl != null) {
                StubConfig.write(getFilesDir(), backendUrl);
            }
            installContentProviders(this);
        } catch (Exception e) {
            throw new IllegalStateException("device start failed", e);
        }
        validatedNetwork(this);
        // the system creates a bound service of the app's own and hands its binder to the client (here, the crash
        // reporter's session service; Robolectric's default hands a null binder)
        System.setProperty("robolectric.bindRealServices", "true");
        initWorkManager(this);
        ProcessImportance.follow(this);
        initTinylog();
        endProcessOnExit();
        // the device's key store (the app keeps its encryption keys there)
        com.melriro.telematics.labs.TestAndroidKeyStore.INSTANCE.install();
        // An exception on a background thread ends that thread, as on a JVM; with no default handler to hand
        // it on to, the crash reporter the app starts would end the JVM that hosts the tests (System.exit(1)).
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
                System.err.println("Exception in thread \"" + thread.getName() + "\"");
                e.printStackTrace();
            });
        }
        super.onCreate();
    }

    /**
     * What System.exit from the app's code throws here instead of ending the JVM that hosts the tests: a
     * cancellation, so that the coroutine the call runs in ends quietly, as the process would, and no crash
     * handler takes it for a crash.
     */
    public static class ProcessEnded extends java.util.concurrent.CancellationException {
        ProcessEnded(int status) {
            super("the app ended its process (System.exit(" + status + "))");
        }
    }

    /**
     * On a device, System.exit ends the app's process and the system starts the activity it asked for in a new
     * one. Here an exit from the app's code is refused (the calling code stops there) and noted for the host.
     */
    static void endProcessOnExit() {
        if (System.getSecurityManager() != null) {
            return;
        }
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkPermission(java.security.Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                if (StackWalker.getInstance().walk(frames -> frames.anyMatch(f -> f.getClassName().startsWith("com.melriro.")
                        && !f.getClassName().startsWith("com.melriro.telematics.start.")))) {
                    processEnded = true;
                    throw new ProcessEnded(status);
                }
            }
        });
    }

    /** A new process has not configured tinylog yet: the configuration an earlier test of the sandbox froze is opened again. */
    static void initTinylog() {
        try {
            Field frozen = org.tinylog.configuration.Configuration.class.getDeclaredField("frozen");
            frozen.setAccessible(true);
            frozen.setBoolean(null, false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A phone online: its mobile data network reaches the internet and is validated. Robolectric's is only
     * connected, and WorkManager runs no work that needs a network until the network is validated.
     */
    static void validatedNetwork(Application app) {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
    }

    /**
     * The app's first start takes the settings file for a changed portal address and logs out in the
     * background (LogoutTask, then its LogoutJob); a user logs in after that has run its course (at most 5 s).
     */
    public static void awaitStartLogout(Application app) {
        long end = System.currentTimeMillis() + 5_000;
        try {
            while (System.currentTimeMillis() < end) {
                List<WorkInfo> logout = WorkManager.getInstance(app).getWorkInfosByTag("logout_job").get();
                if (!logout.isEmpty() && logout.stream().allMatch(w -> w.getState().isFinished())) {
                    return;
                }
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A new process has no WorkManager yet: the one an earlier test of the sandbox made is dropped. */
    static void initWorkManager(Application app) {
        // A device's package manager names the app's process after its package (the manifest names none);
        // Robolectric leaves the name empty, and WorkManager runs no work in what it takes for another process.
        app.getApplicationInfo().processName = app.getPackageName();
        try {
            for (String name : new String[] {"sDefaultInstance", "sDelegatedInstance"}) {
                Field field = WorkManagerImpl.class.getDeclaredField(name);
                field.setAccessible(true);
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // its clock is the phone's (DeviceClock), as WorkManager's on a device reads the one the app reads
        WorkManager.initialize(app, new Configuration.Builder().setClock(DeviceClock::currentTimeMillis).build());
    }

    static void installContentProviders(Application app) throws Exception {
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA);
        if (info.providers == null) {
            return;
        }
        for (ProviderInfo providerInfo : info.providers) {
            ContentProvider provider = (ContentProvider) Class.forName(providerInfo.name).getDeclaredConstructor().newInstance();
            provider.attachInfo(app, providerInfo);
            for (String authority : providerInfo.authority.split(";")) {
                ShadowContentResolver.registerProviderInternal(authority, provider);
            }
        }
    }
}
