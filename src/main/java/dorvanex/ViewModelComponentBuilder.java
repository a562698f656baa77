package dorvanex;

import androidx.lifecycle.SavedStateHandle;

import dagger.BindsInstance;
import dagger.hilt.DefineComponent;

import di.components.ViewModelComponent;
import entrypoint.ViewModelOwner;

/**
 * Both the owner and the handle are bound instances. Dagger's build() fails if either setter was
 * skipped.
 */
@DefineComponent.Builder
public interface ViewModelComponentBuilder {
    ViewModelComponentBuilder withOwner(@BindsInstance ViewModelOwner factoryProvider);
    ViewModelComponentBuilder withSavedStateHandle(@BindsInstance SavedStateHandle handle);
    ViewModelComponent build();
}
