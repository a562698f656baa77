package hilt;

import androidx.hilt.work.HiltWorker;

import dagger.hilt.internal.generatesrootinput.GeneratesRootInputPropagatedData;

/**
 * 为 `@HiltWorker` 注解生成根输入。
 *
 */
@GeneratesRootInputPropagatedData(HiltWorker.class)
public class HiltWorkerMarker {
    // 为 HiltWorker 生成的根输入标记
}
