/*
 * Hilt aggregation marker that records BaseApp as the @HiltAndroidApp root, with
 * SingletonComponent as its root component. It has only annotations and no members.
 */
package app.di2;

import dagger.hilt.android.HiltAndroidApp;
import dagger.hilt.internal.aggregatedroot.AggregatedRoot;

@AggregatedRoot(
      root = "com.dorvoza.pettranslator.BaseApp",
      originatingRoot = "com.dorvoza.pettranslator.BaseApp",
      originatingRootPackage = "com.dorvoza.pettranslator",
      originatingRootSimpleNames = "BaseApp",
      rootAnnotation = HiltAndroidApp.class,
      rootComponentPackage = "dagger.hilt.components",
      rootComponentSimpleNames = "SingletonComponent",
      rootPackage = "com.dorvoza.pettranslator",
      rootSimpleNames = "BaseApp"
   )
public class BaseAppRoot {
}
