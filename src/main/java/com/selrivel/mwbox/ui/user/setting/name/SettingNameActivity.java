/*
 * Screen for editing the nickname. It pre-fills the field from the saved preference value and
 * checks the input locally before anything reaches the presenter. On success it returns the
 * server's nickname to the caller as an activity result and closes.
 */
package com.selrivel.mwbox.ui.user.setting.name;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import app.util2.PreferenceUtils;
import app.util2.StatusBarUtils;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.base.BaseActivity;
import com.selrivel.mwbox.utils.AppUtils;
import com.selrivel.mwbox.widget.MyEditText;

import util.TitleBar;

public class SettingNameActivity extends BaseActivity<NicknamePresenterImpl> implements NicknameContract.NicknameView, View.OnClickListener {

    public MyEditText nicknameInput;

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting_name;
    }

    @Override
    public void initViews() {
        presenter = new NicknamePresenterImpl();
        presenter.attachView(this);
    }

    @Override
    public void initData() {
        StatusBarUtils.setDefaultStatusBar(this);
        TitleBar titleBar = getDecorViewHelper();
        titleBar.reset();
        titleBar.setTitle(R.mipmap.aw_lw, "昵称");
        nicknameInput = findViewById(R.id.tv_name);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        // The field starts with the locally saved nickname.
        String nickName = PreferenceUtils.getString("user_key_nickname");
        nicknameInput.setTextString(nickName);
        // Puts the cursor after the last character so typing appends to the current name.
        nicknameInput.setSelection(nicknameInput.getTextString().length());
        AppUtils.showSoftInput(nicknameInput, false);
    }

    @Override
    public void onNicknameUpdated(String nickname) {
        Intent intent = new Intent();
        intent.putExtra("nickName", nickname);
        // The caller must look for result code 10086 and read the extra "nickName"; nothing else
        // is returned.
        setResult(10086, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_confirm) {
            String nickname = nicknameInput.getTextString();
            if (TextUtils.isEmpty(nickname)) {
                showToast("昵称不能为空");
            } else if (nickname.length() > 11) {
                showToast("昵称长度不能大于11个字符");
            } else {
                presenter.updateNickname(nickname);
            }
        }
    }
}
