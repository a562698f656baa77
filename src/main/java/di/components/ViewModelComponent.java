/*
 * Declares a ViewModel-scoped Hilt component as a child of ActivityRetainedComponent.
 */
package di.components;

import dagger.hilt.DefineComponent;
import dagger.hilt.android.scopes.ViewModelScoped;

@DefineComponent(parent = ActivityRetainedComponent.class)
@ViewModelScoped
public interface ViewModelComponent {
}
