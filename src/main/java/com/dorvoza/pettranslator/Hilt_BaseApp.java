/*
 * Hilt base class that BaseApp extends. The constructor registers a supplier that builds the root
 * component, generatedComponent returns what componentManager holds, and onCreate injects the
 * application before BaseApplication's own onCreate runs.
 */
package com.dorvoza.pettranslator;

import androidx.annotation.CallSuper;

import com.ralbenex.base.core.BaseApplication;

import app.config.AppInjector;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_BaseApp extends BaseApplication implements GeneratedComponentManagerHolder {

    public final ApplicationComponentManager componentManager;
    public boolean injected;

    public Hilt_BaseApp() {

        super();
        // The supplier only describes how to build the component; ApplicationComponentManager
        // calls it the first time generatedComponent needs the component.
        this.componentManager = new ApplicationComponentManager(new ComponentSupplier() {
            @Override
            public Object get() {
                return DaggerAppComponent.builder().applicationModule(new dagger.hilt.android.internal.modules.ApplicationContextModule(Hilt_BaseApp.this)).build();
            }
        });
        this.injected = false;
    }

    @Override
    public final ApplicationComponentManager componentManager() {
        return componentManager;
    }

    public void inject() {
        if (!injected) {
            // The flag is set before injectApp runs, so later calls to onCreate or inject skip
            // injection, and an injection that fails is not retried.
            injected = true;
            ((AppInjector) generatedComponent()).injectApp(UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    @CallSuper
    public void onCreate() {
        this.inject();
        super.onCreate();
    }

    @Override
    public final Object generatedComponent() {
        Object object = this.componentManager().generatedComponent();
        return object;
    }
}
