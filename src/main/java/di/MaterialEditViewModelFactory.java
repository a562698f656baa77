/*
 * Creates MaterialEditViewModel instances for injection without any dependencies, through one
 * shared factory instance.
 */
package di;

import com.dorvoza.pettranslator.emoticons.viewmodel.MaterialEditViewModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@DaggerGenerated
@QualifierMetadata
public final class MaterialEditViewModelFactory implements dagger.internal.Factory<MaterialEditViewModel> {
  /**
   * The holder delays building the single factory until create first reads it.
   */
  public static final class SingletonHolder {
    public static final MaterialEditViewModelFactory INSTANCE = new MaterialEditViewModelFactory();
  }

  @Override
  public MaterialEditViewModel get() {
    // Each call returns a new view model; only the factory itself is shared.
    return newInstance();
  }

  public static MaterialEditViewModelFactory create() {
    return SingletonHolder.INSTANCE;
  }

  public static MaterialEditViewModel newInstance() {
    return new MaterialEditViewModel();
  }
}
