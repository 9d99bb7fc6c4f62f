/*
 * Holds the name, avatar and state views of one hot-player row. They are found once when the
 * holder is built, so binding code reads the public fields instead of searching by id.
 */
package com.selrivel.mwbox.ui.game.main;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.selrivel.mwbox.R;
import de.hdodenhof.circleimageview.CircleImageView;
import com.selrivel.mwbox.widget.RefreshView;
import com.selrivel.mwbox.widget.adapter.BaseViewHolder;

/**
 * Row of the hot-player strip: nickname, avatar and the animated playing-state icon.
 */
public class GameUserViewHolder extends BaseViewHolder {

    public RefreshView nameView;
    public CircleImageView headImage;
    public AppCompatImageView stateImage;

    public GameUserViewHolder(@NonNull View view) {
        super(view);
        // findViewById gives null for any id the row layout lacks.
        nameView = view.findViewById(R.id.tv_name);
        headImage = view.findViewById(R.id.civ_head);
        stateImage = view.findViewById(R.id.iv_state);
    }
}
