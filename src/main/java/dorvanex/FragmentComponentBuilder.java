/*
 * Hilt component builder: the Fragment passed to withFragment becomes a binding in the
 * FragmentComponent that build returns.
 */
package dorvanex;

import androidx.fragment.app.Fragment;

import dagger.BindsInstance;
import dagger.hilt.DefineComponent;

import di.components.FragmentComponent;

@DefineComponent.Builder
public interface FragmentComponentBuilder {
    FragmentComponentBuilder withFragment(@BindsInstance Fragment fragment);
    FragmentComponent build();
}
