/*
 * Defines the two interfaces the admin dialog and its presenter talk through. The dialog passes
 * operation codes, device mac, game type and ids to the presenter. The presenter answers through
 * the view: it reports a finished operation, returns the tip text, and hands back the machine type
 * list.
 */
package com.selrivel.mwbox.dialog.admin;

import mvp.base.BaseView;

import com.selrivel.mwbox.bean.base.BannerBean;

import java.util.List;

public class AdminContract {

    public interface AdminPresenter {
        //踢人操作
        void removeUser(int type, String deviceMac, String gameType, int userId, String seatId);

        //按ID踢 type: 9
        void removeById(int type, String deviceMac, String gameType, int operatorId, String userId);

        //可见等级设置
        void removeByLevel(int type, String deviceMac, String gameType, String operatorId, String levelId);

        //加载可见性提示语 type:11
        void loadLevelTip(int type, String deviceMac);

        //加载游戏类型列表
        void loadAdminTypes();

        //按座位操作
        void removeMore(int type, String deviceMac, String gameType, int userId, String seatId);

    }

    public interface AdminView extends BaseView {
        //完成后的回调
        void onOperationDone(int type);

        //显示可见性提示语
        void showTip(String text);

        //显示机器类型列表
        void showTypeList(List<BannerBean> list);
    }
}
