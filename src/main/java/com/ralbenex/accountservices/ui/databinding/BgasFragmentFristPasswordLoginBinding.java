/*
 * Binds the password login form. The constructor finds the phone and password fields and the
 * login, forget-password and verification-code links by id, and setInputState ties the two fields
 * to a VerificationViewModel through TextFields.bindText. The binding itself tracks no observable
 * fields, so the hooks below do nothing and report nothing pending. All syncing between the fields
 * and the state runs through the listeners that bindText attaches.
 */
package com.ralbenex.accountservices.ui.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.ralbenex.accountservices.ui.R;
import permission.VerificationViewModel;

/**
 * Data binding of layout bgas_fragment_frist_password_login (its views by id, and the form state its fields are bound to).
 */
public class BgasFragmentFristPasswordLoginBinding extends ViewDataBinding {

    public final EditText bgasEtPhone;

    public final EditText bgasEtPassword;

    public final TextView bgasTvLogin;

    public final TextView bgasTvForgetPd;

    public final TextView bgasTvLoginVerificationCode;

    public BgasFragmentFristPasswordLoginBinding(DataBindingComponent component, View root) {
        // Zero local fields, so the base class observes nothing here itself.
        super(component, root, 0);
        this.bgasEtPhone = root.findViewById(R.id.bgas_et_phone);
        this.bgasEtPassword = root.findViewById(R.id.bgas_et_password);
        this.bgasTvLogin = root.findViewById(R.id.bgas_tv_login);
        this.bgasTvForgetPd = root.findViewById(R.id.bgas_tv_forget_pd);
        this.bgasTvLoginVerificationCode = root.findViewById(R.id.bgas_tv_login_verification_code);
    }

    /** The phone field edits the state's phone number, the password field its hint (the password). */
    public void setInputState(VerificationViewModel inputState) {
        // bindText returns at once for a null value, so a getter that yields null leaves that
        // EditText unbound.
        TextFields.bindText(bgasEtPhone, inputState.getPhoneNumber());
        TextFields.bindText(bgasEtPassword, inputState.getHint());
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
        // No variable ids are handled here, and the state comes in only through setInputState.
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
