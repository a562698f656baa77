/*
 * Hilt builder: withActivity binds the Activity instance into the graph, then build creates the
 * ActivityComponent.
 */
package dorvanex;

import android.app.Activity;

import dagger.BindsInstance;
import dagger.hilt.DefineComponent;

import di.components.ActivityComponent;

@DefineComponent.Builder
public interface ActivityComponentBuilder {
    ActivityComponentBuilder withActivity(@BindsInstance Activity activity);
    ActivityComponent build();
}
