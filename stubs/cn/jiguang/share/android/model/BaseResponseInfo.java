// Stand-in for the JiGuang JShare SDK (not served here): base of the data an authorization returns.
package cn.jiguang.share.android.model;

public class BaseResponseInfo {
}
