/*
 * The device's part around the app's Application class (test code, not part of the app). Before a device
 * runs Application.onCreate, the process is new (no Koin yet; Robolectric keeps static state between the
 * tests of one sandbox), the settings file is in place (here: config.properties pointing at the stand-in
 * servers, when a base URL is set), and the manifest's content providers exist: the init provider and
 * androidx.startup's. Robolectric creates no content provider by itself, so they are created here, in
 * manifest order. WorkManager's initializer, which the manifest leaves out, runs here as well, and TLS
 * trusts the JVM's certificates as a device trusts its platform's.
 * Use: @Config(application = HostApplication.class).
 */
package com.melriro.telematics.start;

import android.app.Application;
import android.content.ContentProvider;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.melriro.telematics.AllianzTelematicsApplication;

import org.koin.core.context.DefaultContextExtKt;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import stubserver.StubConfig;

import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;

public class HostApplication extends AllianzTelematicsApplication {
    /** Base URL of the stand-in servers that config.properties points the app at; null writes none. */
    public static volatile String backendUrl;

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
        initWorkManager(this);
        initTinylog();
        goOnline(this);
        super.onCreate();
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

    /** A new process has no WorkManager yet: the one an earlier test of the sandbox made is dropped. */
    static void initWorkManager(Application app) {
        try {
            for (String name : new String[] {"sDefaultInstance", "sDelegatedInstance"}) {
                Field field = WorkManagerImpl.class.getDeclaredField(name);
                field.setAccessible(true);
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        WorkManager.initialize(app, new Configuration.Builder().build());
    }

    /** The device is online: its active network reaches the internet (Robolectric's knows no capabilities). */
    static void goOnline(Application app) {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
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
