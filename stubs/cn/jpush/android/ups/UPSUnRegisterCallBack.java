// Stand-in for the JiGuang JPush SDK (not served here): callback of JPushUPSManager.unRegisterToken.
package cn.jpush.android.ups;

public interface UPSUnRegisterCallBack {
    void onResult(TokenResult result);
}
