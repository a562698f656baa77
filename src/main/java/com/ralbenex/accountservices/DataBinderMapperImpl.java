/*
 * Reports to the data binding runtime that this module maps nothing: no layout id yields a
 * binding, no tag yields a layout, and only BR id 0 has a name.
 */
package com.ralbenex.accountservices;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/** The com.ralbenex.accountservices module has no data binding layouts (its screens and dialogs use view binding). */
public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Data binding reserves id 0 to mean all properties, so that id gets a name and every
        // other id is unknown here.
        return localId == 0 ? "_all" : null;
    }
}
