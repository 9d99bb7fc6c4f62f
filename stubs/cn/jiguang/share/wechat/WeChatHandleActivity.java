// Stand-in for the JiGuang JShare WeChat plug-in (not served here): the activity WeChat calls back
// into. The stand-in JShare never sends a request to WeChat, so there is nothing to hand on and it
// just closes.
package cn.jiguang.share.wechat;

import android.app.Activity;
import android.os.Bundle;

public class WeChatHandleActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
