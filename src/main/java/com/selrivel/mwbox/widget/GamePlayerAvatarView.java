/*
 * Builds a row of three or four identical seat items at construction time and fills them from a
 * user list, each item holding an avatar, an optional head-wear frame and a name. The seatCount
 * and spacing XML attributes are read first because buildSeats and createSeatParams depend on
 * them. A seatCount above 3 adds a fourth item, and any other value gives three. setAvatar looks
 * up users for seats 1 to 4 and passes each to bindSeat, which skips a seat whose views were never
 * created and otherwise shows either the empty-seat look or the user's data.
 */
package com.selrivel.mwbox.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.app.App;
import com.selrivel.mwbox.bean.game.DeviceUserBean;
import com.selrivel.mwbox.utils.AppUtils;

import java.util.List;

import app.util2.ImageLoader;
import de.hdodenhof.circleimageview.CircleImageView;

public class GamePlayerAvatarView extends LinearLayout {
    
    private CircleImageView avatarHead1;
    private CircleImageView avatarHead2;
    private CircleImageView avatarHead3;
    private CircleImageView avatarHead4;
    private CircleImageView avatarHead1Wear;
    private CircleImageView avatarHead2Wear;
    private CircleImageView avatarHead3Wear;
    private CircleImageView avatarHead4Wear;
    private RefreshView avatarName1;
    private RefreshView avatarName2;
    private RefreshView avatarName3;
    private RefreshView avatarName4;
    /**
     * Read once in the constructor; changing it later has no effect because buildSeats runs only
     * there.
     */
    private int seatCount;
    /**
     * Pixel gap before every item except the first, defaulting to 3dp converted with
     * AppUtils.dp2px.
     */
    private int spacing;
    
    public GamePlayerAvatarView(Context context) {
        this(context, null);
    }
    
    public GamePlayerAvatarView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public GamePlayerAvatarView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GamePlayerAvatarView, 0, 0);
        seatCount = typedArray.getInt(R.styleable.GamePlayerAvatarView_gpav00_seatCount, 3);
        spacing = typedArray.getDimensionPixelSize(R.styleable.GamePlayerAvatarView_gpav01_spacing, AppUtils.dp2px(getContext(), 3.0F));
        // Returns the TypedArray to the framework; the values it held are already copied into
        // fields.
        typedArray.recycle();
        buildSeats();
    }
    
    private void buildSeats() {
        // Clears any existing children so the item indexes 0 to 3 used below line up with the
        // seats.
        removeAllViews();
        // Each item is inflated without a parent and gets its own params when added, so the params
        // from createSeatParams apply instead of any declared on the item layout's root.
        View v0 = View.inflate(getContext(), R.layout.item_game_player_avatar, null);
        avatarHead1 = (CircleImageView) v0.findViewById(R.id.gpav_head);
        avatarName1 = (RefreshView) v0.findViewById(R.id.gpav_name);
        avatarHead1Wear = (CircleImageView) v0.findViewById(R.id.gpav_head_wear);
        addView(v0, 0, createSeatParams(0));
        
        View v1 = View.inflate(getContext(), R.layout.item_game_player_avatar, null);
        avatarHead2 = (CircleImageView) v1.findViewById(R.id.gpav_head);
        avatarName2 = (RefreshView) v1.findViewById(R.id.gpav_name);
        avatarHead2Wear = (CircleImageView) v1.findViewById(R.id.gpav_head_wear);
        addView(v1, 1, createSeatParams(1));
        
        View v2 = View.inflate(getContext(), R.layout.item_game_player_avatar, null);
        avatarHead3 = (CircleImageView) v2.findViewById(R.id.gpav_head);
        avatarName3 = (RefreshView) v2.findViewById(R.id.gpav_name);
        avatarHead3Wear = (CircleImageView) v2.findViewById(R.id.gpav_head_wear);
        addView(v2, 2, createSeatParams(2));
        
        if (seatCount > 3) {
            View v3 = View.inflate(getContext(), R.layout.item_game_player_avatar, null);
            avatarHead4 = (CircleImageView) v3.findViewById(R.id.gpav_head);
            avatarName4 = (RefreshView) v3.findViewById(R.id.gpav_name);
            avatarHead4Wear = (CircleImageView) v3.findViewById(R.id.gpav_head_wear);
            addView(v3, 3, createSeatParams(3));
        }
    }
    
    /**
     * Example: with spacing 9px and four seats, items 1, 2 and 3 each get a 9px left margin and
     * item 0 gets none, making the row 27px wider than the items alone; a spacing of 0 adds no
     * margins.
     */
    private LinearLayout.LayoutParams createSeatParams(int index) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
        );
        if (spacing > 0 && index > 0) {
            params.leftMargin = spacing;
        }
        return params;
    }
    
    public void setAvatar(List<DeviceUserBean> users) {
        // Shows the row on every bind, even for an empty list, since empty seats still render
        // their placeholder.
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }
        bindSeat(findUserBySeat(users, 1), avatarHead1, avatarHead1Wear, avatarName1);
        bindSeat(findUserBySeat(users, 2), avatarHead2, avatarHead2Wear, avatarName2);
        bindSeat(findUserBySeat(users, 3), avatarHead3, avatarHead3Wear, avatarName3);
        bindSeat(findUserBySeat(users, 4), avatarHead4, avatarHead4Wear, avatarName4);
    }
    
    /**
     * Returns the first user whose userSeat matches; a null or empty list, or no user in that
     * seat, returns null.
     */
    public DeviceUserBean findUserBySeat(List<DeviceUserBean> users, int seat) {
        if (users != null && users.size() > 0) {
            for (DeviceUserBean user : users) {
                if (user.userSeat == seat) {
                    return user;
                }
            }
        }
        return null;
    }
    
    private void bindSeat(
            DeviceUserBean user,
            CircleImageView avatar,
            CircleImageView frame,
            RefreshView nickname
    ) {
        // The fourth seat is only created when seatCount > 3
        if (avatar == null || nickname == null) {
            return;
        }
        // An empty seat hides the frame with INVISIBLE so the item keeps its size when a user
        // later fills it.
        if (user == null) {
            nickname.setTextColor(getColor(R.color.color_44CD65));
            nickname.setSafeText(getResString(R.string.ge_tip4));
            avatar.setImageResource(R.mipmap.ge_head);
            frame.setVisibility(INVISIBLE);
        } else {
            nickname.setTextColor(getColor(R.color.color_FFFFFF));
            nickname.setSafeText(App.getAppConfig().isNormalMode() ? user.userNick : "***");
            ImageLoader.load(
                    avatar, user.userImage, R.mipmap.user_head, R.mipmap.user_head
            );
            // mHeadWear 0 means no frame; any other value goes to ImageLoader.loadResource
            // unchanged.
            if (user.mHeadWear == 0) {
                frame.setVisibility(INVISIBLE);
            } else {
                frame.setVisibility(VISIBLE);
                ImageLoader.loadResource(frame, user.mHeadWear);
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
