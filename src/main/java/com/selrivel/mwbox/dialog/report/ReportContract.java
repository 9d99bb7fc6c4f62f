/*
 * Declares the report dialog's callback for a numeric result code and the presenter call that
 * submits a report.
 */
package com.selrivel.mwbox.dialog.report;

import mvp.base.BaseView;

/**
 * 举报信息的接口类
 */
public class ReportContract {

    public interface View2 extends BaseView {

        void onReportResult(int errorCode);
    }

    public interface Presenter {

        void reportUser(String userId, String toUserName, String userPic);
    }
}
