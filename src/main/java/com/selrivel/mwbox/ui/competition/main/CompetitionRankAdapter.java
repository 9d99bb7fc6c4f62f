/*
 * Renders one ranking row per CompetitionRankBean. The type given at construction (1 to 4, the
 * fragment's ranking tab ids) decides which score is the main number and which go into the
 * secondary line. Row position drives both the displayed rank and the styling: positions 1 to 3
 * get their own colours and background, and later rows alternate a stripe. Positions count from
 * the start of the adapter, so with the fragment's header at position 0 the first row reads 01.
 */
package com.selrivel.mwbox.ui.competition.main;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.app.App;
import com.selrivel.mwbox.bean.competition.CompetitionRankBean;
import de.hdodenhof.circleimageview.CircleImageView;
import com.selrivel.mwbox.widget.RefreshView;
import com.selrivel.mwbox.widget.adapter.BaseQuickAdapter;
import com.selrivel.mwbox.widget.adapter.BaseViewHolder;

import app.util2.ImageLoader;

public class CompetitionRankAdapter extends BaseQuickAdapter<CompetitionRankBean, CompetitionRankAdapter.ViewHolder> {

    /**
     * Fixed at construction; selects the score branch in convert and whether top rows get a head
     * wear image (types 1 and 4 only).
     */
    private int type;

    public CompetitionRankAdapter(int type) {
        super(R.layout.item_competition_rank);
        this.type = type;
    }

    @Override
    public void convert(@NonNull CompetitionRankAdapter.ViewHolder holder, CompetitionRankBean item) {
        // The rank is the adapter position padded to two digits: position 5 shows "05" and
        // position 12 shows "12".
        int adapterPosition = holder.getAdapterPosition();
        // 排名
        holder.rankText.setSafeText(adapterPosition >= 10 ? String.valueOf(adapterPosition) : String.format("0%s", adapterPosition));
        // The first score becomes the large number and the other two fill the formatted secondary
        // line. Type 4 uses quarterScore for both.
        if (type == 1) {
            holder.numText.setSafeText(item.quarterScore);
            holder.scoreText.setSafeText(String.format(mContext.getString(R.string.competition_user_score1), item.monthScore, item.weekScore));
        } else if (type == 2) {
            holder.numText.setSafeText(item.monthScore);
            holder.scoreText.setSafeText(String.format(mContext.getString(R.string.competition_user_score2), item.quarterScore, item.weekScore));
        } else if (type == 3) {
            holder.numText.setSafeText(item.weekScore);
            holder.scoreText.setSafeText(String.format(mContext.getString(R.string.competition_user_score3), item.quarterScore, item.monthScore));
        } else if (type == 4) {
            holder.numText.setSafeText(item.quarterScore);
            holder.scoreText.setSafeText(item.quarterScore);
        }
        // 用户信息
        ImageLoader.load(holder.headImage, item.userPic);
        holder.nameText.setSafeText(item.nickName);
        // 榜上等级
        if (!App.getAppConfig().rankOpen) {
            holder.levelLayout.setVisibility(View.GONE);
        } else if (TextUtils.isEmpty(item.rankUrl)) {
            holder.levelLayout.setVisibility(View.INVISIBLE);
        } else {
            if (holder.levelLayout.getVisibility() != View.VISIBLE)
                holder.levelLayout.setVisibility(View.VISIBLE);
            holder.levelText.setSafeText(item.rankName);
            ImageLoader.load(holder.levelImage, item.rankUrl);
        }
        // 等级
        if (item.grade == 0) {
            holder.lvLayout.setVisibility(View.INVISIBLE);
        } else {
            holder.lvLayout.setVisibility(View.VISIBLE);
            holder.lvText.setSafeText(item.mLv);
            ImageLoader.load(holder.lvImage, item.mLvIcon);
        }
        // 补充
        holder.userDataText.setSafeText(item.address);

        // Each branch sets the colours and background explicitly because holders are reused. A row
        // past third place must clear the images a recycled top-three holder may still carry.
        if (adapterPosition == 1) {
            holder.rankText.setTextColor(getMrColor(R.color.color_FF2C00));
            holder.numText.setTextColor(getMrColor(R.color.color_FF2C00));
            ImageLoader.loadResource(holder.bgImage, R.mipmap.cp_i1);
            if (type == 1 || type == 4) {
                ImageLoader.loadResource(holder.headWearImage, R.mipmap.cp_l1);
            }
        } else if (adapterPosition == 2) {
            holder.rankText.setTextColor(getMrColor(R.color.color_DF9C01));
            holder.numText.setTextColor(getMrColor(R.color.color_DF9C01));
            ImageLoader.loadResource(holder.bgImage, R.mipmap.cp_i2);
            if (type == 1 || type == 4) {
                ImageLoader.loadResource(holder.headWearImage, R.mipmap.cp_l2);
            }
        } else if (adapterPosition == 3) {
            holder.rankText.setTextColor(getMrColor(R.color.color_01DFCC));
            holder.numText.setTextColor(getMrColor(R.color.color_01DFCC));
            ImageLoader.loadResource(holder.bgImage, R.mipmap.cp_i3);
            if (type == 1 || type == 4) {
                ImageLoader.loadResource(holder.headWearImage, R.mipmap.cp_l3);
            }
        } else {
            holder.rankText.setTextColor(getMrColor(R.color.color_CCFFFFFF));
            holder.numText.setTextColor(getMrColor(R.color.color_CCFFFFFF));
            // Even positions get the stripe and odd ones are cleared, so rows 4, 6, 8 are striped
            // and rows 5, 7, 9 are plain.
            if (adapterPosition % 2 == 0) {
                ImageLoader.loadResource(holder.bgImage, R.drawable.br_2e284060);
            } else {
                holder.bgImage.setImageResource(0);
            }
            // Types 2 and 3 never set the head wear image, so this only needs clearing for types 1
            // and 4.
            if (type == 1 || type == 4) {
                holder.headWearImage.setImageResource(0);
            }
        }
    }

    /**
     * Looks up every row view once per holder so convert can set them without searching again.
     */
    public class ViewHolder extends BaseViewHolder {

        public AppCompatImageView bgImage;
        public RefreshView rankText;
        public RefreshView numText;


        public CircleImageView headImage;
        public CircleImageView headWearImage;
        public RefreshView nameText;
        public View levelLayout;
        public AppCompatImageView levelImage;
        public RefreshView levelText;
        public View lvLayout;
        public AppCompatImageView lvImage;
        public RefreshView lvText;
        public RefreshView userDataText;

        public RefreshView scoreText;

        public ViewHolder(View view) {
            super(view);

            // 排名
            bgImage = view.findViewById(R.id.iv_bg);
            rankText = view.findViewById(R.id.tv_rank);
            // 数值
            numText = view.findViewById(R.id.tv_num);
            // 用户信息
            headImage = view.findViewById(R.id.civ_head);
            headWearImage = view.findViewById(R.id.civ_head_wear);
            nameText = view.findViewById(R.id.tv_name);
            // 等级
            levelLayout = view.findViewById(R.id.ll_level);
            levelImage = view.findViewById(R.id.iv_level);
            levelText = view.findViewById(R.id.tv_level);
            // 等级
            lvLayout = view.findViewById(R.id.ll_lv);
            lvImage = view.findViewById(R.id.iv_lv);
            lvText = view.findViewById(R.id.tv_lv);
            // 补充
            userDataText = view.findViewById(R.id.tv_user_data);
            scoreText = view.findViewById(R.id.tv_score);
        }
    }

}
