package hilt;

import dagger.hilt.android.HiltAndroidApp;
import dagger.hilt.internal.generatesrootinput.GeneratesRootInputPropagatedData;

/**
 * 为 `@HiltAndroidApp` 注解生成根输入。
 *
 */
@GeneratesRootInputPropagatedData(HiltAndroidApp.class)
public class HiltAndroidAppMarker {
    // 为 HiltAndroidApp 生成的根输入标记
}
