package app.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The plain recycler holder that ViewHolderBinders.RecyclerHolderBinder binds to.
 */
public class CommonViewHolder extends RecyclerView.ViewHolder {

    public CommonViewHolder(View itemView) {
        super(itemView);
    }
}
