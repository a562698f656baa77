/*
 * Empty class whose annotation names the Hilt activity component class.
 */
package app.di3;

import dagger.hilt.internal.definecomponent.DefineComponentClasses;

@DefineComponentClasses(
    component = "dagger.hilt.android.components.ActivityComponent"
)
public class ActivityComponentMarker {
}
