/*
 * Binds layout bgas_activity_login as a data binding that has no views, variables or observed
 * fields, so each binding hook below either does nothing or returns false.
 */
package com.ralbenex.accountservices.ui.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.ralbenex.accountservices.ui.R;

/**
 * Data binding of layout bgas_activity_login (its views by id).
 */
public class BgasActivityLoginBinding extends ViewDataBinding {

    public BgasActivityLoginBinding(DataBindingComponent component, View root) {
        // The 0 is the count of observable local fields, which is why onFieldChange never has
        // anything to react to.
        super(component, root, 0);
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
