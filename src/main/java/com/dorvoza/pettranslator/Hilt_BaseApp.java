package com.dorvoza.pettranslator;

import androidx.annotation.CallSuper;

import com.ralbenex.base.core.BaseApplication;

import app.config.AppInjector;

import fc.f;
import fc.h;

import lc.c;
import lc.g;

public abstract class Hilt_BaseApp extends BaseApplication implements c {

    /**
     * Built in the constructor; the component builder inside only runs when its get() is called,
     * and it captures this application.
     */
    public final f componentManager;
    public boolean injected;

    public Hilt_BaseApp() {

        super();
        this.componentManager = new f(new h() {
            @Override
            public Object get() {
                return DaggerAppComponent.builder().applicationModule(new hc.c(Hilt_BaseApp.this)).build();
            }
        });
        this.injected = false;
    }

    @Override
    public final f J() {
        return componentManager;
    }

    public void inject() {
        // The flag is set before injecting, so repeat calls are no-ops and injection happens at
        // most once.
        if (!injected) {
            injected = true;
            ((AppInjector) y()).injectApp(g.a(this));
        }
    }

    @Override
    @CallSuper
    public void onCreate() {
        // Injection runs before super.onCreate, so the base class's startup code sees injected
        // members.
        this.inject();
        super.onCreate();
    }

    @Override
    public final Object y() {
        Object object = this.J().y();
        return object;
    }
}
