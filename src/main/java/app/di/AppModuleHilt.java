package app.di;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;

import di.components.ActivityComponent;

/**
 * Installs ActivityModule's bindings into ActivityComponent through the includes list.
 */
@dagger.Module(
    includes = ActivityModule.class
)
@InstallIn({ActivityComponent.class})
@OriginatingElement(
    topLevelClass = ActivityModule.class
)
public final class AppModuleHilt {
}
