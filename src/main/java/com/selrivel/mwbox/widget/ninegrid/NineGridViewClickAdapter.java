/*
 * Holds the image list behind a NineGridView and, when a cell is tapped, opens the full-screen
 * viewer with every image and the tapped index.
 */
package com.selrivel.mwbox.widget.ninegrid;

import android.content.Context;
import android.content.Intent;

import com.selrivel.mwbox.widget.pv.PvActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The images of a NineGridView; a tap opens them all in PvActivity at the tapped one.
 */
public class NineGridViewClickAdapter {

    private final Context context;
    private final List<String> images;

    public NineGridViewClickAdapter(Context context, List<String> images) {
        this.context = context;
        // Null becomes an empty list, so the grid can always read its size.
        this.images = images != null ? images : new ArrayList<>();
    }

    public List<String> getImages() {
        return images;
    }

    void onImageClick(int index) {
        Intent intent = new Intent(context, PvActivity.class);
        intent.putStringArrayListExtra("images", new ArrayList<>(images));
        intent.putExtra("index", index);
        // Starting an activity from a context that is not an Activity requires the new-task flag.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
