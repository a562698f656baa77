package hilt;

import dagger.hilt.android.lifecycle.HiltViewModel;
import dagger.hilt.internal.generatesrootinput.GeneratesRootInputPropagatedData;

/**
 * 为 `@HiltViewModel` 注解生成根输入。
 *
 */
@GeneratesRootInputPropagatedData(HiltViewModel.class)
public class HiltViewModelMarker {
    // 为 HiltViewModel 生成的根输入标记
}
