/*
 * Pairs a typed AlbumEditViewModel field with its class name as a string, so shrinking keeps the
 * type and can rewrite the name if the class is renamed.
 */
package di;

import com.dorvoza.pettranslator.emoticons.viewmodel.AlbumEditViewModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@IdentifierNameString
@DaggerGenerated
public final class AlbumEditViewModelKeyNames {
  @KeepFieldType
  public static AlbumEditViewModel viewModelRef;

  public static String viewModelClassName = "com.dorvoza.pettranslator.emoticons.viewmodel.AlbumEditViewModel";
}
