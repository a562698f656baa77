package com.ralbenex.accountservices.ui.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.ralbenex.accountservices.ui.R;
import permission.VerificationViewModel;

/**
 * Data binding of layout bgas_fragment_first_forget_pd (its views by id, and the form state its fields are bound to).
 */
public class BgasFragmentFirstForgetPdBinding extends ViewDataBinding {

    public final LinearLayout bgasPhoneStep;

    public final EditText bgasEtPhone;

    public final TextView bgasTvPdNext;

    public final LinearLayout bgasCodeStep;

    public final EditText bgasEtCode;

    public final TextView bgasTvGetCode;

    public final EditText bgasEtPassword;

    public final TextView bgasTvPdConfirm;

    public BgasFragmentFirstForgetPdBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        this.bgasPhoneStep = root.findViewById(R.id.bgas_phone_step);
        this.bgasEtPhone = root.findViewById(R.id.bgas_et_phone);
        this.bgasTvPdNext = root.findViewById(R.id.bgas_tv_pd_next);
        this.bgasCodeStep = root.findViewById(R.id.bgas_code_step);
        this.bgasEtCode = root.findViewById(R.id.bgas_et_code);
        this.bgasTvGetCode = root.findViewById(R.id.bgas_tv_get_code);
        this.bgasEtPassword = root.findViewById(R.id.bgas_et_password);
        this.bgasTvPdConfirm = root.findViewById(R.id.bgas_tv_pd_confirm);
    }

    /**
     * The phone field edits the state's phone number, the code field its error message (what the
     * form reads as the code) and the new password field its hint.
     */
    public void setFormState(VerificationViewModel formState) {
        TextFields.bindText(bgasEtPhone, formState.getPhoneNumber());
        TextFields.bindText(bgasEtCode, formState.getErrorMessage());
        TextFields.bindText(bgasEtPassword, formState.getHint());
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
