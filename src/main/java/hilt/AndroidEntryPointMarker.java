package hilt;

import dagger.hilt.android.AndroidEntryPoint;
import dagger.hilt.internal.generatesrootinput.GeneratesRootInputPropagatedData;

/**
 * 为 `@AndroidEntryPoint` 注解生成根输入。
 *
 */
@GeneratesRootInputPropagatedData(AndroidEntryPoint.class)
public class AndroidEntryPointMarker {
    // 为 AndroidEntryPoint 生成的根输入标记
}
