/*
 * Registers PhotoAlbumViewModel with Hilt in two map multibindings that share one lazy class key.
 * KeySetModule marks the class as a Hilt view model at activity-retained scope. BindsModule
 * supplies the instance inside the view-model component.
 */
package viewmodel;

import androidx.lifecycle.ViewModel;

import com.dorvoza.pettranslator.viewmodel.PhotoAlbumViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.codegen.OriginatingElement;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * Hilt view-model module of PhotoAlbumViewModel: its key in the key set and its binding in the
 * view-model map, under the same class key.
 */
@OriginatingElement(
    topLevelClass = PhotoAlbumViewModel.class
)
public final class ViewModelModule {
  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeySetModule {
    /**
     * The true value carries no meaning, since only the key's presence in the set counts.
     */
    @Provides
    @IntoMap
    @LazyClassKey(PhotoAlbumViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @LazyClassKey(PhotoAlbumViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(PhotoAlbumViewModel vm);
  }
}
