/*
 * Describes one entry of a side navigation menu by extending a screen descriptor with an icon, a
 * label, a locked flag and an optional click action. The label is either a string resource or
 * literal text. Every constructor funnels into the nine-argument one, which passes the screen
 * fields to the superclass and stores the rest. Values a shorter constructor leaves out become 0,
 * null or false. An entry built with only an action carries null activity and fragment classes and
 * a screen title of 0.
 */
package com.melriro.telematics.screens.navigation;

import android.app.Activity;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

public class SidenavMenuItem extends TelematicsScreen
{
    public @DrawableRes
    final int icon;
    public final boolean isLocked;
    public final @StringRes
    int menuTextRes;
    /**
     * Literal label text. Only the constructor taking a String sets it, and then menuTextRes is 0;
     * every other constructor leaves it null.
     */
    public final @Nullable
    String menuText;
    /**
     * Null for every constructor except the action-based one and the full one.
     */
    public final View.OnClickListener action;

    /**
     * Copies the screen's id, classes and title, and reuses the title resource as the menu label
     * resource. These six int-typed arguments select the menuTextRes constructor, not the String
     * one, so the icon is 0 and the entry is unlocked.
     */
    public SidenavMenuItem(@NonNull final TelematicsScreen screenInfo) {
        this(screenInfo.screenId,
                screenInfo.activityClass,
                screenInfo.fragmentClass,
                screenInfo.screenTitle,
                screenInfo.screenTitle,
                0);
    }

    /**
     * Literal-text label: menuTextRes is 0, the entry is unlocked and there is no action.
     */
    public SidenavMenuItem(@IdRes final int screenId,
                           final Class<? extends Activity> activityClass,
                           final Class<? extends Fragment> fragmentClass,
                           @StringRes final int screenTitle,
                           @Nullable final String menuText,
                           @DrawableRes final int icon)
    {
        this(
                screenId,
                activityClass,
                fragmentClass,
                screenTitle,
                0,
                menuText,
                icon,
                false,
                null);
    }

    /**
     * Resource label: menuText is null, the entry is unlocked and there is no action.
     */
    public SidenavMenuItem(@IdRes final int screenId,
                           final Class<? extends Activity> activityClass,
                           final Class<? extends Fragment> fragmentClass,
                           @StringRes final int screenTitle,
                           @StringRes final int menuTextRes,
                           @DrawableRes final int icon)
    {
        this(
                screenId,
                activityClass,
                fragmentClass,
                screenTitle,
                menuTextRes,
                null,
                icon,
                false,
                null);
    }

    /**
     * Same as the resource-label constructor, with the locked state chosen by the caller.
     */
    public SidenavMenuItem(@IdRes final int screenId,
                           final Class<? extends Activity> activityClass,
                           final Class<? extends Fragment> fragmentClass,
                           @StringRes final int screenTitle,
                           @StringRes final int menuTextRes,
                           @DrawableRes final int icon,
                           final boolean isLocked)
    {
        this(
                screenId,
                activityClass,
                fragmentClass,
                screenTitle,
                menuTextRes,
                null,
                icon,
                isLocked,
                null);
    }

    /**
     * Action entry with no screen to open: the activity class, fragment class and screen title are
     * null, null and 0, and only the id, label, icon and action are set.
     */
    public SidenavMenuItem(@IdRes final int screenId,
                           @StringRes final int menuTextRes,
                           @DrawableRes final int icon,
                           final View.OnClickListener action)
    {
        this(
                screenId,
                null,
                null,
                0,
                menuTextRes,
                null,
                icon,
                false,
                action);
    }

    /**
     * Stores every value as given without checks, so nothing stops a caller from setting both
     * label forms or neither.
     */
    public SidenavMenuItem(@IdRes final int screenId,
                           final Class<? extends Activity> activityClass,
                           final Class<? extends Fragment> fragmentClass,
                           @StringRes final int screenTitle,
                           @StringRes final int menuTextRes,
                           @Nullable final String menuText,
                           @DrawableRes final int icon,
                           final boolean isLocked,
                           final View.OnClickListener action)
    {
        super(screenId,
                activityClass,
                fragmentClass,
                screenTitle);
        this.menuTextRes = menuTextRes;
        this.menuText = menuText;
        this.icon = icon;
        this.isLocked = isLocked;
        this.action = action;
    }

}
