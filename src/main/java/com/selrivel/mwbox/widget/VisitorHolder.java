/*
 * Holds the four views of an item_visitor row, looked up once per inflated view so VisitorAdapter
 * can bind without repeating findViewById.
 */
package com.selrivel.mwbox.widget;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrivel.mwbox.R;
import de.hdodenhof.circleimageview.CircleImageView;

public class VisitorHolder extends RecyclerView.ViewHolder {

    public CircleImageView avatar;
    public RefreshView nameView;
    public AppCompatImageView levelIcon;
    public RefreshView levelView;

    /**
     * An id missing from the layout leaves its field null.
     */
    public VisitorHolder(@NonNull View itemView) {
        super(itemView);
        avatar = itemView.findViewById(R.id.civ_head);
        nameView = itemView.findViewById(R.id.tv_name);
        levelIcon = itemView.findViewById(R.id.iv_level);
        levelView = itemView.findViewById(R.id.tv_level);
    }
}
