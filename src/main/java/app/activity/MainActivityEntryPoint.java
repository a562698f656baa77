package app.activity;

import dagger.hilt.android.components.ActivityComponent;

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
@InstallIn({ActivityComponent.class})
public interface MainActivityEntryPoint {
  // Called with the activity so its fields are injected from the ActivityComponent.
  void inject(MainActivity mainActivity);
}
