/*
 * Pairs a presenter that loads award pages and claims an award by id and type with a view that
 * receives a list.
 */
package com.selrivel.mwbox.ui.team.award;

import mvp.base.BaseView;

import com.selrivel.mwbox.bean.game.TeamAwardBean;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TeamAwardContract {
    public interface TeamAwardPresenter {
        void loadAwardList(int page);
        
        void receiveAward(@NotNull String awardId, @NotNull String awardType);
    }

    public interface TeamAwardView extends BaseView {
        /**
         * The list may be null while total is always given.
         */
        void showAwardList(int total, @Nullable List<TeamAwardBean> list);

        /**
         * Award summary comes as three non-null strings.
         */
        void showAwardInfo(@NotNull String drawn, @NotNull String last, @NotNull String amount);
    }
}
