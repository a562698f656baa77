/*
 * Resolves the settings layout's views by id once in the constructor and keeps them in final
 * public fields, while the data-binding hooks carry no variables or observed fields and do
 * nothing. Lookups go through root.findViewById with no check, so the root itself and all its
 * descendants are searched. Any id not present in the inflated tree leaves its field null rather
 * than failing. With nothing bound, any change to these views' content has to be made through the
 * fields.
 */
package com.ralbenex.accountservices.ui.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.ralbenex.accountservices.ui.R;

/**
 * Data binding of layout bgas_activity_setting (its views by id).
 */
public class BgasActivitySettingBinding extends ViewDataBinding {

    /**
     * Every field here is final and assigned only in the constructor, so the set of views is fixed
     * for the binding's lifetime.
     */
    public final ImageView bgasIvOff;

    public final LinearLayout bgasLlBindHw;

    public final LinearLayout bgasLlBindPhone;

    public final LinearLayout bgasLlBindQq;

    public final LinearLayout bgasLlBindWx;

    public final LinearLayout bgasLlBindXm;

    public final LinearLayout bgasLlPersonalInfo;

    public final LinearLayout bgasLlPrivacyPolicy;

    public final LinearLayout bgasLlRestoreMem;

    public final LinearLayout bgasLlSubscriptionManage;

    public final LinearLayout bgasLlSystemPermission;

    public final LinearLayout bgasLlThirdPart;

    public final LinearLayout bgasLlUnregister;

    public final LinearLayout bgasLlUpdatePhone;

    public final LinearLayout bgasLlUserAgreement;

    public final TextView bgasTvPhoneArrow;

    public final TextView bgasTvBindHwArrow;

    public final TextView bgasTvBindQqArrow;

    public final TextView bgasTvBindWxArrow;

    public final TextView bgasTvBindXmArrow;

    public final TextView bgasTvBindHwStatus;

    public final TextView bgasTvPhone;

    public final TextView bgasTvBindQqStatus;

    public final TextView bgasTvSignOut;

    public final TextView bgasTvBindWxStatus;

    public final TextView bgasTvBindXmStatus;

    public BgasActivitySettingBinding(DataBindingComponent component, View root) {
        // Must run before the lookups as Java requires; 0 tells ViewDataBinding there are no
        // observable local fields to track.
        super(component, root, 0);
        // findViewById is generic in its result type, so no cast is written; a view whose class
        // doesn't match the field's type throws ClassCastException at this assignment.
        this.bgasIvOff = root.findViewById(R.id.bgas_iv_off);
        this.bgasLlBindHw = root.findViewById(R.id.bgas_ll_bind_hw);
        this.bgasLlBindPhone = root.findViewById(R.id.bgas_ll_bind_phone);
        this.bgasLlBindQq = root.findViewById(R.id.bgas_ll_bind_qq);
        this.bgasLlBindWx = root.findViewById(R.id.bgas_ll_bind_wx);
        this.bgasLlBindXm = root.findViewById(R.id.bgas_ll_bind_xm);
        this.bgasLlPersonalInfo = root.findViewById(R.id.bgas_ll_personal_info);
        this.bgasLlPrivacyPolicy = root.findViewById(R.id.bgas_ll_privacy_policy);
        this.bgasLlRestoreMem = root.findViewById(R.id.bgas_ll_restore_mem);
        this.bgasLlSubscriptionManage = root.findViewById(R.id.bgas_ll_subscription_manage);
        this.bgasLlSystemPermission = root.findViewById(R.id.bgas_ll_system_permission);
        this.bgasLlThirdPart = root.findViewById(R.id.bgas_ll_third_part);
        this.bgasLlUnregister = root.findViewById(R.id.bgas_ll_unregister);
        this.bgasLlUpdatePhone = root.findViewById(R.id.bgas_ll_update_phone);
        this.bgasLlUserAgreement = root.findViewById(R.id.bgas_ll_user_agreement);
        this.bgasTvPhoneArrow = root.findViewById(R.id.bgas_tv_phone_arrow);
        this.bgasTvBindHwArrow = root.findViewById(R.id.bgas_tv_bind_hw_arrow);
        this.bgasTvBindQqArrow = root.findViewById(R.id.bgas_tv_bind_qq_arrow);
        this.bgasTvBindWxArrow = root.findViewById(R.id.bgas_tv_bind_wx_arrow);
        this.bgasTvBindXmArrow = root.findViewById(R.id.bgas_tv_bind_xm_arrow);
        this.bgasTvBindHwStatus = root.findViewById(R.id.bgas_tv_bind_hw_status);
        this.bgasTvPhone = root.findViewById(R.id.bgas_tv_phone);
        this.bgasTvBindQqStatus = root.findViewById(R.id.bgas_tv_bind_qq_status);
        this.bgasTvSignOut = root.findViewById(R.id.bgas_tv_sign_out);
        this.bgasTvBindWxStatus = root.findViewById(R.id.bgas_tv_bind_wx_status);
        this.bgasTvBindXmStatus = root.findViewById(R.id.bgas_tv_bind_xm_status);
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        // Always false because executeBindings has nothing to apply.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // This layout declares no variables, so every variable id is rejected with false and the
        // value is ignored.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable field is registered (count 0 in the constructor), so there is never a
        // change to report.
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
