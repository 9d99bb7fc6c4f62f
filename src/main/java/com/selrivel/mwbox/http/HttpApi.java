/*
 * Defines the app's HTTP API as a Retrofit service interface: Retrofit builds the implementation,
 * and each method turns its arguments into one request and returns an RxJava 1 Observable of the
 * decoded reply. With Retrofit's RxJava adapter, a request starts only when the Observable is
 * subscribed. Most replies are wrapped in BaseResponse, with JsonNull as the type argument where
 * the call only needs the status and no data. Methods with a fixed path resolve it against the
 * client's base URL, while methods taking an @Url argument get their address from the caller on
 * each call. The methods share no state and no call order is enforced between them.
 */
package com.selrivel.mwbox.http;

import com.google.gson.JsonNull;
import com.selrivel.mwbox.bean.base.BannerBean;
import com.selrivel.mwbox.bean.base.PayOrderBean;
import com.selrivel.mwbox.bean.base.UpdateAppBean;
import com.selrivel.mwbox.bean.base.WxUnionBean;
import com.selrivel.mwbox.bean.card.CardBean;
import com.selrivel.mwbox.bean.card.CardTaskBean;
import com.selrivel.mwbox.bean.community.CommunityBaseBean;
import com.selrivel.mwbox.bean.community.PraiseBean;
import com.selrivel.mwbox.bean.competition.BuffBean;
import com.selrivel.mwbox.bean.competition.CompetitionBaseBean;
import com.selrivel.mwbox.bean.competition.CompetitionRewardBean;
import com.selrivel.mwbox.bean.game.ChallengeBaseBean;
import com.selrivel.mwbox.bean.game.ChallengeRankBean;
import com.selrivel.mwbox.bean.game.ChallengeStateBean;
import com.selrivel.mwbox.bean.game.CodeBean;
import com.selrivel.mwbox.bean.game.DeviceLitBean;
import com.selrivel.mwbox.bean.game.DeviceUserBean;
import com.selrivel.mwbox.bean.game.FirstDepositBean;
import com.selrivel.mwbox.bean.game.GameDepositBean;
import com.selrivel.mwbox.bean.game.GameDisplayBean;
import com.selrivel.mwbox.bean.game.GameDzRankBase;
import com.selrivel.mwbox.bean.game.GameGxBean;
import com.selrivel.mwbox.bean.game.GameLimitationBean;
import com.selrivel.mwbox.bean.game.GameRecordBean;
import com.selrivel.mwbox.bean.game.GameScoreCoinBean;
import com.selrivel.mwbox.bean.game.GameScoreCoinV3Bean;
import com.selrivel.mwbox.bean.game.GameWelfareBean;
import com.selrivel.mwbox.bean.game.LiveGiftBaseBean;
import com.selrivel.mwbox.bean.game.LiveGiftExBean;
import com.selrivel.mwbox.bean.game.LiveInfoBaseBean;
import com.selrivel.mwbox.bean.game.LiveRankBaseBean;
import com.selrivel.mwbox.bean.game.LiveRankBean;
import com.selrivel.mwbox.bean.game.QuickBean;
import com.selrivel.mwbox.bean.game.SdpBean;
import com.selrivel.mwbox.bean.game.TBJTaskBaseBean;
import com.selrivel.mwbox.bean.game.TeamAwardBean;
import com.selrivel.mwbox.bean.game.TeamBaseBean;
import com.selrivel.mwbox.bean.game.TeamBean;
import com.selrivel.mwbox.bean.game.TeamPublicBean;
import com.selrivel.mwbox.bean.game.TeamVipLvBean;
import com.selrivel.mwbox.bean.me.GuanBean;
import com.selrivel.mwbox.bean.me.LoginUserBean;
import com.selrivel.mwbox.bean.me.ScoreBean;
import com.selrivel.mwbox.bean.me.UserRzInfoBen;
import com.selrivel.mwbox.bean.pay.CoinCardBean;
import com.selrivel.mwbox.bean.pay.GameCardBean;
import com.selrivel.mwbox.bean.pay.PayChannelBean;
import com.selrivel.mwbox.bean.sh.BaoJiBaseRecordBean;
import com.selrivel.mwbox.bean.sh.BblCardBaseBean;
import com.selrivel.mwbox.bean.sh.ShNewBaseBean;
import com.selrivel.mwbox.bean.sh.ShRankNewBean;
import com.selrivel.mwbox.bean.sh.ShTaskBaseBean;
import com.selrivel.mwbox.bean.task.TaskInfoBean;
import com.selrivel.mwbox.bean.task.TaskInfoWeekBean;
import com.selrivel.mwbox.bean.task.TaskSignBaseBean;
import com.selrivel.mwbox.bean.task.TaskSignSucBean;
import com.selrivel.mwbox.bean.task.VipTaskBaseBean;
import com.selrivel.mwbox.bean.vip.VipInfoBean;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Observable;

