/*
 * Maps the commonbase module's data binding layouts to their binding classes, and bgas_dialog_load
 * is the only one. getDataBinder turns an R.layout id into a local constant, checks the root
 * view's tag and builds BgasDialogLoadBindingImpl. getLayoutId goes the other way, from tag to
 * R.layout id. Ids and tags outside the table give null or 0.
 */
package com.ralbenex.commonbase;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ralbenex.commonbase.databinding.BgasDialogLoadBindingImpl;

import java.util.HashMap;

/** The data binding layouts of the commonbase module: bgas_dialog_load. */
public class DataBinderMapperImpl extends DataBinderMapper {
    private static final int LAYOUT_BGASDIALOGLOAD = 1;

    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bgas_dialog_load, LAYOUT_BGASDIALOGLOAD);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // SparseIntArray.get returns 0 for an absent key, so any layout not in the table gives 0
        // and the method returns null.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId <= 0) {
            return null;
        }
        Object tag = view.getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        if (localizedLayoutId == LAYOUT_BGASDIALOGLOAD) {
            // The tag must match exactly. A bgas_dialog_load view with any other tag is rejected
            // with an exception rather than bound.
            if ("layout/bgas_dialog_load_0".equals(tag)) {
                return new BgasDialogLoadBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for bgas_dialog_load is invalid. Received: " + tag);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        Integer layoutId = InnerLayoutIdLookup.sKeys.get(tag);
        return layoutId == null ? 0 : layoutId;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return localId == 0 ? "_all" : null;
    }

    /**
     * The map sits in a nested class so it is built only on the first getLayoutId call, when Java
     * first initialises this class.
     */
    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<>(1);

        static {
            sKeys.put("layout/bgas_dialog_load_0", R.layout.bgas_dialog_load);
        }
    }
}
