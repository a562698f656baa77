/*
 * Hilt builder binding the Service given to withService into the ServiceComponent produced by
 * build.
 */
package dorvanex;

import android.app.Service;

import dagger.BindsInstance;
import dagger.hilt.DefineComponent;

import di.components.ServiceComponent;

@DefineComponent.Builder
public interface ServiceComponentBuilder {
    ServiceComponentBuilder withService(@BindsInstance Service service);
    ServiceComponent build();
}
