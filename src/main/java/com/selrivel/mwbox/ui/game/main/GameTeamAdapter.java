/*
 * Binds public teams into item_game_team rows: the team size and coin room as text, a filled-count
 * label such as "3/4" whose count part is coloured, and four head slots. Each slot shows the
 * member at that index, a placeholder for a free place within teamNumber, or nothing.
 */
package com.selrivel.mwbox.ui.game.main;

import android.view.View;

import androidx.annotation.NonNull;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.bean.game.TeamPublicBean;
import com.selrivel.mwbox.bean.game.TeamUserBean;
import de.hdodenhof.circleimageview.CircleImageView;
import com.selrivel.mwbox.widget.RefreshView;
import com.selrivel.mwbox.widget.adapter.BaseQuickAdapter;
import com.selrivel.mwbox.widget.adapter.BaseViewHolder;

import app.util2.ImageLoader;

/**
 * 团队信息
 */
public class GameTeamAdapter extends BaseQuickAdapter<TeamPublicBean, BaseViewHolder> {

    public GameTeamAdapter() {
        super(R.layout.item_game_team);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, TeamPublicBean item) {
        holder.addTextNull(R.id.tv_total, String.format("%s人组", item.teamNumber));
        holder.addTextNull(R.id.tv_coin, String.format("%s币房", item.teamCoin));
        RefreshView refreshView = (RefreshView) holder.getView(R.id.tv_num);
        // The coloured range runs from 0 to the number of digits in the member count, so for 3 of
        // 4 members "3/4" colours only "3", and for 10 of 12 it colours "10".
        refreshView.setColorRange(0, String.valueOf(item.getUserSize()).length(), getMrColor(R.color.color_0079FF), String.format("%s/%s", item.getUserSize(), item.teamNumber));

        CircleImageView headImg1 = (CircleImageView) holder.getView(R.id.civ1_head);
        TeamUserBean userBean1 = item.getUserBean(0);
        // Slots read positions 0 to 3 of the member list and are numbered 1 to 4 for the size
        // check.
        bindMemberHead(headImg1, item, userBean1, 1);

        CircleImageView headImg2 = (CircleImageView) holder.getView(R.id.civ2_head);
        TeamUserBean userBean2 = item.getUserBean(1);
        bindMemberHead(headImg2, item, userBean2, 2);

        CircleImageView headImg3 = (CircleImageView) holder.getView(R.id.civ3_head);
        TeamUserBean userBean3 = item.getUserBean(2);
        bindMemberHead(headImg3, item, userBean3, 3);

        CircleImageView headImg4 = (CircleImageView) holder.getView(R.id.civ4_head);
        TeamUserBean userBean4 = item.getUserBean(3);
        bindMemberHead(headImg4, item, userBean4, 4);
    }

    /**
     * For teamNumber 2 with one member, slot 1 shows that member and slot 2 the team_user
     * placeholder. Slots 3 and 4 become INVISIBLE, so the row keeps its width.
     */
    private void bindMemberHead(CircleImageView headImg, TeamPublicBean item, TeamUserBean userBean, int teamNumber) {
        if (userBean != null) {
            headImg.setVisibility(View.VISIBLE);
            // An empty userPic loads the default head directly instead of requesting an empty url.
            if (userBean.userPic.isEmpty()) {
                ImageLoader.loadResource(headImg, R.mipmap.user_head);
            } else {
                ImageLoader.load(headImg, userBean.userPic, R.mipmap.user_head, R.mipmap.user_head);
            }
        } else {
            if (item.teamNumber >= teamNumber) {
                headImg.setVisibility(View.VISIBLE);
                ImageLoader.loadResource(headImg, R.mipmap.team_user);
            } else {
                headImg.setVisibility(View.INVISIBLE);
            }
        }
    }
}
