/*
 * Registers ImagePreviewViewModel with Hilt's view model maps through two nested modules, each
 * installed in a different component.
 */
package di;

import androidx.lifecycle.ViewModel;

import com.dorvoza.pettranslator.emoticons.viewmodel.ImagePreviewViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.codegen.OriginatingElement;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

@OriginatingElement(
    topLevelClass = ImagePreviewViewModel.class
)
public final class ImagePreviewViewModelModule {
  /**
   * Installed in the activity-retained component, this adds a true entry under the view model's
   * class key, marking it as a view model Hilt knows about.
   */
  @Module
  @InstallIn(
      value = dagger.hilt.android.components.ActivityRetainedComponent.class
  )
  public static final class ImagePreviewViewModelKeySetModule {
    @Provides
    @IntoMap
    @LazyClassKey(ImagePreviewViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provideKeySetValue() {
      return true;
    }
  }

  /**
   * Installed in the view model component, this binds the concrete instance as a ViewModel under
   * the same class key, so a lookup by class returns it.
   */
  @Module
  @InstallIn(
      value = dagger.hilt.android.components.ViewModelComponent.class
  )
  public abstract static class ImagePreviewViewModelBindsModule {
    @Binds
    @IntoMap
    @LazyClassKey(ImagePreviewViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel bindViewModel(ImagePreviewViewModel vm);
  }
}
