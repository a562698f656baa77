/*
 * Data-binding registry for this module. It maps its single layout, item_product, from the
 * resource id and the root view tag to ItemProductBindingImpl. It also lists the library modules'
 * mappers, so lookups this mapper cannot answer can be tried there. BrIds and LayoutIds hold the
 * reverse tables for binding property names and layout tag names.
 */
package com.dorvoza.pettranslator;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dorvoza.pettranslator.databinding.ItemProductBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    public static final int ITEM_PRODUCT_LAYOUT_ID = 1;
    /**
     * Maps the R.layout id to a local index. SparseIntArray.get returns 0 for absent keys, so a
     * result of 0 or less means the layout is not one of this module's.
     */
    public static final SparseIntArray layoutIdMap = new SparseIntArray(1);

    static {
        layoutIdMap.put(R.layout.item_product, ITEM_PRODUCT_LAYOUT_ID);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<>(6);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.ralbenex.accountservices.DataBinderMapperImpl());
        result.add(new com.ralbenex.accountservices.logic.DataBinderMapperImpl());
        result.add(new com.ralbenex.accountservices.ui.DataBinderMapperImpl());
        result.add(new com.ralbenex.base.DataBinderMapperImpl());
        result.add(new com.ralbenex.commonbase.DataBinderMapperImpl());
        return result;
    }

    @Override
    public String convertBrIdToString(int n) {
        return BrIds.brNamesById.get(n);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View view, int n) {
        int localLayoutId = layoutIdMap.get(n);
        if (localLayoutId <= 0) {
            return null;
        }
        Object tag = view.getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        if (localLayoutId != ITEM_PRODUCT_LAYOUT_ID) {
            return null;
        }
        // The root tag written into the inflated layout must equal "layout/item_product_0". Any
        // other tag is rejected with an exception rather than bound to a view of a different
        // shape.
        if (!"layout/item_product_0".equals(tag)) {
            throw new IllegalArgumentException("The tag for item_product is invalid. Received: " + tag);
        }
        return new ItemProductBindingImpl(dataBindingComponent, view);
    }

    @Override
    public int getLayoutId(String string) {
        // Turns a root tag string into its R.layout id. For example, "layout/item_product_0" gives
        // R.layout.item_product, while a null or unknown tag gives 0.
        if (string == null) {
            return 0;
        }
        Integer layoutId = LayoutIds.layoutIdsByName.get(string);
        if (layoutId == null) {
            return 0;
        }
        return layoutId;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View[] arr, int n) {
        // Multi-root variant: after checking the first view's tag, no branch builds a binding, so
        // the result is either null or an exception.
        if (arr == null || arr.length == 0) {
            return null;
        }
        if (layoutIdMap.get(n) <= 0) {
            return null;
        }
        if (arr[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    public static class BrIds {

        /**
         * Index 0, "_all", stands for every binding property. convertBrIdToString returns null for
         * any id not listed here.
         */
        public static final SparseArray<String> brNamesById = new SparseArray<>(3);

        static {
            brNamesById.put(0, "_all");
            brNamesById.put(1, "account");
            brNamesById.put(2, "registerMode");
        }
    }

    public static class LayoutIds {

        public static final HashMap<String, Integer> layoutIdsByName = new HashMap<>(1);

        static {
            layoutIdsByName.put("layout/item_product_0", R.layout.item_product);
        }
    }
}
