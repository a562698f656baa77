package hilt;

import dagger.hilt.internal.ComponentEntryPoint;
import dagger.hilt.internal.generatesrootinput.GeneratesRootInputPropagatedData;

/**
 * 为 `ComponentEntryPoint` 注解生成根输入。
 *
 */
@GeneratesRootInputPropagatedData(ComponentEntryPoint.class)
public class ComponentEntryPointMarker {
    // 为 ComponentEntryPoint 生成的根输入标记
}
