/*
 * Declares an activity-retained-scoped Hilt component whose parent is the application-level
 * AppComponent.
 */
package di.components;

import dagger.hilt.DefineComponent;
import dagger.hilt.android.scopes.ActivityRetainedScoped;

import di2.AppComponent;

@DefineComponent(
        parent = AppComponent.class
)
@ActivityRetainedScoped
public interface ActivityRetainedComponent {
}
