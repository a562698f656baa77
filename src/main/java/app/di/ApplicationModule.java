/*
 * Dagger module for AppComponent that keeps the Context it was built with and exposes it twice: as
 * the Application and as the qualified application Context, returned unchanged.
 */
package app.di;

import android.app.Application;
import android.content.Context;

import dagger.hilt.android.internal.Contexts;

import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.qualifiers.ApplicationContext;

import di2.AppComponent;

@dagger.Module
@InstallIn({AppComponent.class})
public final class ApplicationModule {
    public final Context applicationContext;

    public ApplicationModule(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    @Provides
    public Application provideApplication() {
        // Contexts.getApplication resolves the Application from the stored context on each call;
        // the field itself is never reassigned.
        return Contexts.getApplication(applicationContext);
    }

    @Provides
    @ApplicationContext
    public Context provideApplicationContext() {
        return applicationContext;
    }
}
