/*
 * Plain holder of a logged-in user's ids, token, contact details and boolean flags.
 */
package com.selrivel.mwbox.bean.me;

public class LoginUserBean {

    public String userId;
    public String userPic;
    public String token;
    public String phone;
    public String nickName;
    public boolean mangeFlag;
    public boolean userFlag;
    public boolean real;
}
