package com.ralbenex.accountservices.ui.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import com.ralbenex.accountservices.ui.R;
import permission.VerificationViewModel;

/**
 * Data binding of layout bgas_fragment_frist_verification (its views by id, and the form state its fields are bound to).
 */
public class BgasFragmentFristVerificationBinding extends ViewDataBinding {

    public final EditText bgasEtPhone;

    public final EditText bgasEtCode;

    public final TextView bgasTvGetCode;

    public final TextView bgasTvGetCodeRegister;

    public final EditText bgasEtPassword;

    public final TextView bgasBtnLogin;

    public final TextView bgasBtnRegister;

    public final TextView bgasTvLoginPassword;

    public final TextView bgasTvRegister;

    public final TextView bgasTvLoginMode;

    public BgasFragmentFristVerificationBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        this.bgasEtPhone = root.findViewById(R.id.bgas_et_phone);
        this.bgasEtCode = root.findViewById(R.id.bgas_et_code);
        this.bgasTvGetCode = root.findViewById(R.id.bgas_tv_get_code);
        this.bgasTvGetCodeRegister = root.findViewById(R.id.bgas_tv_get_code_register);
        this.bgasEtPassword = root.findViewById(R.id.bgas_et_password);
        this.bgasBtnLogin = root.findViewById(R.id.bgas_btn_login);
        this.bgasBtnRegister = root.findViewById(R.id.bgas_btn_register);
        this.bgasTvLoginPassword = root.findViewById(R.id.bgas_tv_login_password);
        this.bgasTvRegister = root.findViewById(R.id.bgas_tv_register);
        this.bgasTvLoginMode = root.findViewById(R.id.bgas_tv_login_mode);
    }

    /**
     * The phone field edits the state's phone number, the code field its error message (what the
     * form reads as the code) and the password field its hint (the password).
     */
    public void setFormState(VerificationViewModel formState) {
        TextFields.bindText(bgasEtPhone, formState.getPhoneNumber());
        TextFields.bindText(bgasEtCode, formState.getErrorMessage());
        TextFields.bindText(bgasEtPassword, formState.getHint());
    }

    /** The password field is shown only in register mode. */
    public void setRegisterMode(ObservableBoolean registerMode) {
        TextFields.bindVisible(bgasEtPassword, registerMode);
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
