/*
 * Robolectric interceptor (test code, not part of the app): in the app's classes, which DeviceRunner has Robolectric
 * instrument, calls to Calendar.getInstance and to java.time's now() read the phone's clock (DeviceClock) instead of
 * this machine's, and a java.util.Timer's schedule(task, delay) waits on that clock. Robolectric already does so for
 * System.currentTimeMillis and nanoTime. Robolectric makes an instance of this class in the sandbox and asks it for
 * the method that takes each call's place.
 */
package com.melriro.telematics.start;

import org.robolectric.internal.bytecode.Interceptor;
import org.robolectric.internal.bytecode.MethodRef;
import org.robolectric.internal.bytecode.MethodSignature;
import org.robolectric.util.Function;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.time.Clock;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.MonthDay;
import java.time.OffsetDateTime;
import java.time.OffsetTime;
import java.time.Year;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class DeviceClockInterceptor extends Interceptor {
    private static final Class<?>[] NOW = {Instant.class, LocalDate.class, LocalTime.class, LocalDateTime.class,
            ZonedDateTime.class, OffsetDateTime.class, OffsetTime.class, Year.class, YearMonth.class, MonthDay.class};

    public DeviceClockInterceptor() {
        super(refs());
    }

    private static MethodRef[] refs() {
        MethodRef[] refs = new MethodRef[NOW.length + 2];
        refs[0] = new MethodRef(Calendar.class, "getInstance");
        refs[NOW.length + 1] = new MethodRef(Timer.class, "schedule");
        for (int i = 0; i < NOW.length; i++) {
            refs[i + 1] = new MethodRef(NOW[i], "now");
        }
        return refs;
    }

    @Override
    public MethodHandle getMethodHandle(String methodName, MethodType type) throws NoSuchMethodException, IllegalAccessException {
        MethodHandles.Lookup lookup = MethodHandles.lookup();
        if (methodName.equals("getInstance")) {
            return lookup.findStatic(DeviceClock.class, "getInstance", type);
        }
        if (methodName.equals("schedule")) {
            // timer.schedule(task, delay) on the phone's clock; the other forms (a date, a period) as they are
            return type.equals(MethodType.methodType(void.class, Timer.class, TimerTask.class, long.class))
                    ? lookup.findStatic(DeviceClock.class, "schedule", type)
                    : lookup.findVirtual(Timer.class, "schedule", type.dropParameterTypes(0, 1));
        }
        // now(), now(ZoneId): the type's now(Clock) with the phone's clock; now(Clock) reads the clock it is given
        MethodHandle withClock = lookup.findStatic(type.returnType(), "now", MethodType.methodType(type.returnType(), Clock.class));
        if (type.parameterCount() == 0) {
            return MethodHandles.filterReturnValue(lookup.findStatic(DeviceClock.class, "clock", MethodType.methodType(Clock.class)), withClock);
        }
        if (type.parameterType(0) == ZoneId.class) {
            return MethodHandles.filterArguments(withClock, 0,
                    lookup.findStatic(DeviceClock.class, "clock", MethodType.methodType(Clock.class, ZoneId.class)));
        }
        return withClock;
    }

    @Override
    public Function<Object, Object> handle(MethodSignature signature) {
        return (theClass, self, params) -> {
            try {
                Class<?>[] types = new Class<?>[signature.paramTypes.length];
                for (int i = 0; i < types.length; i++) {
                    types[i] = Class.forName(signature.paramTypes[i]);
                }
                MethodType type = MethodType.methodType(Class.forName(signature.returnType), types);
                return getMethodHandle(signature.methodName, type).invokeWithArguments(params);
            } catch (Throwable e) {
                throw new IllegalStateException(e);
            }
        };
    }
}
