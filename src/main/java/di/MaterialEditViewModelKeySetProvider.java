/*
 * Supplies the Boolean key-set entry for MaterialEditViewModel by delegating to the module's
 * provider method, which always returns true, through one shared instance.
 */
package di;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class MaterialEditViewModelKeySetProvider implements dagger.internal.Factory<Boolean> {
  /**
   * This holder class delays creating the single instance until getInstance first touches it.
   */
  public static final class SingletonHolder {
    public static final MaterialEditViewModelKeySetProvider INSTANCE = new MaterialEditViewModelKeySetProvider();
  }

  public static MaterialEditViewModelKeySetProvider getInstance() {
    return SingletonHolder.INSTANCE;
  }

  @Override
  public Boolean get() {
    return provideValue();
  }

  public static boolean provideValue() {
    return MaterialEditViewModelModule.MaterialEditViewModelKeySetModule.provideKeySetValue();
  }
}
