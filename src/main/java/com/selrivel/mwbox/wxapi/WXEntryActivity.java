/*
 * Extends the share SDK's WeChat handler activity. On create and on each new intent, it logs the
 * integer "_wxapi_command_type" extra, reading 0 when the extra is absent, and leaves all handling
 * to the superclass.
 */
package com.selrivel.mwbox.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jiguang.share.wechat.WeChatHandleActivity;

public class WXEntryActivity extends WeChatHandleActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        int type = intent.getIntExtra("_wxapi_command_type", 0);
        Log.d("share", "type:" + type);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        int type = intent.getIntExtra("_wxapi_command_type", 0);
        Log.d("share", "type:" + type);
    }
}
