package hilt;

import dagger.hilt.DefineComponent;
import dagger.hilt.internal.generatesrootinput.GeneratesRootInputPropagatedData;

/**
 * 为 `@DefineComponent` 注解生成根输入。
 *
 */
@GeneratesRootInputPropagatedData(DefineComponent.class)
public class DefineComponentMarker {
    // 为 DefineComponent 生成的根输入标记
}
