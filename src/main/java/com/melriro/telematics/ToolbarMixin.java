/*
 * Lifecycle observer that does ToolbarAppCompatActivity's toolbar setup for any AppCompatActivity,
 * with each step replaceable. The three public function fields start as the default* methods, and
 * replacing one before ON_CREATE changes how the toolbar is found, installed or configured. On
 * ON_CREATE it runs applyToolbar and then applySupportActionBar. This order matters because the
 * default action bar comes from the installed toolbar.
 */
package com.melriro.telematics;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.melriro.function.Consumer;
import com.melriro.function.Supplier;

public class ToolbarMixin implements LifecycleObserver {
    private final AppCompatActivity activity;

    /**
     * Public and reassignable, but read only when ON_CREATE fires, so later changes have no
     * effect.
     */
    public Supplier<Toolbar> getToolbar;
    public Consumer<Toolbar> setupToolbar;
    public Consumer<ActionBar> setupActionBar;

    public ToolbarMixin(@NonNull AppCompatActivity activity) {
        this.activity = activity;
        this.getToolbar = this::defaultGetToolbar;
        this.setupToolbar = this::defaultSetupToolbar;
        this.setupActionBar = this::defaultSetupActionBar;
    }

    private void applySupportActionBar() {
        ActionBar actionBar = activity.getSupportActionBar();
        // A null action bar skips this step silently; applyToolbar handles a null toolbar the same
        // way.
        if (actionBar != null) {
            setupActionBar.consume(actionBar);
        }
    }

    private void applyToolbar() {
        Toolbar toolbar = getToolbar.get();
        if (toolbar != null) {
            setupToolbar.consume(toolbar);
        }
    }

    public final Toolbar defaultGetToolbar() {
        return activity.findViewById(R.id.toolbar);
    }

    public final void defaultSetupToolbar(@NonNull Toolbar toolbar) {
        activity.setSupportActionBar(toolbar);
    }

    public final void defaultSetupActionBar(@NonNull ActionBar actionBar) {
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(null);
        actionBar.setTitle(activity.getTitle());
    }

    /**
     * Runs only once the mixin has been added as an observer of the activity's lifecycle.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    private void onCreate(LifecycleOwner owner) {
        applyToolbar();
        applySupportActionBar();
    }
}
