package hilt;

import dagger.hilt.internal.GeneratedEntryPoint;
import dagger.hilt.internal.generatesrootinput.GeneratesRootInputPropagatedData;

/**
 * 为 `GeneratedEntryPoint` 注解生成根输入。
 *
 */
@GeneratesRootInputPropagatedData(GeneratedEntryPoint.class)
public class GeneratedEntryPointMarker {
    // 为 GeneratedEntryPoint 生成的根输入标记
}
