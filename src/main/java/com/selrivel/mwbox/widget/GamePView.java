/*
 * Shows four numbered player seats, each with an avatar, an optional head-wear overlay and a name,
 * and mirrors each seat into a second avatar set that lives in a separate bottom layout.
 * onFinishInflate looks up the top seat views among this layout's children. setBottomHead looks up
 * the bottom ones in a view the caller passes in, and both must have run before setPHeadView.
 * setPHeadView matches users to seats 1 to 4 by their userSeat value and hands each match, or null
 * for an empty seat, to bindPlayer, which fills or resets that seat's top and bottom views
 * together.
 */
package com.selrivel.mwbox.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.app.App;
import com.selrivel.mwbox.bean.game.DeviceUserBean;

import java.util.List;

import app.util2.ImageLoader;
import de.hdodenhof.circleimageview.CircleImageView;

public class GamePView extends LinearLayout {
    
    /**
     * Top-area views for seats 1 to 4, bound in onFinishInflate; the numeric suffix is the seat
     * number compared against userSeat.
     */
    public CircleImageView pHead1;
    
    public CircleImageView pHead2;
    
    public CircleImageView pHead3;
    
    public CircleImageView pHead4;
    
    public CircleImageView pHead1Wear;
    
    public CircleImageView pHead2Wear;
    
    public CircleImageView pHead3Wear;
    
    public CircleImageView pHead4Wear;
    
    public RefreshView pName1;
    
    public RefreshView pName2;
    
    public RefreshView pName3;
    
    public RefreshView pName4;
    
    /**
     * Bottom-area counterparts stay null until setBottomHead runs, and bindPlayer uses them
     * without null checks.
     */
    public CircleImageView bottomHead1;
    
    public CircleImageView bottomHead2;
    
    public CircleImageView bottomHead3;
    
    public CircleImageView bottomHead4;
    
    public CircleImageView bottomHead1Wear;
    
    public CircleImageView bottomHead2Wear;
    
    public CircleImageView bottomHead3Wear;
    
    public CircleImageView bottomHead4Wear;
    
    public GamePView(Context context) {
        this(context, null);
    }
    
