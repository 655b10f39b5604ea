/*
 * Contract for a component that is initialized with a Context and reports which permissions it
 * still lacks.
 */
package com.melriro.api;

import android.content.Context;

import androidx.annotation.NonNull;

public interface ImsApiManager {
    void initialize(@NonNull final Context context);

    boolean hasPermissions(@NonNull final Context context);

    @NonNull
    String[] getMissingPermissions(@NonNull final Context context);
}
