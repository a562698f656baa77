/*
 * Gives MainActivity its Hilt dependency injection on top of a view-binding base activity typed to
 * ActivityMainBinding. The constructor registers a context-available listener, and when it fires,
 * injectActivity fetches the generated component and injects the MainActivity instance. The
 * ActivityComponentManager is created on first use. onCreate sets up the manager's saved-state
 * handle holders after the superclass has run, and onDestroy clears them once the superclass has
 * finished. View models are created through Hilt's activity factory, which wraps the superclass
 * default.
 */
package com.dorvoza.pettranslator.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import app.activity.MainActivityEntryPoint;

import dagger.hilt.internal.UnsafeCasts;

import com.dorvoza.pettranslator.databinding.ActivityMainBinding;
import com.ralbenex.commonbase.base.act.BaseVBActivity;

public abstract class Hilt_MainActivity extends BaseVBActivity<ActivityMainBinding> implements dagger.hilt.internal.GeneratedComponentManagerHolder {

    /**
     * Volatile so a thread that skips the lock in componentManager() sees a fully constructed manager, not a
     * partly written one.
     */
    public volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;

    public final Object componentManagerLock = new Object();

    /**
     * Set before the inject call, so a repeated listener callback skips injection and each
     * instance is injected at most once.
     */
    public boolean injected = false;

    public Hilt_MainActivity() {
        super();
        registerInjectionCallback();
    }

    private void injectOnCreate() {
        componentManager().initSavedStateHandleHolders();
    }

    public final void registerInjectionCallback() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                injectActivity();
            }
        });
    }

    // Lazily creates the component manager with double-checked locking.
    @Override
    public final dagger.hilt.android.internal.managers.ActivityComponentManager componentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                // Checked again under the lock because another thread may have created the manager
                // while this one waited for it.
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Creates the component manager for this activity; called once from {@link #componentManager()}.
     */
    public dagger.hilt.android.internal.managers.ActivityComponentManager createComponentManager() {
        return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
    }

    public void injectActivity() {
        // Both casts in the inject call need the generated component to implement
        // MainActivityEntryPoint and this object to be a MainActivity.
        if (!injected) {
            injected = true;
            ((MainActivityEntryPoint) generatedComponent())
                    .inject((MainActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
                .getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @CallSuper
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        injectOnCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, so the holders stay in place during the superclass's own
        // teardown.
        componentManager().clearSavedStateHandleHolders();
    }
}