    public GamePView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public GamePView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        pHead1 = (CircleImageView) findViewById(R.id.p_head1);
        pHead2 = (CircleImageView) findViewById(R.id.p_head2);
        pHead3 = (CircleImageView) findViewById(R.id.p_head3);
        pHead4 = (CircleImageView) findViewById(R.id.p_head4);
        pHead1Wear = (CircleImageView) findViewById(R.id.p_head1_wear);
        pHead2Wear = (CircleImageView) findViewById(R.id.p_head2_wear);
        pHead3Wear = (CircleImageView) findViewById(R.id.p_head3_wear);
        pHead4Wear = (CircleImageView) findViewById(R.id.p_head4_wear);
        pName1 = (RefreshView) findViewById(R.id.p_name1);
        pName2 = (RefreshView) findViewById(R.id.p_name2);
        pName3 = (RefreshView) findViewById(R.id.p_name3);
        pName4 = (RefreshView) findViewById(R.id.p_name4);
        // Forces the view visible once its children are bound, whatever visibility the layout
        // declared.
        setVisibility(View.VISIBLE);
    }
    
    /**
     * Takes the root of the separate bottom layout; calling it again with another root sends all
     * later setPHeadView updates to that layout's views.
     */
    public void setBottomHead(View bottom) {
        bottomHead1 = (CircleImageView) bottom.findViewById(R.id.b_head1);
        bottomHead2 = (CircleImageView) bottom.findViewById(R.id.b_head2);
        bottomHead3 = (CircleImageView) bottom.findViewById(R.id.b_head3);
        bottomHead4 = (CircleImageView) bottom.findViewById(R.id.b_head4);
        bottomHead1Wear = (CircleImageView) bottom.findViewById(R.id.b_head1_wear);
        bottomHead2Wear = (CircleImageView) bottom.findViewById(R.id.b_head2_wear);
        bottomHead3Wear = (CircleImageView) bottom.findViewById(R.id.b_head3_wear);
        bottomHead4Wear = (CircleImageView) bottom.findViewById(R.id.b_head4_wear);
    }
    
    /**
     * Redraws all four seats on every call, so a seat whose user is no longer in the list goes
     * back to the empty look instead of keeping stale data; for example, a list holding only seats
     * 1 and 3 leaves seats 2 and 4 showing the empty-seat image and hint.
     */
    public void setPHeadView(List<DeviceUserBean> userList) {
        DeviceUserBean bean1 = findUserBySeat(userList, 1);
        DeviceUserBean bean2 = findUserBySeat(userList, 2);
        DeviceUserBean bean3 = findUserBySeat(userList, 3);
        DeviceUserBean bean4 = findUserBySeat(userList, 4);
        bindPlayer(bean1, pHead1, pHead1Wear, pName1, bottomHead1, bottomHead1Wear);
        bindPlayer(bean2, pHead2, pHead2Wear, pName2, bottomHead2, bottomHead2Wear);
        bindPlayer(bean3, pHead3, pHead3Wear, pName3, bottomHead3, bottomHead3Wear);
        bindPlayer(bean4, pHead4, pHead4Wear, pName4, bottomHead4, bottomHead4Wear);
    }
    
    /**
     * Linear search that returns the first user whose userSeat equals seat and ignores any later
     * duplicates; a null or empty list, or no match, yields null, which callers treat as an empty
     * seat.
     */
    public DeviceUserBean findUserBySeat(List<DeviceUserBean> userList, int seat) {
        if (userList != null && userList.size() > 0) {
            for (DeviceUserBean bean : userList) {
                if (bean.userSeat == seat) {
                    return bean;
                }
            }
        }
        return null;
    }
    
    /**
     * dihui and dhWear receive the bottom-area avatar and head-wear views of the same seat.
     */
    private void bindPlayer(
            DeviceUserBean bean,
            CircleImageView pHead,
            CircleImageView pWear,
            RefreshView pName,
            CircleImageView dihui,
            CircleImageView dhWear
    ) {
        // For an empty seat the bottom avatar is removed from layout with GONE, while both
        // head-wear overlays use INVISIBLE so they keep their space.
        if (bean == null) {
            pHead.setImageResource(R.mipmap.ge_head);
            pName.setTextColor(getColor(R.color.color_44CD65));
            pName.setSafeText(getResString(R.string.ge_tip4));
            dihui.setVisibility(View.GONE);
            pWear.setVisibility(View.INVISIBLE);
            dhWear.setVisibility(View.INVISIBLE);
        } else {
            ImageLoader.load(pHead, bean.userImage, R.mipmap.user_head, R.mipmap.user_head);
            pName.setTextColor(getColor(R.color.color_FFFFFF));
            // Nicknames are masked unless the app config allows showing them
            pName.setSafeText(App.getAppConfig().isNormalMode() ? bean.userNick : "***");
            dihui.setVisibility(View.VISIBLE);
            ImageLoader.load(dihui, bean.userImage, R.mipmap.user_head, R.mipmap.user_head);
            // A head-wear value of 0 means none; any other value is passed unchanged to
            // ImageLoader.loadResource for both overlays.
            if (bean.mHeadWear == 0) {
                pWear.setVisibility(View.INVISIBLE);
                dhWear.setVisibility(View.INVISIBLE);
            } else {
                pWear.setVisibility(View.VISIBLE);
                dhWear.setVisibility(View.VISIBLE);
                ImageLoader.loadResource(pWear, bean.mHeadWear);
                ImageLoader.loadResource(dhWear, bean.mHeadWear);
            }
        }
    }
    
    public int getColor(int colorId) {
        return ContextCompat.getColor(getContext(), colorId);
    }
    
    public String getResString(int stringId) {
        return getContext().getResources().getString(stringId);
    }
}
