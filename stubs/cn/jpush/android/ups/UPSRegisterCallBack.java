// Stand-in for the JiGuang JPush SDK (not served here): callback of JPushUPSManager.registerToken.
package cn.jpush.android.ups;

public interface UPSRegisterCallBack {
    void onResult(TokenResult result);
}
