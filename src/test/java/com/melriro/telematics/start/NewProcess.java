/*
 * What a new process of the app starts without (test code, not part of the app). The host runs the app's next
 * process in the same JVM, where the static state of the app's classes would carry over from the process that
 * ended; a device loads the classes anew. HostApplication and TripHostApplication drop the libraries' and the
 * trip manager's. Under the start command (DeviceRunner) the app's classes are instrumented by Robolectric, which
 * keeps each class's static initializer: the classes the ended process had initialized start again, their static
 * fields back to their defaults, then their static initializer (enums excepted: the JVM keeps their constants,
 * which do not change). Elsewhere (the tests) only the app's static Koin
 * look-up is renewed, which would keep what the ended process's container handed it (Session's provider: the new
 * container's provider, which the log-in fills, stayed unseen). The ended process's broadcast receivers (registered
 * at run time and with its LocalBroadcastManager) and network callbacks end with it, as on a device.
 */
package com.melriro.telematics.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.melriro.telematics.data.users.Session;
import com.melriro.telematics.network.session.SessionProvider;

import org.koin.java.KoinJavaComponent;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldNode;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

final class NewProcess {
    private static final String[] APP = {"com.melriro.", "com.norsatia."};

    private NewProcess() {
    }

    static void forgetStaticState() {
        try {
            if (!initializeAgain()) {
                renewKoinLookup(Session.class, "sessionProvider", SessionProvider.class);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The ended process's receivers and network callbacks are gone: the new one registers its own. */
    static void forgetRegistrations(Application app) {
        // Robolectric registers the manifest's receivers with the same list: they stay
        Set<String> declared = new HashSet<>();
        try {
            ActivityInfo[] receivers = app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_RECEIVERS).receivers;
            for (ActivityInfo receiver : receivers == null ? new ActivityInfo[0] : receivers) {
                declared.add(receiver.name);
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        Set<BroadcastReceiver> ended = Collections.newSetFromMap(new IdentityHashMap<>());
        for (ShadowApplication.Wrapper registered : shadowOf(app).getRegisteredReceivers()) {
            if (!declared.contains(registered.broadcastReceiver.getClass().getName())) {
                ended.add(registered.broadcastReceiver);
            }
        }
        ended.forEach(app::unregisterReceiver);
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        for (ConnectivityManager.NetworkCallback callback : new ArrayList<>(shadowOf(connectivity).getNetworkCallbacks())) {
            connectivity.unregisterNetworkCallback(callback);
        }
        try {
            Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the static initializers of the app's instrumented classes that were initialized; false when there are none. */
    private static boolean initializeAgain() throws ReflectiveOperationException {
        ClassLoader loader = NewProcess.class.getClassLoader();
        Method isLoaded;
        try {
            isLoaded = loader.getClass().getMethod("isClassLoaded", String.class);
        } catch (NoSuchMethodException e) {
            return false;
        }
        Field theUnsafe = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
        theUnsafe.setAccessible(true);
        sun.misc.Unsafe unsafe = (sun.misc.Unsafe) theUnsafe.get(null);
        boolean any = false;
        for (String name : appClassNames()) {
            if (!(Boolean) isLoaded.invoke(loader, name)) {
                continue;
            }
            Class<?> type = Class.forName(name, false, loader);
            if (!instrumented(type) || type.isEnum() || unsafe.shouldBeInitialized(type)) {
                continue;
            }
            prepareAgain(type);
            try {
                Method initializer = type.getDeclaredMethod("__staticInitializer__");
                initializer.setAccessible(true);
                initializer.invoke(null);
            } catch (NoSuchMethodException e) {
                // no static initializer: the defaults are all
            }
            any = true;
        }
        return any;
    }

    private static boolean instrumented(Class<?> type) {
        for (Field field : type.getDeclaredFields()) {
            if (field.getName().equals("__robo_data__")) {
                return true;
            }
        }
        return false;
    }

    /**
     * The class's static fields back to their defaults, as the JVM prepares a class: those its class file gives a
     * constant value keep it (the JVM set it; the static initializer does not).
     */
    private static void prepareAgain(Class<?> type) throws ReflectiveOperationException {
        ClassNode original = new ClassNode();
        try (InputStream bytes = type.getClassLoader().getResourceAsStream(type.getName().replace('.', '/') + ".class")) {
            new ClassReader(bytes).accept(original, ClassReader.SKIP_CODE);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        for (FieldNode field : original.fields) {
            if ((field.access & Opcodes.ACC_STATIC) != 0 && field.value == null) {
                Field reset = type.getDeclaredField(field.name);
                reset.setAccessible(true);
                reset.set(null, Array.get(Array.newInstance(reset.getType(), 1), 0));
            }
        }
    }

    /** The names of the app's classes, from the folder the build compiled them to. */
    private static List<String> appClassNames() {
        try {
            String session = Session.class.getName().replace('.', '/') + ".class";
            Path root = Paths.get(NewProcess.class.getClassLoader().getResource(session).toURI());
            for (String part : session.split("/")) {
                root = root.getParent();
            }
            List<String> names = new ArrayList<>();
            for (String prefix : APP) {
                Path folder = root.resolve(prefix.replace('.', '/'));
                if (!Files.isDirectory(folder)) {
                    continue;
                }
                try (Stream<Path> files = Files.walk(folder)) {
                    files.map(root::relativize).map(Path::toString).filter(file -> file.endsWith(".class"))
                            .forEach(file -> names.add(file.substring(0, file.length() - 6).replace('/', '.')));
                }
            }
            return names;
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A static `KoinJavaComponent.inject(type)` of [owner] looks up again, in the container the new process starts. */
    private static void renewKoinLookup(Class<?> owner, String name, Class<?> type) throws ReflectiveOperationException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        Object lookup = field.get(null);
        Object fresh = KoinJavaComponent.inject(type);
        for (Class<?> c = lookup.getClass(); c != Object.class; c = c.getSuperclass()) {
            for (Field state : c.getDeclaredFields()) {
                if (!Modifier.isStatic(state.getModifiers()) && !Modifier.isFinal(state.getModifiers())) {
                    state.setAccessible(true);
                    state.set(lookup, state.get(fresh));
                }
            }
        }
    }
}
