/*
 * Declares a view-scoped Hilt component nested under FragmentComponent, not ActivityComponent.
 */
package di.components;

import dagger.hilt.DefineComponent;
import dagger.hilt.android.scopes.ViewScoped;

@DefineComponent(parent = FragmentComponent.class)
@ViewScoped
public interface ViewWithFragmentComponent {
}
