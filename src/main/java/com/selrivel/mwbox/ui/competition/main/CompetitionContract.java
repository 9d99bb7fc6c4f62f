/*
 * Declares the two sides of the competition screen's model-view pairing: requests keyed by a type
 * string, and view callbacks that get back that same type with the loaded ranking data or reward
 * list.
 */
package com.selrivel.mwbox.ui.competition.main;

import com.selrivel.mwbox.bean.competition.CompetitionBaseBean;
import com.selrivel.mwbox.bean.competition.CompetitionRewardBean;

import mvp.base.BaseView;

import java.util.List;

public class CompetitionContract {

    public interface CompetitionModel {

        void getCompetition(String type);

        void getCompetitionReward(String type);
    }


    public interface CompetitionView extends BaseView {

        void onCompetitionLoaded(String type, CompetitionBaseBean baseBean);

        void onRewardLoaded(String type, List<CompetitionRewardBean> rewards);
    }
}