public interface HttpApi {

    //获取登录验证码
    @POST("app/user/v1/register/sms")
    Observable<BaseResponse<JsonNull>> sendSmsOld(@Query("mobile") String mobile);

    //获取登录验证码
    @POST("app/user/v1/register/sms")
    Observable<BaseResponse<JsonNull>> sendSmsType(@Query("mobile") String mobile, @Query("smsType") int smsType);

    //获取登录信息
    @POST("app/user/v1/register")
    Observable<BaseResponse<LoginUserBean>> getLogin(@Query("mobile") String mobile, @Query("smsCode") String smsCode, @Query("oaid") String oaid, @Query("imei") String imei, @Query("aid") String aid, @Header("User-Agent") String UA);

    /**
     * Same endpoint as getLogin plus trulyDevice, the device model. Null strings are dropped.
     */
    @POST("app/user/v1/register")
    Observable<BaseResponse<LoginUserBean>> getPhoneLogin(@Query("mobile") String mobile, @Query("smsCode") String smsCode, @Query("oaid") String oaid, @Query("imei") String imei, @Query("aid") String aid, @Query("trulyDevice") String trulyDevice, @Header("User-Agent") String UA);

    /**
     * Every string may be null and is then omitted. trulyDevice is the device model.
     */
    @POST("app/user/v1/wx/register")
    Observable<BaseResponse<LoginUserBean>> getWxLogin(@Query("openId") String openId, @Query("unionId") String unionId, @Query("nickName") String nickName,
                                                @Query("userPic") String userPic, @Query("oaid") String oaid, @Query("imei") String imei,
                                                @Query("aid") String aid, @Query("trulyDevice") String trulyDevice, @Header("User-Agent") String UA);

    @POST("app/user/v1/wx/bind/mobile")

    Observable<BaseResponse<JsonNull>> bindPhone(@Query("mobile") String mobile, @Query("smsCode") String smsCode);

    //获取unionID
    @GET
    Observable<WxUnionBean> getUnionID(@Url String url, @Query("access_token") String access_token, @Query("openid") String openid);

    /**
     * Sends the same mobile and smsCode pair as bindPhone to the account-binding path, but the
     * reply carries a Boolean payload instead of none.
     */
    @POST("app/user/v1/wx/bind/account")
    Observable<BaseResponse<Boolean>> getRestoreAccount(@Query("mobile") String mobile, @Query("smsCode") String smsCode);

    /**
     * The url (under STATS_URL) replaces the base URL for this call only. All values go in the
     * query string, and the POST body is empty. The header overrides the client's default User-Agent.
     */
    @POST
    Observable<BaseResponse<JsonNull>> getStatistics(@Url String url, @Query("sourceType") int SourceType, @Query("oaid") String oaid, @Query("imei") String imei,
                                              @Query("aid") String aid, @Header("User-Agent") String UA);

    //获取登录信息
    @POST("app/user/v1/info")
    Observable<BaseResponse<Boolean>> getWxUnionID();

    //意见反馈
    @POST("app/user/v1/question")
    Observable<BaseResponse<JsonNull>> feedback(@Query("title") String title, @Query("picText") String picText, @Query("phone") String phone);

    //意见反馈
    @POST("app/user/v1/question")
    Observable<BaseResponse<JsonNull>> gameFeedback(@Query("type") int type, @Query("picText") String picText, @Query("gameType") String gameType, @Query("gameName") String gameName, @Query("title") String title, @Query("userSeat") String userSeat);

    //获取配置
    @GET("app/config/v1/activity/list")
    Observable<BaseResponse<List<BannerBean>>> getBanner(@Query("type") int type, @Query("userType") int userType);

    //获取配置
    @POST("app/config/v1/buy/channel")
    Observable<BaseResponse<List<PayChannelBean>>> getPayChannel(@Query("mAppType") String mAppType);

    /**
     * platformOrder names an order already created and payWay picks the payment way; payWay is an
     * int, so it is always sent, while a null platformOrder is left out.
     */
    @POST("app/order/v1/commodity/pay")
    Observable<BaseResponse<PayOrderBean>> pay(@Query("platformOrder") String platformOrder, @Query("payWay") int payWay);

