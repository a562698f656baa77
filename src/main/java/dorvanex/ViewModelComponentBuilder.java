/*
 * Hilt builder taking two bindings before build: the ViewModelLifecycle via withOwner and the
 * SavedStateHandle via withSavedStateHandle, both then injectable in ViewModelComponent.
 */
package dorvanex;

import androidx.lifecycle.SavedStateHandle;

import dagger.BindsInstance;
import dagger.hilt.DefineComponent;

import di.components.ViewModelComponent;
import dagger.hilt.android.ViewModelLifecycle;

@DefineComponent.Builder
public interface ViewModelComponentBuilder {
    ViewModelComponentBuilder withOwner(@BindsInstance ViewModelLifecycle factoryProvider);
    ViewModelComponentBuilder withSavedStateHandle(@BindsInstance SavedStateHandle handle);
    ViewModelComponent build();
}
