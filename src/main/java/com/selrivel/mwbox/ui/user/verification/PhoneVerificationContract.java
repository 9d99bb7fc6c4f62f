package com.selrivel.mwbox.ui.user.verification;

import mvp.base.BaseView;

/**
 * Phone-number binding (bind-phone flow): send SMS then bind phone + code.
 */
public class PhoneVerificationContract {
    /**
     * Both calls expect input the view has already validated.
     */
    public interface Presenter {
        void sendSmsCode(String phone);

        /** Submit the entered phone + SMS code. */
        void bindPhone(String phone, String code);
    }

    public interface View2 extends BaseView {
        /**
         * Called after the SMS request succeeds; by then the countdown is already running.
         */
        void onSmsSent();

        /** Bind succeeded; carries the phone number bound. */
        void onPhoneBound(String phone);
    }
}