    /**
     * tabType is the only parameter of this v2 charge-list GET, and the reply decodes straight
     * into a list of GameDepositBean.
     */
    @GET("app/game/v2/charge/list")
    Observable<BaseResponse<List<GameDepositBean>>> getGameDepositList(@Query("tabType") int tabType);

    //获取第一次充值信息
    @GET("app/game/v1/user/pop")
    Observable<BaseResponse<FirstDepositBean>> getFirstDeposit();

    //获取单个商品支付信息
    @POST("app/order/v1/game/create")
    Observable<BaseResponse<PayOrderBean>> getDepositCreate(@Query("payType") int payType, @Query("payWay") int payWay, @Query("channelType") String channelType, @Query("chargeId") String chargeId, @Query("dareNum") String dareNum, @Query("chargeDesc") String chargeDesc, @Query("mAppType") String mAppType, @Query("nuggetId") String nuggetId);

    //获取更新
    @POST("app/user/v1/version")
    Observable<BaseResponse<UpdateAppBean>> update(@Query("mAppType") String mAppType);


    //游戏余额币
    @GET
    Observable<BaseResponse<GameScoreCoinBean>> getGameScore(@Url String url);

    /**
     * Takes the whole address from the caller like getGameScore, but decodes the reply into
     * GameScoreCoinV3Bean, so the URL passed must point at an endpoint returning that shape.
     */
    @GET
    Observable<BaseResponse<GameScoreCoinV3Bean>> getGameScoreV3(@Url String url);

    //获取游戏设备列表
    @GET
    Observable<BaseResponse<List<DeviceLitBean>>> getDevices(@Url String url, @Query("gameType") String gameType, @Query("userType") int userType, @Query("roomType") int roomType);

    //获取游戏Gx
    @GET("app/game/v1/carousel/list")
    Observable<BaseResponse<List<GameGxBean>>> getGxGame();

    //获取游戏最新开启的设备列表
    @GET
    Observable<BaseResponse<List<DeviceLitBean>>> getGameNews(@Url String url);

    //获取游戏最热最新设备用户列表
    @GET
    Observable<BaseResponse<List<DeviceUserBean>>> getGameUserHot(@Url String url);

    /**
     * A POST with a caller-supplied URL and no parameters or body, so any filter must already be
     * in the URL's own query string.
     */
    @POST
    Observable<BaseResponse<List<TeamPublicBean>>> getTeamPublicList(@Url String url);

    /**
     * Returns the owner super task data as ShTaskBaseBean, the same type getBblTask and getShTask
     * decode into.
     */
    @GET("app/game/activity/v1/owner/super/task")
    Observable<BaseResponse<ShTaskBaseBean>> getTbjTask();

    /**
     * The int argument named gameNum is sent as rankId. gameType goes as a String here, but as an
     * int in getChallengeDevice.
     */
    @GET
    Observable<BaseResponse<DeviceLitBean>> getGameQuickDetail(@Url String url, @Query("gameType") String gameType, @Query("rankId") int gameNum);

    //获取厅详情列表
    @GET
    Observable<BaseResponse<DeviceLitBean>> getChallengeDevice(@Url String url, @Query("gameType") int gameType, @Query("coin") String coin, @Query("rankId") int rankId, @Query("userType") int num);

    //获取游戏日志列表
    @GET
    Observable<BaseResponse<List<GameRecordBean>>> getGameRecord(@Url String url, @Query("type") int num, @Query("size") int userType, @Query("page") int page);

    //获取游戏日志列表
    @GET
    Observable<BaseResponse<List<GameRecordBean>>> getGameRecordOther(@Url String url, @Query("type") int num, @Query("size") int userType, @Query("page") int page, @Query("otherType") int otherType);

    //获取游戏详情列表
    @GET
    Observable<BaseResponse<DeviceLitBean>> gameKp(@Url String url);

    //是否有实权
    @POST("app/commodity/v2/game/realName")
    Observable<BaseResponse<Boolean>> getGameRz(@Query("idNo") String idNo, @Query("name") String name);

    //是否有实权
    @GET("app/commodity/v1/game/true/name")
    Observable<BaseResponse<Boolean>> gameRz(@Query("amount") String amount);

    /**
     * Posts the machine type, mac, game type, room group and seat as query parameters to a
     * caller-given URL. Its parameter list matches getGameRemoveMore exactly, so only the URL the
     * caller passes tells the two apart.
     */
    @POST
    Observable<BaseResponse<JsonNull>> getGameRemove(@Url String url, @Query("macType") int macType, @Query("mac") String mac, @Query("gameType") String gameType, @Query("roomGroup") int roomGroup, @Query("userSeat") String userSeat);

