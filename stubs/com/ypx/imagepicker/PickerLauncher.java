// Stand-in for the YImagePicker library (com.ypx.imagepicker; not served here): a small working
// replacement that picks through the system picker instead of drawing its own screens.
// A headless fragment that opens the system picker (ACTION_GET_CONTENT) for the allowed types and
// gets its result back without the calling activity's help. Backing out gives an empty list.
package com.ypx.imagepicker;

import android.app.Activity;
import android.app.Fragment;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.MimeType;

import java.util.ArrayList;
import java.util.Set;

@SuppressWarnings("deprecation")
public class PickerLauncher extends Fragment {
    private static final int REQUEST_PICK = 0x1c01;

    public interface Callback {
        void onResult(ArrayList<ImageItem> items);
    }

    private Intent intent;
    private int maxCount;
    private Callback callback;

    public static void launch(Activity activity, Set<MimeType> mimeTypes, int maxCount, Callback callback) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        String[] types = new String[mimeTypes.size()];
        int i = 0;
        for (MimeType type : mimeTypes) {
            types[i++] = type.toString();
        }
        intent.putExtra(Intent.EXTRA_MIME_TYPES, types);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount > 1);
        PickerLauncher fragment = new PickerLauncher();
        fragment.intent = intent;
        fragment.maxCount = maxCount;
        fragment.callback = callback;
        activity.getFragmentManager().beginTransaction().add(fragment, "PickerLauncher").commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        if (intent != null && savedInstanceState == null) {
            startActivityForResult(intent, REQUEST_PICK);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK) {
            return;
        }
        ArrayList<ImageItem> items = new ArrayList<>();
        if (resultCode == Activity.RESULT_OK && data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount() && items.size() < maxCount; i++) {
                    add(items, clip.getItemAt(i).getUri());
                }
            } else {
                add(items, data.getData());
            }
        }
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        if (callback != null) {
            callback.onResult(items);
        }
    }

    private void add(ArrayList<ImageItem> items, Uri uri) {
        if (uri == null) {
            return;
        }
        ImageItem item = new ImageItem();
        item.setUri(uri);
        item.path = uri.toString();
        items.add(item);
    }
}
