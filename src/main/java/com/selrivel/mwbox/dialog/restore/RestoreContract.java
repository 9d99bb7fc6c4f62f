/*
 * Declares the restore dialog's callback for the server's restore result, and the presenter calls
 * for restoring an account and requesting an SMS code.
 */
package com.selrivel.mwbox.dialog.restore;

import mvp.base.BaseView;

/**
 * 账户自助恢复信息的接口类
 */
public class RestoreContract {

    public interface View2 extends BaseView {

        void onAccountRestored(boolean needRestore);
    }

    public interface Presenter {

        void getRestoreAccount(String phone, String sms);

        void sendSmsCode(String phone);
    }

}