    //主动下架
    @POST
    Observable<BaseResponse<JsonNull>> getGameRemoveMore(@Url String url, @Query("macType") int macType, @Query("mac") String mac, @Query("gameType") String gameType, @Query("roomGroup") int roomGroup, @Query("userSeat") String userSeat);

    //主动下架
    @POST
    Observable<BaseResponse<JsonNull>> getGameRemoveID(@Url String url, @Query("macType") int macType, @Query("mac") String mac, @Query("gameType") String gameType, @Query("roomGroup") int roomGroup, @Query("delUserId") String userSeat);

    //主动下架
    @POST
    Observable<BaseResponse<JsonNull>> getGameRemoveLevel(@Url String url, @Query("macType") int macType, @Query("mac") String mac, @Query("gameType") String gameType, @Query("roomGroup") String roomGroup, @Query("gameLevel") String userSeat);

    /**
     * Uses the same URL, macType and mac trio as the removal calls and hands back the server's
     * String payload unparsed.
     */
    @POST
    Observable<BaseResponse<String>> getGameLevelTip(@Url String url, @Query("macType") int macType, @Query("mac") String mac);

    //获取游戏启动
    @GET
    Observable<BaseResponse<GameScoreCoinBean>> getGameScoreStart(@Url String url, @Query("mac") String mac, @Query("userType") int num);

    /**
     * Posts the given RequestBody unchanged to the caller's URL, so its content type and encoding
     * are set by whoever builds it. The reply decodes straight into SdpBean with no BaseResponse
     * wrapper, unlike most calls here.
     */
    @POST
    Observable<SdpBean> getWebRtc(@Url String url, @Body RequestBody body);

    //停止游戏
    @GET
    Observable<BaseResponse<JsonNull>> stopGame(@Url String url, @Query("mac") String macs);

    //创建团队
    @POST
    Observable<BaseResponse<TeamBean>> createTeam(@Url String url, @Query("gameType") String gameType, @Query("teamPublic") int teamPublic, @Query("coin") String coin, @Query("number") int num, @Query("rankId") String rankId, @Query("rankName") String rankName, @Query("grade") String grade);

    //团队信息
    @POST
    Observable<BaseResponse<TeamBaseBean>> getTeamUserInfo(@Url String url, @Query("gameType") String gameType, @Query("teamPublic") String teamPublic, @Query("teamNo") String teamNo, @Query("groupKey") String groupKey, @Query("handleTime") String handleTime, @Query("teamNum") String teamNum, @Query("ultimate") int ultimate);

    //团队信息
    @POST
    Observable<BaseResponse<TeamBean>> queryTeam(@Url String url);

    //开启团队
    @POST
    Observable<BaseResponse<Boolean>> openTeam(@Url String url, @Query("gameType") String gameType, @Query("number") String number, @Query("teamNo") String teamNo, @Query("coin") String coin, @Query("teamPublic") String teamPublic);

    //加入团队
    @POST
    Observable<BaseResponse<TeamBean>> joinTeam(@Url String url, @Query("gameType") String gameType, @Query("teamPublic") int teamPublic, @Query("teamNo") String teamNo);

    //离开团队
    @POST
    Observable<BaseResponse<JsonNull>> outTeam(@Url String url, @Query("gameType") String gameType, @Query("teamPublic") String teamPublic, @Query("teamNo") String teamNo, @Query("endType") int endType, @Query("beUserId") String beUserId);

    //获取的公告
    @POST("app/task/v1/kefu")
    Observable<BaseResponse<String>> getNoticeKF(@Query("type") int type);

    //分享
    @POST
    Observable<BaseResponse<JsonNull>> getShare(@Url String url);

    //删除游戏数据
    @GET("app/game/user/delete/detail")
    Observable<BaseResponse<JsonNull>> delGameRecord(@Query("id") String id);

    /**
     * type and password are both query parameters of a GET; type, an int, is always sent, while a
     * null password is omitted.
     */
    @GET("app/game/v1/user/open/teenagers")
    Observable<BaseResponse<JsonNull>> getTeenagers(@Query("type") int type, @Query("password") String password);

    /**
     * Takes no arguments, so no user is named in the request; the Boolean payload is the server's
     * answer for whichever session the client carries.
     */
    @GET("app/game/v1/user/open/check/teenagers")
    Observable<BaseResponse<Boolean>> getTeenagersState();

