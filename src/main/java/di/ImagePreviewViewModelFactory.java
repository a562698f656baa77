/*
 * Creates ImagePreviewViewModel instances for injection without any dependencies, through one
 * shared factory instance.
 */
package di;

import com.dorvoza.pettranslator.emoticons.viewmodel.ImagePreviewViewModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@DaggerGenerated
@QualifierMetadata
public final class ImagePreviewViewModelFactory implements dagger.internal.Factory<ImagePreviewViewModel> {
  /**
   * The holder delays building the single factory until create first reads it.
   */
  public static final class SingletonHolder {
    public static final ImagePreviewViewModelFactory INSTANCE = new ImagePreviewViewModelFactory();
  }

  @Override
  public ImagePreviewViewModel get() {
    // Each call returns a new view model; only the factory itself is shared.
    return newInstance();
  }

  public static ImagePreviewViewModelFactory create() {
    return SingletonHolder.INSTANCE;
  }

  public static ImagePreviewViewModel newInstance() {
    return new ImagePreviewViewModel();
  }
}
