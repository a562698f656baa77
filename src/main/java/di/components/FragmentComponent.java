/*
 * Declares a fragment-scoped Hilt component nested under ActivityComponent.
 */
package di.components;

import dagger.hilt.DefineComponent;
import dagger.hilt.android.scopes.FragmentScoped;

@DefineComponent(
        parent = ActivityComponent.class
)
@FragmentScoped
public interface FragmentComponent {
}