    //充值相关-----------------------------------------
    @GET
    Observable<BaseResponse<List<GameDepositBean>>> getGameDeposit(@Url String url);

    /**
     * Lists exchange codes as CodeBean; getExchange below sends one code and gets a String payload
     * back.
     */
    @GET("app/game/v1/exchange/code/list")
    Observable<BaseResponse<List<CodeBean>>> getCodeExchange();

    //兑换码兑换功能
    @POST("app/game/v1/exchange/code")
    Observable<BaseResponse<String>> getExchange(@Query("code") String code);

    //获取充值额度列表信息
    @POST("app/game/v1/nugget/list")
    Observable<BaseResponse<List<CoinCardBean>>> getCoinCard();

    //领取月卡等奖励
    @POST("app/game/v1/user/charge/card/receive")
    Observable<BaseResponse<JsonNull>> getReceive();

    //小程序领取月卡等奖励
    @GET("app/game/v1/user/card/receive")
    Observable<BaseResponse<JsonNull>> getCardReceive();

    /**
     * Lists charge cards as GameCardBean; getCardPlayList then takes a chargeId and lists the
     * CardBean entries under that charge.
     */
    @GET("app/game/v1/user/charge/card/list")
    Observable<BaseResponse<List<GameCardBean>>> getCardInfo();

    /**
     * chargeId narrows the list to one charge; a null value drops the parameter entirely rather
     * than sending an empty one.
     */
    @GET("app/game/v1/user/charge/card")
    Observable<BaseResponse<List<CardBean>>> getCardPlayList(@Query("chargeId") String chargeId);

    /**
     * Takes no chargeId and hits a different path from getCardPlayList, yet decodes into the same
     * list of CardBean.
     */
    @GET("app/game/v1/user/card/list")
    Observable<BaseResponse<List<CardBean>>> getCardList();

    /**
     * Decodes a single CardTaskBean rather than a list.
     */
    @GET("app/game/v1/user/card")
    Observable<BaseResponse<CardTaskBean>> getCardTask();

    /**
     * Returns only a Boolean; getGameState hits the same path with a /charge suffix and returns
     * the fuller GameDisplayBean.
     */
    @GET("app/commodity/v1/game/user/buy")
    Observable<BaseResponse<Boolean>> getGameDisplay();

    /**
     * Extends the getGameDisplay path with /charge and decodes a GameDisplayBean instead of a
     * Boolean.
     */
    @GET("app/commodity/v1/game/user/buy/charge")
    Observable<BaseResponse<GameDisplayBean>> getGameState();

    /**
     * Logout is a GET with no parameters, and the reply has nothing beyond the BaseResponse
     * fields.
     */
    @GET("app/user/v1/quit")
    Observable<BaseResponse<JsonNull>> outLogin();

    //我的--更新头像
    @Multipart
    @POST("app/user/v1/admin/saveImage")
    Observable<BaseResponse<String>> uploadFile(@Part MultipartBody.Part parts);

    @Multipart
    @POST("app/community/v1/admin/upload")
    Observable<BaseResponse<String>> uploadFileCommunity(@Part MultipartBody.Part parts);

    /**
     * The file travels as the multipart part, while settleId goes in the query string, not in the
     * body.
     */
    @Multipart
    @POST("app/game/v1/admin/settleImage")
    Observable<BaseResponse<String>> uploadGameFile(@Part MultipartBody.Part parts, @Query("settleId") String settleId);

    //更新用户名字
    @POST("app/user/v1/update/info")
    Observable<BaseResponse<String>> updateHeadName(@Query("userPic") String userPic, @Query("nickName") String nickName);

    //我的--获取抽水记录
    @POST("app/task/v1/user/score/detail")
    Observable<BaseResponse<List<ScoreBean>>> getScore(@Query("page") int page, @Query("size") int size);

    //竞技排行
    @POST("app/game/v1/ladder/rank/list")
    Observable<BaseResponse<CompetitionBaseBean>> getCompetition(@Query("rankType") String rankType);

    /**
     * Asks a caller-chosen URL for the challenge state of one machine, named by mac.
     */
    @GET
    Observable<BaseResponse<ChallengeStateBean>> getChallengeState(@Url String url, @Query("mac") String mac);

    /**
     * A POST with no parameters to the given URL; the team card count comes back as a String, so
     * callers parse it if they need a number.
     */
    @POST
    Observable<BaseResponse<String>> getTeamCardNum(@Url String url);

