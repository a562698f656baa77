package dorvanex;

import dagger.BindsInstance;
import dagger.hilt.DefineComponent;

import di.components.ActivityRetainedComponent;
import retained.ValueWrapper;

/**
 * Hilt builder. The bound ValueWrapper becomes injectable inside ActivityRetainedComponent.
 */
@DefineComponent.Builder
public interface ApplicationContextBuilder {
    ApplicationContextBuilder withContext(@BindsInstance ValueWrapper contextWrapper);
    ActivityRetainedComponent build();
}
