/*
 * Declares a service-scoped Hilt component attached directly under AppComponent.
 */
package di.components;

import dagger.hilt.DefineComponent;
import dagger.hilt.android.scopes.ServiceScoped;

import di2.AppComponent;

@DefineComponent(
        parent = AppComponent.class
)
@ServiceScoped
public interface ServiceComponent {
}
