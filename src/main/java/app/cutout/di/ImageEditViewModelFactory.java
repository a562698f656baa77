/*
 * get pulls a CacheRepository from the provider each time it is called and passes it to
 * newInstance, so every get builds a new ImageEditViewModel. create only wraps the provider and
 * does not call it.
 */
package app.cutout.di;

import app.storage.CacheRepository;

import com.dorvoza.pettranslator.cutout.viewmodel.ImageEditViewModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import dagger.internal.Factory;
import dagger.internal.Provider;

/*
   ImageEditViewModelFactory is a Dagger factory that creates ImageEditViewModel instances
   from the provided repository.
   */
@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class ImageEditViewModelFactory implements Factory<ImageEditViewModel> {
  public final Provider<CacheRepository> provider;

  public ImageEditViewModelFactory(Provider<CacheRepository> provider) {
    this.provider = provider;
  }

  @Override
  public ImageEditViewModel get() {
    // Whether successive view models share a repository depends on how the provider behaves, since
    // it is asked again on every call.
    return newInstance(provider.get());
  }

  public static ImageEditViewModelFactory create(Provider<CacheRepository> provider) {
    return new ImageEditViewModelFactory(provider);
  }

  public static ImageEditViewModel newInstance(CacheRepository stickerRepository) {
    return new ImageEditViewModel(stickerRepository);
  }
}
