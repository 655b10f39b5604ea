/*
 * Describes a navigable screen by an id, an activity class, a fragment class and a title resource,
 * plus an optional Bundle of arguments. getStartIntent builds an explicit Intent for the activity
 * class. It merges the stored arguments first and any caller extras second. setArguments can
 * replace the bundle after construction and returns this for chaining. The bundle is the only
 * field that can change.
 */
package com.melriro.telematics.screens.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

public class TelematicsScreen
{

    public @IdRes final int screenId;
    public final Class<? extends Activity> activityClass;
    public final Class<? extends Fragment> fragmentClass;
    public @StringRes final int screenTitle;
    /**
     * Stored as given; while it is null, getStartIntent adds no stored extras.
     */
    @Nullable
    private Bundle arguments;

    public TelematicsScreen(@IdRes final int screenId,
                            final Class<? extends Activity> activityClass,
                            final Class<? extends Fragment> fragmentClass,
                            @StringRes final int screenTitle)
    {
        this(
                screenId,
                activityClass,
                fragmentClass,
                screenTitle,
                null);
    }

    public TelematicsScreen(@IdRes final int screenId,
                            final Class<? extends Activity> activityClass,
                            final Class<? extends Fragment> fragmentClass,
                            @StringRes final int screenTitle,
                            @Nullable final Bundle arguments)
    {
        this.screenId = screenId;
        this.activityClass = activityClass;
        this.fragmentClass = fragmentClass;
        this.screenTitle = screenTitle;
        this.arguments = arguments;
    }

    @Nullable
    public Bundle getArguments()
    {
        return arguments;
    }

    @NonNull
    public Intent getStartIntent(@NonNull final Context context,
                                 @Nullable final Bundle extras)
    {
        // The fragment class plays no part here; the intent targets the activity class only.
        final Intent intent = new Intent(
                context,
                activityClass);
        // Stored arguments go in before the caller's extras, so Intent.putExtras lets a key
        // present in both end with the extras value. For example, arguments {"id"=1} and extras
        // {"id"=2} give an intent whose "id" is 2.
        if (arguments != null)
        {
            intent.putExtras(arguments);
        }
        if (extras != null)
        {
            intent.putExtras(extras);
        }
        return intent;
    }

    /**
     * Passing null clears the arguments; returning this allows calls such as
     * screen.setArguments(b).getStartIntent(context, null).
     */
    public TelematicsScreen setArguments(Bundle args)
    {
        this.arguments = args;
        return this;
    }

}
