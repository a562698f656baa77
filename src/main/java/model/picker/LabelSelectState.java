/*
 * Pairs a LabelSelector with an index through NumberedDay; getSelection casts the stored base back
 * to LabelSelector.
 */
package model.picker;

import util.cycle.NumberedDay;

public class LabelSelectState extends NumberedDay {
    public LabelSelectState(LabelSelector base, int index) {
        super(base, index);
    }

    public LabelSelector getSelection(){
        return (LabelSelector) base;
    }
}
