// Stand-in for the JiGuang JPush SDK (not served here): the result of a token (un)registration.
package cn.jpush.android.ups;

public class TokenResult {
    private final String token;
    private final int returnCode;

    public TokenResult(String token, int returnCode) {
        this.token = token;
        this.returnCode = returnCode;
    }

    public String getToken() {
        return token;
    }

    /** 0 means success; anything else is a failure. */
    public int getReturnCode() {
        return returnCode;
    }
}
