/*
 * Hilt builder: the View passed to withView is bound into the ViewWithFragmentComponent returned
 * by build.
 */
package dorvanex;

import android.view.View;

import dagger.BindsInstance;
import dagger.hilt.DefineComponent;

import di.components.ViewWithFragmentComponent;

@DefineComponent.Builder
public interface ViewWithFragmentComponentBuilder {
    ViewWithFragmentComponentBuilder withView(@BindsInstance View view);
    ViewWithFragmentComponent build();
}
