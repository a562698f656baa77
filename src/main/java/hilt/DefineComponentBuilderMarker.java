package hilt;

import dagger.hilt.DefineComponent;
import dagger.hilt.internal.generatesrootinput.GeneratesRootInputPropagatedData;

/**
 * 为 `@DefineComponent.Builder` 注解生成根输入。
 *
 */
@GeneratesRootInputPropagatedData(DefineComponent.Builder.class)
public class DefineComponentBuilderMarker {
    // 为 DefineComponent.Builder 生成的根输入标记
}
