/*
 * Custom Hilt component, scoped with both the jakarta and javax Singleton annotations.
 */
package di2;

@jakarta.inject.Singleton
@javax.inject.Singleton
@dagger.hilt.DefineComponent
public interface AppComponent {
}
