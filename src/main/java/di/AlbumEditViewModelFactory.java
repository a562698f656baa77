/*
 * Builds AlbumEditViewModel instances for injection from two providers, an application context and
 * a MaterialRepository, which are resolved again on every get call.
 */
package di;

import android.content.Context;

import app.storage.MaterialRepository;

import com.dorvoza.pettranslator.emoticons.viewmodel.AlbumEditViewModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import dagger.internal.Provider;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class AlbumEditViewModelFactory implements dagger.internal.Factory<AlbumEditViewModel> {
  /**
   * The qualifier metadata marks this provider as supplying the application context, not an
   * activity context.
   */
  public final Provider<Context> contextProvider;

  public final Provider<MaterialRepository> albumRepositoryProvider;

  public AlbumEditViewModelFactory(Provider<Context> contextProvider,
      Provider<MaterialRepository> albumRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.albumRepositoryProvider = albumRepositoryProvider;
  }

  @Override
  public AlbumEditViewModel get() {
    // Each call pulls fresh values from both providers and returns a new view model, so nothing is
    // cached here.
    return newInstance(contextProvider.get(), albumRepositoryProvider.get());
  }

  public static AlbumEditViewModelFactory create(Provider<Context> contextProvider,
      Provider<MaterialRepository> albumRepositoryProvider) {
    return new AlbumEditViewModelFactory(contextProvider, albumRepositoryProvider);
  }

  /**
   * A direct construction path that skips the providers, for callers that already hold both
   * dependencies.
   */
  public static AlbumEditViewModel newInstance(Context context,
      MaterialRepository albumRepository) {
    return new AlbumEditViewModel(context, albumRepository);
  }
}
