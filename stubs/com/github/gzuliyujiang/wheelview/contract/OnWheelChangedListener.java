// Stand-in for AndroidPicker WheelView (io.github.gzu-liyujiang.AndroidPicker:WheelView), not served
// by the registry: the callbacks a wheel reports while it scrolls and when it settles on an item.
package com.github.gzuliyujiang.wheelview.contract;

import com.github.gzuliyujiang.wheelview.widget.WheelView;

public interface OnWheelChangedListener {

    void onWheelScrolled(WheelView view, int offset);

    void onWheelSelected(WheelView view, int position);

    void onWheelScrollStateChanged(WheelView view, int state);

    void onWheelLoopFinished(WheelView view);
}
