/*
 * className holds the view model's fully qualified name as a string. keepFieldType is declared
 * only for its type and is never assigned here, so it stays null.
 */
package app.cutout.di;

import com.dorvoza.pettranslator.cutout.viewmodel.ImageEditViewModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@DaggerGenerated
@IdentifierNameString
public final class ImageEditViewModelKeys {
  @KeepFieldType
  public static ImageEditViewModel keepFieldType;
  public static String className = "com.dorvoza.pettranslator.cutout.viewmodel.ImageEditViewModel";
}
