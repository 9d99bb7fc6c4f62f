/*
 * Runs the Kzln seat screen on MgcPresenter: each base-class hook turns into a single presenter
 * request. The fire button is swapped for a repeating-shot widget whose ticks send one-shot
 * operations. Uploads and the WebRTC offer reuse the sessionKey and stream URLs kept by
 * MgcPlayerBaseActivity.
 */
package com.selrivel.mwbox.ui.game.mgc;

import android.text.TextUtils;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.widget.MgcLongImageKzlnView;

import java.io.File;

/**
 * Kzln (game type 9) player screen: the mgc screen on MgcPresenter, whose fire button repeats
 * single shots while held (MgcLongImageKzlnView) instead of the automatic launch.
 */
public class KzlnPlayerActivity extends MgcVariantPlayerActivity<MgcPresenter> implements MgcContract.View2 {

    private MgcLongImageKzlnView kzlnFireView;

    @Override
    public void initViews() {
        // The presenter must exist and be attached before any hook below runs, because none of
        // them checks it for null.
        presenter = new MgcPresenter();
        presenter.attachView(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_game_kzln_player;
    }

    /**
     * Each tick fires one shot; the select toggle switches to the slower repeat.
     */
    @Override
    public void initFireView() {
        kzlnFireView = findViewById(R.id.mgc_fire);
        // Replaces the base press/release pair (operations 1 and 2), so this screen only ever
        // sends single-shot operation 0 while the button is held.
        kzlnFireView.setOnGameLongEventListener(new MgcLongImageKzlnView.LongPressKzlnListener() {
            @Override
            public void onPressStart() {
                playButton();
            }

            @Override
            public void onPressEnd() {
            }

            @Override
            public void onTick() {
                onOperationClick(gamePosition, 0);
            }
        });
        // Overrides the base listener, which only flips the selection, so the fire widget's repeat
        // mode follows the toggle.
        selectView.setOnClickListener(v -> {
            selectView.setSelected(!selectView.isSelected());
            kzlnFireView.setQh(selectView.isSelected());
        });
    }

    @Override
    public void loadGameScore() {
        presenter.loadGameScore();
    }

    @Override
    public void loadCardList(boolean show) {
        presenter.loadCardInfo(show);
    }

    @Override
    public void onStartScore() {
        if (canOperate()) {
            presenter.startScore();
        }
    }

    @Override
    public void onScoreModeClick() {
        // Clears the toggle and any running automatic fire before a new mode start, even when
        // canOperate then refuses it.
        resetSelection();
        if (canOperate()) {
            // gamePosition, the seat index, goes in as the mode type, and onScoreStartedWithMode
            // hands it back.
            presenter.startScoreWithMode(gamePosition);
        }
    }

    @Override
    public void loadLiveInfo() {
        presenter.loadLiveStatus();
    }

    @Override
    public void loadLiveDetail() {
        presenter.loadLiveInfo();
    }

    @Override
    public void uploadFile(File file) {
        // sessionKey is empty until the base settleDelayed assigns it, so a frame captured before
        // any settlement is not uploaded.
        if (!TextUtils.isEmpty(sessionKey)) {
            presenter.uploadGameFile(file, sessionKey);
        }
    }

    @Override
    public void sendSdp(String sdp) {
        // The argument order follows this presenter's signature: stream URL, then service URL.
        presenter.requestWebRtc(sdp, streamUrl, serviceStreamUrl);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // kzlnFireView is only set in initFireView, so the check covers a destroy before the views
        // were bound.
        if (kzlnFireView != null) {
            kzlnFireView.release();
        }
    }
}
