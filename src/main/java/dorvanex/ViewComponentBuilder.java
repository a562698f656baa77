/*
 * Hilt builder: withView binds a View instance, then build yields the ViewComponent.
 */
package dorvanex;

import android.view.View;

import dagger.BindsInstance;
import dagger.hilt.DefineComponent;

import di.components.ViewComponent;

@DefineComponent.Builder
public interface ViewComponentBuilder {
    ViewComponentBuilder withView(@BindsInstance View view);
    ViewComponent build();
}
