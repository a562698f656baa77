/*
 * Builder whose build returns an ActivityRetainedComponent; withContext takes the
 * SavedStateHandleHolder and returns the builder type, so the binding call chains straight into
 * build.
 */
package dorvanex;

import dagger.BindsInstance;
import dagger.hilt.DefineComponent;

import di.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

/**
 * Hilt builder. The bound SavedStateHandleHolder becomes injectable inside ActivityRetainedComponent.
 */
@DefineComponent.Builder
public interface ApplicationContextBuilder {
    ApplicationContextBuilder withContext(@BindsInstance SavedStateHandleHolder contextWrapper);
    ActivityRetainedComponent build();
}
