/*
 * Provides the current Activity as a FragmentActivity for injection. get() reads the Activity from
 * the held Provider on each call and passes it to the static provideFragmentActivity. That method
 * delegates to Hilt's ActivityModule factory, and checkNotNull rejects a null result there.
 */
package app.di;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import dagger.hilt.android.internal.modules.ActivityModule_ProvideFragmentActivityFactory;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

@ScopeMetadata("dagger.Reusable")
@QualifierMetadata
@DaggerGenerated
public final class FragmentActivityFactory implements Factory<FragmentActivity> {
  public final Provider<Activity> activityProvider;

  public FragmentActivityFactory(Provider<Activity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public FragmentActivity get() {
    // The Activity is fetched here rather than in the constructor, so each call sees the
    // provider's current value.
    return provideFragmentActivity(activityProvider.get());
  }

  public static FragmentActivityFactory create(Provider<Activity> activityProvider) {
    return new FragmentActivityFactory(activityProvider);
  }

  public static FragmentActivity provideFragmentActivity(Activity activity) {
    return Preconditions.checkNotNull(ActivityModule_ProvideFragmentActivityFactory.provideFragmentActivity(activity));
  }
}
