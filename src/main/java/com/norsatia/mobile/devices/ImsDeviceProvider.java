package com.norsatia.mobile.devices;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Interface defining a device provider
 */
public interface ImsDeviceProvider {

    /**
     * Obtains a list of provided device handlers.
     *
     * @return Obtains a list of provided device handlers.
     */
    @NonNull
    List<ImsDeviceHandler> getHandlers();

    /**
     * Obtains the provider name.
     *
     * @return The provider name.
     */
    @NonNull
    String getProviderType();
}
