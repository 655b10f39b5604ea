/*
 * What a new process of the app starts without (test code, not part of the app). The host runs the app's next
 * process in the same JVM, where the static state of the app's classes would carry over from the process that
 * ended; a device loads the classes anew. HostApplication and TripHostApplication drop the libraries' and the
 * trip manager's; this drops the app's static Koin look-ups, which would keep what the ended process's container
 * handed them (Session's session provider: the new container's provider, which the log-in fills, stayed unseen).
 */
package com.melriro.telematics.start;

import com.melriro.telematics.data.users.Session;
import com.melriro.telematics.network.session.SessionProvider;

import org.koin.java.KoinJavaComponent;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

final class NewProcess {
    private NewProcess() {
    }

    static void forgetStaticState() {
        renewKoinLookup(Session.class, "sessionProvider", SessionProvider.class);
    }

    /** A static `KoinJavaComponent.inject(type)` of [owner] looks up again, in the container the new process starts. */
    private static void renewKoinLookup(Class<?> owner, String name, Class<?> type) {
        try {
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
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
