/*
 * className stores the view model's fully qualified name as text. keepFieldType is typed as that
 * view model but receives no value, so it stays null.
 */
package app.cutout.di;

import com.dorvoza.pettranslator.cutout.viewmodel.ImageEditViewModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@DaggerGenerated
@IdentifierNameString
public final class ImageEditViewModelNames {
  @KeepFieldType
  public static ImageEditViewModel keepFieldType;
  public static String className = "com.dorvoza.pettranslator.cutout.viewmodel.ImageEditViewModel";
}