    //竞技领奖
    @POST("app/game/v1/ladder/rank/list/coin")
    Observable<BaseResponse<List<CompetitionRewardBean>>> getCompetitionReward(@Query("rankType") String rankType);

    /**
     * gameRoom and sizeNum go as query parameters of a POST with an empty body; sizeNum is an int
     * and is always sent.
     */
    @POST("app/game/v1/marbles/rank/list")
    Observable<BaseResponse<List<GameDzRankBase>>> getDzRank(@Query("gameRoom") String gameRoom, @Query("sizeNum") int sizeNum);

    //社区列表
    @GET("app/community/v1/list")
    Observable<BaseResponse<CommunityBaseBean>> getCommunityList(@Query("type") int type, @Query("userType") int userType, @Query("page") int page, @Query("size") int size);

    //社区管理
    @POST("app/community/v1/list/modify")
    Observable<BaseResponse<JsonNull>> getCommunityOperate(@Query("communityId") String communityId, @Query("type") int type, @Query("beUserId") String beUserId, @Query("content") String content, @Query("imageUrl") String imageUrl, @Query("cause") String cause);

    //获取团队对战的等级
    @POST("app/game/v1/team/config/list")
    Observable<BaseResponse<TeamVipLvBean>> getTeamVipLv();

    //发布社区
    @POST("app/community/v1/publish/invitation")
    Observable<BaseResponse<JsonNull>> getPublishPost(@Query("content") String content, @Query("imageUrl") String imageUrl);

    //小程序相关-----------------------------------------
    //小程序领取
    @GET("app/game/v1/task/charge")
    Observable<BaseResponse<GameWelfareBean>> getGameWelfareGif();

    /**
     * The int named id is sent as receiveType and num as taskType; both are always sent, zero
     * included.
     */
    @GET
    Observable<BaseResponse<JsonNull>> getTask(@Url String url, @Query("receiveType") int id, @Query("taskType") int num);

    /**
     * The coin string goes as coin and the int num as exchangeType, appended to the caller's URL.
     */
    @GET
    Observable<BaseResponse<JsonNull>> getExGame(@Url String url, @Query("coin") String coin, @Query("exchangeType") int num);

    /**
     * A plain GET to the caller's URL; the String payload is returned as-is.
     */
    @GET
    Observable<BaseResponse<String>> getGameSign(@Url String url);

    //获取游戏限制
    @GET("app/commodity/v1/violations")
    Observable<BaseResponse<GameLimitationBean>> getLimitationGame();

    /**
     * weekType is a String here but an int in getRankList, which also adds rankType and uses a
     * different path; both decode into lists of ChallengeRankBean.
     */
    @GET("app/game/v1/dare/user/rank/list")
    Observable<BaseResponse<List<ChallengeRankBean>>> getChallengeRank(@Query("weekType") String weekType);

    /**
     * Both parameters are sent together; weekType, an int, is never omitted, while a null rankType
     * is.
     */
    @GET("app/game/v1/user/rank/list")
    Observable<BaseResponse<List<ChallengeRankBean>>> getRankList(@Query("weekType") int weekType, @Query("rankType") String rankType);

    /**
     * Returns the charge-coin activity data as GuanBean; getGuanReceive and getGuanRecord below
     * use sibling paths under the same activity.
     */
    @GET("app/game/activity/v1/charge/coin/list")
    Observable<BaseResponse<GuanBean>> getAppGuan();

    /**
     * A POST with no arguments or body; only the BaseResponse status comes back.
     */
    @POST("app/game/activity/v1/charge/coin/receive")
    Observable<BaseResponse<JsonNull>> getGuanReceive();

    /**
     * Lists the activity's history as GameRecordBean, the same type getGameRecord returns.
     */
    @GET("app/game/activity/v1/charge/coin/detail")
    Observable<BaseResponse<List<GameRecordBean>>> getGuanRecord();

    /**
     * Fetches the promulgate text as a String payload, returned unparsed.
     */
    @GET("app/user/v1/promulgate")
    Observable<BaseResponse<String>> getServiceUpgrade();

    /**
     * Returns the dare configuration as one ChallengeBaseBean, not a list.
     */
    @GET("app/game/v1/dare/config/list")
    Observable<BaseResponse<ChallengeBaseBean>> getChallengeInfo();
    //小程序开始游戏
    @GET("app/game/v1/fast/begin")
    Observable<BaseResponse<List<QuickBean>>> getGameQuickList();

