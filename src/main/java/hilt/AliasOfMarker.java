package hilt;

import dagger.hilt.internal.generatesrootinput.GeneratesRootInputPropagatedData;
import dagger.hilt.migration.AliasOf;

/**
 * 为 `@AliasOf` 注解生成根输入。
 *
 */
@GeneratesRootInputPropagatedData(AliasOf.class)
public class AliasOfMarker {
    // 为 AliasOf 生成的根输入标记
}
