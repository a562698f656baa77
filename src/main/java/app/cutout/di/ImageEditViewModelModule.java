/*
 * Two Dagger modules register ImageEditViewModel with Hilt under the same lazy class key.
 * KeySetModule, installed in the activity-retained component, contributes true into the key-set
 * map. BindsModule, installed in the view model component, binds the view model into the ViewModel
 * map.
 */
package app.cutout.di;

import androidx.lifecycle.ViewModel;

import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;

import com.dorvoza.pettranslator.cutout.viewmodel.ImageEditViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.codegen.OriginatingElement;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

@OriginatingElement(
    topLevelClass = ImageEditViewModel.class
)
public final class ImageEditViewModelModule {
  /*
    KeySetModule registers ImageEditViewModel in the Hilt ViewModel key set.
   */
  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeySetModule {
    @Provides
    @IntoMap
    @LazyClassKey(ImageEditViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The value is constant; only the map key carries information.
      return true;
    }
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @LazyClassKey(ImageEditViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ImageEditViewModel vm);
  }
}
