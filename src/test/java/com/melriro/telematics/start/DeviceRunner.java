/*
 * The test runner of the start command (test code, not part of the app): Robolectric's, with the app's own classes
 * instrumented, so that they read the phone's clock where they read the time (DeviceClock, DeviceClockInterceptor).
 * The host's classes (this package, the host shadows and the trip host) keep this machine's clock.
 */
package com.melriro.telematics.start;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Interceptor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DeviceRunner extends RobolectricTestRunner {
    /** The packages of the app's sources (src/main/java). */
    private static final String[] APP = {"com.melriro.", "com.norsatia."};
    private static final String[] HOST = {"com.melriro.telematics.start.", "com.melriro.globaltrackingalgorithm.host."};

    public DeviceRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        InstrumentationConfiguration.Builder builder = new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method));
        for (String name : APP) {
            builder.addInstrumentedPackage(name);
        }
        for (String name : HOST) {
            builder.doNotInstrumentPackage(name);
        }
        builder.doNotInstrumentClass("com.melriro.telematics.tripdetection.TripHostApplication");
        // instrumented, its default-arguments constructor's local-variable table holds duplicates the JVM refuses
        // (ClassFormatError when the challenges' tooltip opens); it reads no clock
        builder.doNotInstrumentClass("com.melriro.telematics.labs.challenges.ArrowBubbleShape");
        return builder.build();
    }

    @Override
    protected Collection<Interceptor> findInterceptors() {
        List<Interceptor> interceptors = new ArrayList<>(super.findInterceptors());
        interceptors.add(new DeviceClockInterceptor());
        return interceptors;
    }
}
