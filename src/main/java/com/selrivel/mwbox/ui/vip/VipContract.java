/*
 * Links the VIP screen and its presenter: three requests (info, task list, claim by id) and the
 * three view callbacks that answer them.
 */
package com.selrivel.mwbox.ui.vip;

import mvp.base.BaseView;

import com.selrivel.mwbox.bean.task.VipTaskItemBean;
import com.selrivel.mwbox.bean.vip.VipInfoBean;

import java.util.List;

public class VipContract {
    public interface Presenter {
        void getVipInfo();

        void getVipTask();

        void getVipReceive(String id);
    }

    public interface View2 extends BaseView {
        void showVipInfo(VipInfoBean vipBean);

        void showTaskProgress(int have, List<VipTaskItemBean> list);

        void onReceiveSuccess(String id);
    }
}
