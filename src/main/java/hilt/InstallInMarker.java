package hilt;

import dagger.hilt.InstallIn;
import dagger.hilt.internal.generatesrootinput.GeneratesRootInputPropagatedData;

/**
 * 为 `@InstallIn` 注解生成根输入。
 *
 */
@GeneratesRootInputPropagatedData(InstallIn.class)
public class InstallInMarker {
    // 为 InstallIn 生成的根输入标记
}
