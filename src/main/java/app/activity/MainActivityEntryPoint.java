package app.activity;

import di.components.a_2;

import com.dorvoza.pettranslator.activity.MainActivity;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/*
    MainActivityEntryPoint is a Hilt entry point for field injection into MainActivity.
*/
@OriginatingElement(
    topLevelClass = MainActivity.class
)
@GeneratedEntryPoint
@InstallIn({a_2.class})
public interface MainActivityEntryPoint {
  // Called with the activity so its fields are injected from the a_2 component.
  void inject(MainActivity mainActivity);
}
