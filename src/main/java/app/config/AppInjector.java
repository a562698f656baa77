/*
 * Hilt entry point on the singleton component whose single method injects members into the BaseApp
 * application instance.
 */
package app.config;

import com.dorvoza.pettranslator.BaseApp;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
        topLevelClass = BaseApp.class
)
@GeneratedEntryPoint
@InstallIn({dagger.hilt.components.SingletonComponent.class})
public interface AppInjector {
    void injectApp( BaseApp app );
}
