/*
 * Empty class whose only role is its annotation naming the Hilt service component builder.
 */
package app.di3;

import dagger.hilt.internal.definecomponent.DefineComponentClasses;

@DefineComponentClasses(
    builder = "dagger.hilt.android.internal.builders.ServiceComponentBuilder"
)
public class ServiceComponentBuilderMarker {
}
