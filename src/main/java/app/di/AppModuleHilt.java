package app.di;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;

import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;

import di.components.ActivityComponent;

/**
 * Installs ActivityModule's bindings (through Hilt's public wrapper of that package-private module) into
 * ActivityComponent through the includes list.
 */
@dagger.Module(
    includes = HiltWrapper_ActivityModule.class
)
@InstallIn({ActivityComponent.class})
@OriginatingElement(
    topLevelClass = HiltWrapper_ActivityModule.class
)
public final class AppModuleHilt {
}
