package com.selrivel.mwbox.dialog.sh.mgc;

import mvp.base.BaseView;

import com.selrivel.mwbox.bean.sh.ShNewBaseBean;
import com.selrivel.mwbox.bean.sh.ShNewBean;
import com.selrivel.mwbox.bean.sh.ShTaskBean;

import java.util.List;

/**
 * Implemented as a view by both MgcRankNewActivity and MgcRankNewDialog.
 */
public class MgcRankNewContract {

    /**
     * getShCardEx serves card, task and item clicks alike.
     */
    public interface RankNewPresenter {

        /**
         * 加载卡片数据，参数为true时显示加载框
         */
        void loadCard(boolean refresh);

        /**
         * 按位置请求卡片
         * @param rankPosition 榜单位置
         * @param position 卡片位置
         */
        void getShCardEx(int rankPosition, int position);

        /**
         * 查询任务列表
         */
        void getShTask();

        /**
         * 按任务id请求
         */
        void getShTaskEx(String taskId);
    }


    /**
     * On an error or an empty reply, onCardLoaded receives null for both the card and the list.
     * onTaskList receives null rather than an empty list.
     */
    public interface RankNewView extends BaseView {

        /**
         * 卡片加载结果
         * @param rankList 卡片列表
         */
        void onCardLoaded(boolean isOnShow, ShNewBaseBean shCard, List<ShNewBean> rankList);

        /**
         * 任务列表结果
         * @param taskList 任务列表，为空时传null
         */
        void onTaskList(List<ShTaskBean> taskList);

        /**
         * 卡片请求结果
         */
        void onCardDetail(int rankPosition, int position, String url);

        /**
         * 任务请求结果
         * @param taskId 任务id
         * @param desc 返回内容
         */
        void showCardEx(String taskId,String desc);

        /**
         * 错误码10001时显示对话框
         */
        void showDialog();
    }
}
