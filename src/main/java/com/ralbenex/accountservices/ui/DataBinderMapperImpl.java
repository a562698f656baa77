/*
 * Lets the data binding library turn an inflated view into its binding class: a layout resource id
 * is mapped to an internal index, the root view's tag is checked against that layout, and the
 * matching binding is built. getLayoutId runs the other way, from a tag to a resource id, through
 * a separate map whose keys must agree with the tags getDataBinder tests.
 */
package com.ralbenex.accountservices.ui;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ralbenex.accountservices.ui.databinding.BgasActivityLoginBinding;
import com.ralbenex.accountservices.ui.databinding.BgasActivitySettingBinding;
import com.ralbenex.accountservices.ui.databinding.BgasFragmentUpdatePhoneBinding;
import com.ralbenex.accountservices.ui.databinding.BgasFragmentFirstForgetPdBinding;
import com.ralbenex.accountservices.ui.databinding.BgasFragmentBindPhoneBinding;
import com.ralbenex.accountservices.ui.databinding.BgasFragmentFirstLoginBinding;
import com.ralbenex.accountservices.ui.databinding.BgasFragmentFristPasswordLoginBinding;
import com.ralbenex.accountservices.ui.databinding.BgasFragmentFristVerificationBinding;

import java.util.HashMap;

