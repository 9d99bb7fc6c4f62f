/*
 * Shows up to maxShowCount team cards in a horizontally scrolling row, each inflated from
 * item_game_team and held in a TeamItemHolder. setData trims the list, then adds or removes card
 * views in the single LinearLayout container so the child count matches the new size. It then
 * binds every shown card. Holders are cached in itemHolders by index and reused across calls. A
 * click on a card goes to the OnItemClickListener with that card's data.
 */
package com.selrivel.mwbox.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import app.util2.ImageLoader;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.bean.game.TeamPublicBean;
import com.selrivel.mwbox.bean.game.TeamUserBean;

import java.util.ArrayList;
import java.util.List;
import de.hdodenhof.circleimageview.CircleImageView;

public class TeamListView extends HorizontalScrollView {

    public interface OnItemClickListener {
        void onItemClick(TeamPublicBean itemData);
    }

    /**
     * Sole direct child of the scroll view; cards are added to it in index order.
     */
    private LinearLayout container;
    /**
     * A value of 0 or less disables the cap in setData.
     */
    private int maxShowCount = 7;//一页最多显示几个
    /**
     * Grows but never shrinks, so index i always maps to the same inflated card view.
     */
    private List<TeamItemHolder> itemHolders;
    /**
     * Null while nothing is shown; its size is what the container's child count is synced against
     * on the next setData.
     */
    private List<TeamPublicBean> teamData;
    private OnItemClickListener listener;

    public TeamListView(Context context) {
        this(context, null);
    }

