/*
 * Shows one ranking in a centered dialog of fixed width: onCreate inflates the layout, sizes the
 * window, wires the close icon and builds the RecyclerView with its adapter, and showRank fills
 * the title and the rows. showRank calls show() before it touches titleView and adapter because
 * both are assigned only in onCreate, which Android runs on a dialog's first show().
 */
package rank;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.base.BaseActivity;
import com.selrivel.mwbox.widget.RefreshView;

import java.util.List;

import mvp.base.BaseDialog;
import com.selrivel.mwbox.bean.game.LiveRankBean;
import com.selrivel.mwbox.dialog.elite.EliteRankAdapter;

/**
 * Elite rank of one machine type in the lobby: a title and the ranked players. An empty list
 * gives a toast instead of an empty dialog.
 */
public class LiveRankDialog extends BaseDialog {

    /**
     * Null until onCreate has run; showRank relies on show() having created it.
     */
    private EliteRankAdapter adapter;
    public RefreshView titleView;

    public LiveRankDialog(@NonNull BaseActivity activity) {
        super(activity, R.style.center_dialog);
    }

    @Override
    public void init() {

    }

    public void showRank(String title, List<LiveRankBean> list) {
        // Returning before show() keeps the dialog closed, so an empty answer never opens it and
        // rows from an earlier call stay as they were.
        if (list == null || list.isEmpty()) {
            showToast(R.string.dialog_empty);
            return;
        }
        show();
        titleView.setSafeText(title);
        adapter.notifyDataChanged(true, list);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_elite_rank);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // A fixed width, while the height follows the list.
        params.width = getDimenPixels(R.dimen.dimen_315dp);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        titleView = findViewById(R.id.tv_title);
        RecyclerView rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new EliteRankAdapter();
        rv.setAdapter(adapter);
        findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
    }
}