/**
 * The data binding layouts of the com.ralbenex.accountservices.ui module: the login page, its
 * forms and the settings page (its other screens and dialogs use view binding).
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Internal indexes 1 to 8, one per layout, in an order unlike the declarations; they only need
     * to be distinct and above 0, because getDataBinder reads 0 as no match.
     */
    private static final int LAYOUT_BGASACTIVITYLOGIN = 1;
    private static final int LAYOUT_BGASFRAGMENTFIRSTLOGIN = 2;
    private static final int LAYOUT_BGASFRAGMENTFRISTPASSWORDLOGIN = 3;
    private static final int LAYOUT_BGASFRAGMENTFRISTVERIFICATION = 4;
    private static final int LAYOUT_BGASACTIVITYSETTING = 8;
    private static final int LAYOUT_BGASFRAGMENTUPDATEPHONE = 7;
    private static final int LAYOUT_BGASFRAGMENTFIRSTFORGETPD = 6;
    private static final int LAYOUT_BGASFRAGMENTBINDPHONE = 5;

    /**
     * Resource id to internal index, sized for the eight entries; SparseIntArray.get returns 0 for
     * an id it lacks, which is how a foreign layout is spotted.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(8);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bgas_activity_login, LAYOUT_BGASACTIVITYLOGIN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bgas_fragment_first_login, LAYOUT_BGASFRAGMENTFIRSTLOGIN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bgas_fragment_frist_password_login, LAYOUT_BGASFRAGMENTFRISTPASSWORDLOGIN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bgas_fragment_frist_verification, LAYOUT_BGASFRAGMENTFRISTVERIFICATION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bgas_activity_setting, LAYOUT_BGASACTIVITYSETTING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bgas_fragment_update_phone, LAYOUT_BGASFRAGMENTUPDATEPHONE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bgas_fragment_first_forget_pd, LAYOUT_BGASFRAGMENTFIRSTFORGETPD);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bgas_fragment_bind_phone, LAYOUT_BGASFRAGMENTBINDPHONE);
    }

    /**
     * Builds the binding for one root view; returns null for a layout outside the eight mapped
     * here and throws for a missing or wrong tag.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        // A layout not in the lookup gives 0, and this mapper returns null, having no binding for
        // it.
        if (localizedLayoutId <= 0) {
            return null;
        }
        Object tag = view.getTag();
        // Without a tag the layout can't be confirmed, so it throws instead of guessing a binding.
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        // Example: the id of bgas_activity_login maps to 1; a root tagged
        // "layout/bgas_activity_login_0" gets a BgasActivityLoginBinding, and any other tag for it
        // throws IllegalArgumentException.
        switch (localizedLayoutId) {
            case LAYOUT_BGASACTIVITYLOGIN:
                // Only the exact tag ending in _0 passes; the same layout with another tag falls
                // through to the throw.
                if ("layout/bgas_activity_login_0".equals(tag)) {
                    return new BgasActivityLoginBinding(component, view);
                }
                // The message names the layout and the tag received, to show which view carried
                // the wrong tag.
                throw new IllegalArgumentException("The tag for bgas_activity_login is invalid. Received: " + tag);
            case LAYOUT_BGASFRAGMENTFIRSTLOGIN:
                if ("layout/bgas_fragment_first_login_0".equals(tag)) {
                    return new BgasFragmentFirstLoginBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for bgas_fragment_first_login is invalid. Received: " + tag);
            case LAYOUT_BGASFRAGMENTFRISTPASSWORDLOGIN:
                if ("layout/bgas_fragment_frist_password_login_0".equals(tag)) {
                    return new BgasFragmentFristPasswordLoginBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for bgas_fragment_frist_password_login is invalid. Received: " + tag);
            case LAYOUT_BGASFRAGMENTFRISTVERIFICATION:
                if ("layout/bgas_fragment_frist_verification_0".equals(tag)) {
                    return new BgasFragmentFristVerificationBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for bgas_fragment_frist_verification is invalid. Received: " + tag);
            case LAYOUT_BGASFRAGMENTBINDPHONE:
                if ("layout/bgas_fragment_bind_phone_0".equals(tag)) {
                    return new BgasFragmentBindPhoneBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for bgas_fragment_bind_phone is invalid. Received: " + tag);
            case LAYOUT_BGASFRAGMENTFIRSTFORGETPD:
                if ("layout/bgas_fragment_first_forget_pd_0".equals(tag)) {
                    return new BgasFragmentFirstForgetPdBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for bgas_fragment_first_forget_pd is invalid. Received: " + tag);
            case LAYOUT_BGASFRAGMENTUPDATEPHONE:
                if ("layout/bgas_fragment_update_phone_0".equals(tag)) {
                    return new BgasFragmentUpdatePhoneBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for bgas_fragment_update_phone is invalid. Received: " + tag);
            case LAYOUT_BGASACTIVITYSETTING:
                if ("layout/bgas_activity_setting_0".equals(tag)) {
                    return new BgasActivitySettingBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for bgas_activity_setting is invalid. Received: " + tag);
            default:
                return null;
        }
    }

    /**
     * The array form, for a binding spread over several root views, returns null for each layout
     * here.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag, like an unknown one, gives 0.
        if (tag == null) {
            return 0;
        }
        // Example: "layout/bgas_fragment_bind_phone_0" gives R.layout.bgas_fragment_bind_phone,
        // while "layout/bgas_fragment_bind_phone_1" is absent and gives 0.
        Integer layoutId = InnerLayoutIdLookup.sKeys.get(tag);
        return layoutId == null ? 0 : layoutId;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Only id 0 has a name, _all; every other id gives null.
        return localId == 0 ? "_all" : null;
    }

    /**
     * A nested class, so its map is built when getLayoutId first reads it, not when the mapper
     * class loads.
     */
    private static class InnerLayoutIdLookup {
        /**
         * Sized for eight, one key per layout.
         */
        static final HashMap<String, Integer> sKeys = new HashMap<>(8);

        static {
            // Each key must match a tag tested in getDataBinder character for character, or the
            // two lookups disagree for that layout.
            sKeys.put("layout/bgas_activity_login_0", R.layout.bgas_activity_login);
            sKeys.put("layout/bgas_fragment_first_login_0", R.layout.bgas_fragment_first_login);
            sKeys.put("layout/bgas_fragment_frist_password_login_0", R.layout.bgas_fragment_frist_password_login);
            sKeys.put("layout/bgas_fragment_frist_verification_0", R.layout.bgas_fragment_frist_verification);
            sKeys.put("layout/bgas_activity_setting_0", R.layout.bgas_activity_setting);
            sKeys.put("layout/bgas_fragment_update_phone_0", R.layout.bgas_fragment_update_phone);
            sKeys.put("layout/bgas_fragment_first_forget_pd_0", R.layout.bgas_fragment_first_forget_pd);
            sKeys.put("layout/bgas_fragment_bind_phone_0", R.layout.bgas_fragment_bind_phone);
        }
    }
}
