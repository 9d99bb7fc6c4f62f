/*
 * Shows up to four viewer avatars and a viewer count, and shares its spot with a separate card
 * view. showUsers sets the selected state according to whether any users exist, and refreshCard
 * shows either the card or this view. setCardView must be called before setCardId or showUsers,
 * because refreshCard uses cardView directly.
 */
package com.selrivel.mwbox.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.bean.game.DeviceUserBean;

import java.util.List;

import app.util2.ImageLoader;
import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 游戏头像展示
 */
public class GameHeadView extends ConstraintLayout {
    public GameHeadView(Context context) {
        this(context, null);
    }

    public GameHeadView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GameHeadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RefreshView countView;
    public CircleImageView headView0;
    public CircleImageView headView1;
    public CircleImageView headView2;
    public CircleImageView headView3;

    public View cardView;
    /**
     * A value of 0 means no card; any other value shows cardView and hides this view.
     */
    public int cardId = 0;

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        countView = findViewById(R.id.tv_np_num);
        headView0 = findViewById(R.id.civ_head0);
        headView1 = findViewById(R.id.civ_head1);
        headView2 = findViewById(R.id.civ_head2);
        headView3 = findViewById(R.id.civ_head3);
        // Starts unselected and invisible until showUsers supplies users.
        setSelected(false);
        setVisibility(INVISIBLE);
    }

    public void setCardId(int cardId) {
        this.cardId = cardId;
        refreshCard();
    }

    public void setCardView(View cardView) {
        this.cardView = cardView;
    }

    private void refreshCard() {
        // cardId 0 and selected makes this view visible with the card hidden; cardId 0 and
        // unselected hides both; a nonzero cardId shows only the card.
        if (cardId == 0) {
            cardView.setVisibility(INVISIBLE);
            setVisibility(isSelected() ? VISIBLE : INVISIBLE);
        } else {
            cardView.setVisibility(VISIBLE);
            setVisibility(INVISIBLE);
        }
    }

    public void showUsers(List<DeviceUserBean> userList, String count) {
        if (userList == null || userList.size() == 0) {
            setSelected(false);
            refreshCard();
        } else {
            setSelected(true);
            refreshCard();
            // count is inserted as given into the label text, not parsed.
            countView.setSafeText(String.format("%s人围观", count));
            // Only the first four entries fill slots 0 to 3, and later users are ignored; for
            // example, two users show heads 0 and 1 and hide heads 2 and 3.
            DeviceUserBean headUser0 = userList.get(0);
            DeviceUserBean headUser1 = null;
            if (userList.size() >= 2) {
                headUser1 = userList.get(1);
            }
            DeviceUserBean headUser2 = null;
            if (userList.size() >= 3) {
                headUser2 = userList.get(2);
            }
            DeviceUserBean headUser3 = null;
            if (userList.size() >= 4) {
                headUser3 = userList.get(3);
            }
            // A null entry hides its slot just like a missing one.
            if (headUser0 == null) {
                headView0.setVisibility(INVISIBLE);
            } else {
                headView0.setVisibility(VISIBLE);
                // user_head serves as both placeholder and error image, so a slot always shows
                // some avatar.
                ImageLoader.load(headView0, headUser0.userImage, R.mipmap.user_head, R.mipmap.user_head);
            }
            if (headUser1 == null) {
                headView1.setVisibility(INVISIBLE);
            } else {
                headView1.setVisibility(VISIBLE);
                ImageLoader.load(headView1, headUser1.userImage, R.mipmap.user_head, R.mipmap.user_head);

            }
            if (headUser2 == null) {
                headView2.setVisibility(INVISIBLE);
            } else {
                headView2.setVisibility(VISIBLE);
                ImageLoader.load(headView2, headUser2.userImage, R.mipmap.user_head, R.mipmap.user_head);

            }
            if (headUser3 == null) {
                headView3.setVisibility(INVISIBLE);
            } else {
                headView3.setVisibility(VISIBLE);
                ImageLoader.load(headView3, headUser3.userImage, R.mipmap.user_head, R.mipmap.user_head);
            }
        }
    }
}
