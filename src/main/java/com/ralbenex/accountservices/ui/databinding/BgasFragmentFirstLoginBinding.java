/*
 * Holds the views of the first-login screen, each looked up by id once when the binding is built.
 * It declares no bindable variables, so the data binding hooks below report nothing pending,
 * accept no variable and do no work. Callers reach the navigation icon, the list title, the list
 * container and the agreement view only through the public fields.
 */
package com.ralbenex.accountservices.ui.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.ralbenex.accountservices.logic.view.AgreementView;
import com.ralbenex.accountservices.ui.R;

/**
 * Data binding of layout bgas_fragment_first_login (its views by id).
 */
public class BgasFragmentFirstLoginBinding extends ViewDataBinding {

    public final ImageView bgasIvNav;

    public final TextView bgasListTitle;

    public final LinearLayout bgasListView;

    public final AgreementView bgasTvAgreement;

    /**
     * Each findViewById searches the subtree under root, and an id absent from the inflated layout
     * leaves its field null.
     */
    public BgasFragmentFirstLoginBinding(DataBindingComponent component, View root) {
        // The 0 tells the base class there are no observable fields for it to track.
        super(component, root, 0);
        this.bgasIvNav = root.findViewById(R.id.bgas_iv_nav);
        this.bgasListTitle = root.findViewById(R.id.bgas_list_title);
        this.bgasListView = root.findViewById(R.id.bgas_list_view);
        this.bgasTvAgreement = root.findViewById(R.id.bgas_tv_agreement);
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Returns false for every id, which tells a caller that the value was not taken.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
