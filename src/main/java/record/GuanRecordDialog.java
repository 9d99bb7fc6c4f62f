/*
 * Shows a list of game records in a centered dialog: onCreate sets the layout, a fixed width with
 * wrapping height, a vertical list on a GuanDetailAdapter and a close icon that dismisses.
 * showRecords opens the dialog and then hands the list to that adapter; the order matters because
 * the adapter is made only in onCreate, which the first show() runs.
 */
package record;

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
import com.selrivel.mwbox.bean.game.GameRecordBean;
import com.selrivel.mwbox.dialog.guan.GuanDetailAdapter;

/**
 * Coin-pool (罐) records: the list the pool dialog fetched, one row per record.
 */
public class GuanRecordDialog extends BaseDialog {

    private GuanDetailAdapter adapter;

    public GuanRecordDialog(@NonNull BaseActivity activity) {
        super(activity, R.style.center_dialog);
    }

    @Override
    public void init() {

    }

    public void showRecords(List<GameRecordBean> records) {
        // No empty check is made here, unlike the rank dialog: an empty or null list still opens
        // the dialog and goes to the adapter as it is.
        show();
        adapter.notifyDataChanged(true, records);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_guan_record);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = getDimenPixels(R.dimen.dimen_315dp);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        RecyclerView rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new GuanDetailAdapter();
        rv.setAdapter(adapter);
        findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
    }
}