    /**
     * getTaskSignInfo, getTaskWeekInfo and getTaskInfo are all argument-free GETs to the caller's
     * URL that differ only in reply type; each URL must point at an endpoint returning that shape.
     */
    @GET
    Observable<BaseResponse<TaskSignBaseBean>> getTaskSignInfo(@Url String url);

    /**
     * Decodes into a list of TaskInfoWeekBean, unlike its neighbours, which return a single
     * object.
     */
    @GET
    Observable<BaseResponse<List<TaskInfoWeekBean>>> getTaskWeekInfo(@Url String url);

    /**
     * Decodes into one TaskInfoBean.
     */
    @GET
    Observable<BaseResponse<TaskInfoBean>> getTaskInfo(@Url String url);

    // 任务签到
    @GET
    Observable<BaseResponse<TaskSignSucBean>> getTaskSign(@Url String url);

    /**
     * gameMac and userType are added to the caller's URL; if that URL already has a query string,
     * Retrofit appends these after it.
     */
    @GET
    Observable<BaseResponse<DeviceLitBean>> getUserHotDevice(@Url String url, @Query("gameMac") String gameMac, @Query("userType") int userType);

    /**
     * initReal is a String, so passing null sends no initReal parameter at all.
     */
    @GET("app/game/v1/bind/info")
    Observable<BaseResponse<UserRzInfoBen>> getUserRzInfo(@Query("initReal") String initReal);

    /**
     * Returns the member information for the current session as VipInfoBean.
     */
    @GET("app/game/v1/user/member")
    Observable<BaseResponse<VipInfoBean>> getVipInfo();

    /**
     * taskId names the member task whose reward is claimed; the reply has no payload.
     */
    @GET("app/game/v1/user/member/receive")
    Observable<BaseResponse<JsonNull>> getVipReceive(@Query("taskId") String taskId);

    /**
     * Returns the member task list wrapped in one VipTaskBaseBean.
     */
    @GET("app/game/v1/user/member/list")
    Observable<BaseResponse<VipTaskBaseBean>> getVipTask();

    /**
     * A GET with no arguments to the member login path; only the status comes back.
     */
    @GET("app/game/v1/user/member/login")
    Observable<BaseResponse<JsonNull>> getVipTaskLogin();

    // 团队列表
    @POST("app/game/v1/team/box/list")
    Observable<BaseResponse<List<TeamAwardBean>>> getTeamAward(@Query("page") int page, @Query("size") int size);

    // 开启团队宝箱
    @POST("app/game/v1/team/box/open")
    Observable<BaseResponse<String>> openTeamAward(@Query("boxId") String boxId);

    /**
     * Sent as a POST with no body; the rules come back as a plain list of strings.
     */
    @POST("app/game/v1/team/box/config/list")
    Observable<BaseResponse<List<String>>> getTeamRule();

    // 宝集赠送上分
    @POST
    Observable<BaseResponse<String>> getTbjCoinStatistics(@Url String url, @Query("mac") String mac, @Query("coin") String coin);

    // 获取保底金额
    @GET("app/game/activity/v1/owner/super/list")
    Observable<BaseResponse<BblCardBaseBean>> getTbjCard();

    // 宝集获取任务
    @GET("app/game/v1/circus/list")
    Observable<BaseResponse<TBJTaskBaseBean>> getTbjCoinTask();

    // 兑换任务
    @GET("app/game/activity/v1/owner/super/task/exchange")
    Observable<BaseResponse<String>> getTbjTaskEx(@Query("taskId") String taskId);

    // 获取保底金额
    @GET("app/game/activity/v1/owner/gemstone/list")
    Observable<BaseResponse<BblCardBaseBean>> getBblCard();

    // 获取宝石任务
    @GET("app/game/activity/v1/owner/gemstone/task")
    Observable<BaseResponse<ShTaskBaseBean>> getBblTask();

    /**
     * Follows the same pattern as getTbjTaskEx and getShTaskEx: one taskId query parameter and a
     * String payload, differing only in the gemstone path.
     */
    @GET("app/game/activity/v1/owner/gemstone/task/exchange")
    Observable<BaseResponse<String>> getBblTaskEx(@Query("taskId") String taskId);

    // 获取保底金额
    @GET("app/game/activity/v1/owner/soul/list")
    Observable<BaseResponse<ShNewBaseBean>> getShCard();

    // 保底金额兑换
    @GET("app/game/activity/v1/owner/soul/list/exchange")
    Observable<BaseResponse<String>> getShCardEx(@Query("exchangeType") int exchangeType, @Query("exchangeNum") int exchangeNum);

