/*
 * Declares a view-scoped Hilt component nested directly under ActivityComponent.
 */
package di.components;

import dagger.hilt.DefineComponent;
import dagger.hilt.android.scopes.ViewScoped;

@DefineComponent(
        parent = ActivityComponent.class
)
@ViewScoped
public interface ViewComponent {
}
