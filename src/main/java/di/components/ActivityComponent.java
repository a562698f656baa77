/*
 * Declares an activity-scoped Hilt component whose parent is ActivityRetainedComponent.
 */
package di.components;

import dagger.hilt.DefineComponent;
import dagger.hilt.android.scopes.ActivityScoped;

@DefineComponent(
        parent = ActivityRetainedComponent.class
)
@ActivityScoped
public interface ActivityComponent {
}
