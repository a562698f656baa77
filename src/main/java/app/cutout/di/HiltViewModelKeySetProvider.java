/*
 * Implements a Dagger Factory of Boolean whose get and static provide both delegate to
 * KeySetModule.provide, which returns true. create hands back the single instance held in
 * InstanceHolder, so every call yields the same object.
 */
package app.cutout.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import dagger.internal.Factory;

/*
   HiltViewModelKeySetProvider provides the key set marker contributed by
   ImageEditViewModelModule.KeySetModule.
   */
@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@ScopeMetadata
public final class HiltViewModelKeySetProvider implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // The boolean from provide is boxed to satisfy the Factory type.
    return provide();
  }

  public static boolean provide() {
    return ImageEditViewModelModule.KeySetModule.provide();
  }

  public static HiltViewModelKeySetProvider create() {
    return InstanceHolder.INSTANCE;
  }

  public static final class InstanceHolder {
    public static final HiltViewModelKeySetProvider INSTANCE = new HiltViewModelKeySetProvider();
  }
}
