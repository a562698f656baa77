/*
 * Supplies the qualified application Context by delegating to ApplicationModule. Both get() and
 * the static provideApplicationContext call the module's provider method.
 */
package app.di;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class ApplicationContextFactory implements Factory<Context> {
  public final ApplicationModule module;

  public ApplicationContextFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideApplicationContext(module);
  }

  public static ApplicationContextFactory create(ApplicationModule module) {
    return new ApplicationContextFactory(module);
  }

  public static Context provideApplicationContext(ApplicationModule instance) {
    // Preconditions.checkNotNull throws NullPointerException if the module returns null, so a
    // missing context fails when it is provided, not later.
    return Preconditions.checkNotNull(instance.provideApplicationContext());
  }
}
