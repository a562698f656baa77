package com.ralbenex.accountservices.ui.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.ralbenex.accountservices.ui.R;
import permission.VerificationViewModel;

/**
 * Data binding of layout bgas_fragment_update_phone (its views by id, and the form state its fields are bound to).
 */
public class BgasFragmentUpdatePhoneBinding extends ViewDataBinding {

    public final ImageView bgasIvBack;

    public final EditText bgasEtPhone;

    public final EditText bgasEtCode;

    public final TextView bgasTvGetCode;

    public final TextView bgasTvBind;

    public BgasFragmentUpdatePhoneBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        this.bgasIvBack = root.findViewById(R.id.bgas_iv_back);
        this.bgasEtPhone = root.findViewById(R.id.bgas_et_phone);
        this.bgasEtCode = root.findViewById(R.id.bgas_et_code);
        this.bgasTvGetCode = root.findViewById(R.id.bgas_tv_get_code);
        this.bgasTvBind = root.findViewById(R.id.bgas_tv_bind);
    }

    /** The phone field edits the state's phone number, the code field its error message (what the form reads as the code). */
    public void setInputState(VerificationViewModel inputState) {
        TextFields.bindText(bgasEtPhone, inputState.getPhoneNumber());
        TextFields.bindText(bgasEtCode, inputState.getErrorMessage());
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