    public TeamListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TeamListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container, generateDefaultLayoutParams());
        itemHolders = new ArrayList<>();
    }

    private void bindItem(TeamItemHolder holder, int position, TeamPublicBean itemData) {
        // For teamNumber 4 and teamCoin 100, the cards read 4人组 and 100币房.
        holder.tvTotal.setSafeText(String.format("%s人组", itemData.teamNumber));
        holder.tvCoin.setSafeText(String.format("%s币房", itemData.teamCoin));
        // Colours only the leading filled count: 3 users out of 5 gives the text 3/5, and the
        // range 0..1 covers the 3.
        holder.tvNum.setColorRange(0, String.valueOf(itemData.getUserSize()).length(), this
                .resolveColor(R.color.color_0079FF), itemData.getUserSize() + "/" + itemData.teamNumber);

        // Four avatar slots; slot n gets whatever getUserBean returns for index n-1.
        bindUserHead(holder.head1, itemData, itemData.getUserBean(0), 1);
        bindUserHead(holder.head2, itemData, itemData.getUserBean(1), 2);
        bindUserHead(holder.head3, itemData, itemData.getUserBean(2), 3);
        bindUserHead(holder.head4, itemData, itemData.getUserBean(3), 4);

        // Set again on every bind, so a reused card reports its current data.
        holder.rootView.setOnClickListener(v -> {
            handleItemClick(itemData, v);
        });
    }

    private int resolveColor(int color) {
        return ContextCompat.getColor(getContext(), color);
    }

    /**
     * Returns the cached holder for that index, or inflates a new one and appends it. Callers ask
     * in increasing order from the current child count, so the list has no gaps.
     */
    private TeamItemHolder obtainItemHolder(int position) {
        if (position < itemHolders.size()) {
            return itemHolders.get(position);
        }
        TeamItemHolder holder = new TeamItemHolder();
        itemHolders.add(holder);
        return holder;
    }

    private void handleItemClick(TeamPublicBean itemData, View root) {
        if (listener != null) {
            listener.onItemClick(itemData);
        }
    }

    /**
     * Loads the user's picture with the default head as placeholder and error image, or the
     * default head when the picture is empty. With no user, the slot shows team_user only while
     * count is within teamNumber. For example, teamNumber 2 leaves slots 3 and 4 INVISIBLE, which
     * keeps their layout space.
     */
    private void bindUserHead(CircleImageView head, TeamPublicBean itemData, TeamUserBean userData, int count) {
        if (userData != null) {
            head.setVisibility(VISIBLE);
            if (TextUtils.isEmpty(userData.userPic)) {
                ImageLoader.loadResource(head, R.mipmap.user_head);
            } else {
                ImageLoader.load(head, userData.userPic,
                        R.mipmap.user_head, R.mipmap.user_head);
            }
        } else {
            if (itemData.teamNumber >= count) {
                head.setVisibility(VISIBLE);
                ImageLoader.loadResource(head, R.mipmap.team_user);
            } else {
                head.setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * A new params object for each card: fixed 105dp by 81dp with a 5dp gap on the right.
     */
    private FrameLayout.LayoutParams getTeamLayoutParams() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(getResources()
                .getDimensionPixelSize(R.dimen.dimen_105dp), getResources()
                .getDimensionPixelSize(R.dimen.dimen_81dp));
        params.rightMargin = getResources().getDimensionPixelSize(R.dimen.dimen_5dp);
        return params;
    }

    public int getDataSize() {
        return teamData != null ? teamData.size() : 0;
    }

    public void setData(List<TeamPublicBean> data) {
        // Null or empty input removes all cards and hides the container while keeping its layout
        // space.
        if (data == null || data.isEmpty()) {
            teamData = null;
            container.removeAllViews();
            container.setVisibility(INVISIBLE);
            return;
        }
        container.setVisibility(VISIBLE);
        //最多显示maxShowCount个
        int size = data.size();
        // Keeps the first maxShowCount items; with 10 teams and the cap at 7, teams 0..6 are
        // shown.
        if (maxShowCount > 0 && size > maxShowCount) {
            data = data.subList(0, maxShowCount);
            size = data.size();
        }
        final List<TeamPublicBean> oldData = teamData;
        // After an empty state the container has no children, so one card is added per item,
        // reusing cached holders where they exist.
        if (oldData == null) {
            for (int i = 0; i < size; i++) {
                TeamItemHolder holder = obtainItemHolder(i);
                if (holder == null) return;
                container.addView(holder.rootView, getTeamLayoutParams());
            }
        } else {
            int oldSize = oldData.size();
            if (oldSize > size) {
                // Removes from the tail, so cards 0..size-1 stay attached, and the removed holders
                // stay cached for later growth.
                container.removeViews(size, oldSize - size);
            } else if (oldSize < size) {
                for (int i = oldSize; i < size; i++) {
                    TeamItemHolder holder = obtainItemHolder(i);
                    if (holder == null) return;
                    container.addView(holder.rootView, getTeamLayoutParams());
                }
            }
        }
        teamData = data;
        // Every shown card is rebound, including ones kept from the previous call.
        for (int i = 0; i < teamData.size(); i++) {
            TeamItemHolder holder = null;
            if (itemHolders.size() > i) {
                holder = itemHolders.get(i);
            }
            if (holder != null) {
                bindItem(holder, i + 1, teamData.get(i));
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Inner class, so it can use getContext to inflate. Inflating with a null parent lets
     * getTeamLayoutParams decide the card's size when it is added.
     */
    public class TeamItemHolder {
        public View rootView;
        public RefreshView tvTotal;
        public RefreshView tvCoin;
        public RefreshView tvNum;
        public CircleImageView head1;
        public CircleImageView head2;
        public CircleImageView head3;
        public CircleImageView head4;

        public TeamItemHolder() {
            rootView = LayoutInflater.from(getContext()).inflate(R.layout.item_game_team, null);
            tvTotal = rootView.findViewById(R.id.tv_total);
            tvCoin = rootView.findViewById(R.id.tv_coin);
            tvNum = rootView.findViewById(R.id.tv_num);
            head1 = rootView.findViewById(R.id.civ1_head);
            head2 = rootView.findViewById(R.id.civ2_head);
            head3 = rootView.findViewById(R.id.civ3_head);
            head4 = rootView.findViewById(R.id.civ4_head);
        }
    }
}