    /**
     * Returns the soul task data as ShTaskBaseBean.
     */
    @GET("app/game/activity/v1/owner/soul/task")
    Observable<BaseResponse<ShTaskBaseBean>> getShTask();

    /**
     * rankType is an int and is always sent; the reply is a list of ShRankNewBean.
     */
    @GET("app/game/v1/day/rank")
    Observable<BaseResponse<List<ShRankNewBean>>> getShRank(@Query("rankType") int rankType);

    /**
     * Sends only userType to the v2 activity list, whereas getBanner also sends type to the v1
     * path; both decode into BannerBean lists.
     */
    @GET("app/config/v2/activity/list")
    Observable<BaseResponse<List<BannerBean>>> getShBanner(@Query("userType") int userType);

    /**
     * Exchanges one soul task by taskId and returns the server's String payload.
     */
    @GET("app/game/activity/v1/owner/soul/task/exchange")
    Observable<BaseResponse<String>> getShTaskEx(@Query("taskId") String taskId);

    /**
     * msgId is the only parameter, and the reply is a String payload.
     */
    @GET("app/game/v1/hand/luck")
    Observable<BaseResponse<String>> getTzNof(@Query("msgId") String msgId);

    /**
     * page and size are ints, so page 0 is sent as 0; the paging base is set by the server.
     */
    @GET("app/game/activity/v1/burst/list")
    Observable<BaseResponse<BaoJiBaseRecordBean>> getBaoJiRecord(@Query("page") int page, @Query("size") int size);

    // 领取爆机
    @GET("app/game/activity/v1/burst/list/receive")
    Observable<BaseResponse<String>> getBaoJiReceive(@Query("burstId") String id);

    /**
     * A POST with no arguments or body; the reply decodes into one BuffBean.
     */
    @POST("app/game/v1/ladder/buff")
    Observable<BaseResponse<BuffBean>> getBuff();

    /**
     * The int named number is sent as rankType to the caller's URL.
     */
    @POST
    Observable<BaseResponse<LiveRankBaseBean>> getLiveRankInfo(@Url String url, @Query("rankType") int number);

    /**
     * A plain GET to the caller's URL, decoded into LiveInfoBaseBean.
     */
    @GET
    Observable<BaseResponse<LiveInfoBaseBean>> getLiveDetail(@Url String url);

    /**
     * page and size go as query parameters of a POST with an empty body.
     */
    @POST
    Observable<BaseResponse<LiveGiftBaseBean>> getLiveGiftInfo(@Url String url, @Query("page") int page, @Query("size") int size);

    /**
     * gameType is sent as an int and gameName as a String; the reply is a list of LiveRankBean.
     */
    @POST("app/game/v1/room/score/list")
    Observable<BaseResponse<List<LiveRankBean>>> getEliteRankList(@Query("gameType") int gameType, @Query("gameName") String gameName);

    /**
     * crystalNum is sent as a String, so callers format the number themselves; a null value drops
     * it.
     */
    @POST
    Observable<BaseResponse<String>> getLiveExchange(@Url String url, @Query("crystalNum") String crystalNum);


    /**
     * A POST with no parameters to the caller's URL, decoded into LiveGiftExBean.
     */
    @POST
    Observable<BaseResponse<LiveGiftExBean>> getLiveGiftEx(@Url String url);

    /**
     * Several arguments go under other names: gameType is sent as userType, gameName as rankId,
     * and beImageUrl2 as userPic. Argument position, not the Java name, decides which field each
     * value fills.
     */
    @POST("app/game/v1/user/report/avatar")
    Observable<BaseResponse<JsonNull>> reportUser(@Query("userType") int gameType, @Query("rankId") int gameName,
                                           @Query("beUserId") String beUserId, @Query("beNickName") String beNickName,
                                           @Query("beImageUrl") String beImageUrl, @Query("nickName") String nickName,
                                           @Query("userPic") String beImageUrl2
    );

    /**
     * The argument named gameType is sent as communityId and gameName as beUserId.
     */
    @POST("app/community/v1/list/praise")
    Observable<BaseResponse<JsonNull>> getPraise(@Query("communityId") String gameType, @Query("beUserId") String gameName
    );

    /**
     * The first argument, named beUserId, is sent as communityId, followed by the int page and
     * size.
     */
    @POST("app/community/v1/praise/list")
    Observable<BaseResponse<List<PraiseBean>>> getPraiseList(
    @Query("communityId") String beUserId, @Query("page") int page, @Query("size") int size
    );
}
