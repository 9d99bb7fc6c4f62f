/*
 * Forwards each hook of the mgc screen to one GameCenterPresenter call, taking arguments from the
 * base's gamePosition, sessionKey and stream URL fields.
 */
package com.selrivel.mwbox.ui.game.mgc;

import android.text.TextUtils;

import java.io.File;

/**
 * Cclxj (game type 10) player screen: the mgc screen on GameCenterPresenter.
 */
public class CclxjPlayerActivity extends MgcVariantPlayerActivity<GameCenterPresenter> implements GameCenterContract.View2 {

    @Override
    public void initViews() {
        presenter = new GameCenterPresenter();
        presenter.attachView(this);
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
        // The selection is cleared before the canOperate check, so it resets even when no score
        // request is sent.
        resetSelection();
        if (canOperate()) {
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
        // While sessionKey is empty the file is not uploaded, and nothing is reported.
        if (!TextUtils.isEmpty(sessionKey)) {
            presenter.uploadGameFile(file, sessionKey);
        }
    }

    @Override
    public void sendSdp(String sdp) {
        presenter.requestWebRtc(sdp, streamUrl, serviceStreamUrl);
    }
}
