package hilt;

import dagger.hilt.EntryPoint;
import dagger.hilt.internal.generatesrootinput.GeneratesRootInputPropagatedData;

/**
 * 为 `@EntryPoint` 注解生成根输入。
 *
 */
@GeneratesRootInputPropagatedData(EntryPoint.class)
public class EntryPointMarker {
    // 为 EntryPoint 生成的根输入标记
}
