/*
 * Pairs a typed MaterialEditViewModel field with its class name as a string, so shrinking keeps
 * the type and can rewrite the name if the class is renamed.
 */
package di;

import com.dorvoza.pettranslator.emoticons.viewmodel.MaterialEditViewModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@IdentifierNameString
@DaggerGenerated
public final class MaterialEditViewModelKeyNames {
  @KeepFieldType
  public static MaterialEditViewModel viewModelRef;

  public static String viewModelClassName = "com.dorvoza.pettranslator.emoticons.viewmodel.MaterialEditViewModel";
}
