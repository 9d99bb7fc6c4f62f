/*
 * Declares the team screen's presenter and view. The presenter covers loading, creating, updating,
 * joining, leaving, dismissing, checking and searching teams, plus banners and device binding. The
 * view receives team, base, device, banner and public-team data, along with reset, reload and
 * join-error signals.
 */
package com.selrivel.mwbox.ui.team.main;

import mvp.base.BaseView;

import com.selrivel.mwbox.bean.base.BannerBean;
import com.selrivel.mwbox.bean.game.DeviceLitBean;
import com.selrivel.mwbox.bean.game.TeamBaseBean;
import com.selrivel.mwbox.bean.game.TeamBean;
import com.selrivel.mwbox.bean.game.TeamPublicBean;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TeamContract {
    public interface TeamPresenter {
        void loadTeamInfo();

        /**
         * Every text field may be null, while qualification is an int.
         */
        void updateTeam(@Nullable String code,@Nullable String icon,@Nullable String avatar,@Nullable String bg,@Nullable String notice,@Nullable String password,int qualification);

        /**
         * coin is passed as a String while number is an int.
         */
        void createTeam(@Nullable String gameType,int teamPublic,@Nullable String coin,int number,@Nullable String rankId,@Nullable String rankName,@Nullable String grade);

        void bindDevice(@NotNull DeviceLitBean device);

        /**
         * joinTeam takes a tag and no qualification, while applyJoin takes a qualification and no
         * tag.
         */
        void joinTeam(@Nullable String code,@Nullable String phone,@Nullable String name,@Nullable String reason,@Nullable String tag);

        void applyJoin(@Nullable String code,@Nullable String phone,@Nullable String name,int qualification,@Nullable String reason);

        void leaveTeam(@Nullable String code,@Nullable String phone,@Nullable String name,int missing);

        void quitTeam();

        void dismissTeam();

        void loadBanners();

        /**
         * target and status are ints and reason may be null.
         */
        void checkTeam(int target,@Nullable String code,int status,@Nullable String reason);

        void loadPublicTeams();

        /**
         * qualification is a String here but an int in updateTeam, createTeam and applyJoin, so
         * callers must convert between the two.
         */
        void searchTeam(@Nullable String type,@Nullable String name,@Nullable String qualification,int files);

        void refreshTeams();
    }

    public interface TeamView extends BaseView {
        void resetTeam();

        void reloadTeam();

        /**
         * Pull-to-refresh state is set on its own, apart from resetTeam and reloadTeam.
         */
        void setRefreshing(boolean refreshing);

        void showJoinError(@Nullable String message);

        void showCardNum(@NotNull String message);

        /**
         * Public teams may arrive as null, while the three banner lists below are declared
         * non-null.
         */
        void showPublicTeams(@Nullable List<? extends TeamPublicBean> list);

        void showTeam(@NotNull TeamBean team);

        /**
         * Home, top and bottom banners are delivered through separate calls.
         */
        void showHomeBanners(@NotNull List<? extends BannerBean> list);

        void showTopBanners(@NotNull List<? extends BannerBean> list);

        void showBottomBanners(@NotNull List<? extends BannerBean> list);

        void showTeamBase(@NotNull TeamBaseBean base);

        /**
         * Only showDevice takes the same DeviceLitBean type that bindDevice accepts.
         */
        void showDevice(@NotNull DeviceLitBean device);
    }
}
