/*
 * Turns JSON text from the game channel into MessageBean or MessageLiveBean envelopes: each method
 * deserializes with the caller's Gson, adjusts a few fields, and puts a message code in what and
 * the result in obj. Several parsers share one reply convention: when ret is 2, obj is the
 * server's msg text (or "") and what is 1 if code is 2, else 2; parseCardRet does the same on ret
 * 1 with what fixed at 2. parseDeviceUserBase with type 0 reads and then replaces the device-user
 * list held by UserManager, so each call's result depends on the one before. The class keeps no
 * state of its own.
 */
package com.selrivel.mwbox.ui.game.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selrivel.mwbox.R;
import com.selrivel.mwbox.app.App;
import com.selrivel.mwbox.bean.card.CardRetBean;
import com.selrivel.mwbox.bean.game.DeviceLitBean;
import com.selrivel.mwbox.bean.game.DeviceUserBaseBean;
import com.selrivel.mwbox.bean.game.DeviceUserBean;
import com.selrivel.mwbox.bean.game.GameGxBean;
import com.selrivel.mwbox.bean.game.GameNofBean;
import com.selrivel.mwbox.bean.game.GameRankBean;
import com.selrivel.mwbox.bean.game.LiveMsgBean;
import com.selrivel.mwbox.bean.game.LiveMsgGiftBean;
import com.selrivel.mwbox.bean.game.LiveReceiveBean;
import com.selrivel.mwbox.bean.game.MessageBean;
import com.selrivel.mwbox.bean.game.MessageLiveBean;
import com.selrivel.mwbox.bean.game.PraiseMsgBean;
import com.selrivel.mwbox.bean.game.ScoreCoinBean;
import com.selrivel.mwbox.bean.sh.DzMsgBean;
import com.selrivel.mwbox.bean.sh.ShMsgBean;
import com.selrivel.mwbox.utils.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.game.live.UserManager;
import app.util2.DecimalMath;

/**
 * 游戏消息解析
 */
public class GameMessageParser {

    /**
     * 商会消息，soulType 偏移 6，空数量补 0
     */
    public static MessageBean parseShMsg(Gson gson, int msg, String msgObj) {
        // The fields are read right after parsing, so msgObj must decode to an object.
        ShMsgBean shMsgBean = gson.fromJson(msgObj, new TypeToken<ShMsgBean>(){}.getType());
        // Each call adds 6 to the value read from JSON, e.g. 1 becomes 7; parseShMsgNum parses the
        // same bean without this shift.
        shMsgBean.soulType += 6;
        // Covers both null and "", so consumers always get a number string.
        if(TextUtils.isEmpty(shMsgBean.num)){
            shMsgBean.num = "0";
        }
        MessageBean messageBean = new MessageBean();
        messageBean.what = msg;
        messageBean.obj = shMsgBean;
        return messageBean;
    }

    /**
     * 设备灯列表
     */
    public static MessageBean parseDeviceLitList(Gson gson, int msg, String msgObj) {
        // The TypeToken keeps the element type, so Gson builds DeviceLitBean items rather than
        // generic maps.
        List<DeviceLitBean> deviceLitBeans = gson.fromJson(msgObj, new TypeToken<List<DeviceLitBean>>(){}.getType());
        MessageBean messageBean = new MessageBean();
        messageBean.what = msg;
        messageBean.obj = deviceLitBeans;
        return messageBean;
    }

    /**
     * Plain wrapper with no field changes.
     */
    public static MessageBean parseDzMsg(Gson gson, int msg, String msgObj) {
        DzMsgBean dzMsgBean = gson.fromJson(msgObj, new TypeToken<DzMsgBean>(){}.getType());
        MessageBean messageBean = new MessageBean();
        messageBean.what = msg;
        messageBean.obj = dzMsgBean;
        return messageBean;
    }

    public static MessageBean parseGameGx(Gson gson, int msg, String msgObj) {
        GameGxBean gameGxBean = gson.fromJson(msgObj, new TypeToken<GameGxBean>(){}.getType());
        MessageBean messageBean = new MessageBean();
        messageBean.what = msg;
        messageBean.obj = gameGxBean;
        return messageBean;
    }

    /**
     * 创建整数直播消息
     */
    public static MessageLiveBean createLiveMessage(int msg, int num) {
        // obj holds the int boxed as an Integer.
        MessageLiveBean messageLiveBean = new MessageLiveBean();
        messageLiveBean.what = msg;
        messageLiveBean.obj = num;
        return messageLiveBean;
    }

    /**
     * 设置直播礼物数据
     */
    public static MessageLiveBean parseLiveMsgGift(Gson gson, int liveMsg, String msgObj) {
        LiveMsgGiftBean liveMsgGiftBean = gson.fromJson(msgObj, new TypeToken<LiveMsgGiftBean>(){}.getType());
        MessageLiveBean messageLiveBean = new MessageLiveBean();
        messageLiveBean.what = liveMsg;
        messageLiveBean.obj = liveMsgGiftBean;
        return messageLiveBean;
    }

    /**
     * 设置聊天信息
     */
    public static MessageLiveBean parseLiveMsg(Gson gson, int msg, String msgObj) {
        LiveMsgBean liveMsgBean = gson.fromJson(msgObj, new TypeToken<LiveMsgBean>(){}.getType());
        // Stamped with the local receive time, not any server time.
        liveMsgBean.mSysTime = System.currentTimeMillis();
        liveMsgBean.setChatRoom();
        // Only message code 10002 gets the formatted display text; other codes leave mMsg unset.
        if(msg == 10002){
            if(liveMsgBean.userRoom != null){
                if(!TextUtils.isEmpty(liveMsgBean.userRoom.userNick)){
                    // The live_msg string resource receives the nickname and the message text as
                    // its two format arguments.
                    liveMsgBean.userRoom.mMsg = String.format(App.getInstance().getString(R.string.live_msg),
                            liveMsgBean.userRoom.userNick, liveMsgBean.userRoom.msgInfo);
                    // Offset just past the nickname plus one more character, e.g. a nickname "Ann"
                    // found at 0 gives 0 + 3 + 1 = 4.
                    liveMsgBean.userRoom.mIndex = liveMsgBean.userRoom.mMsg.indexOf(liveMsgBean.userRoom.userNick)
                            + liveMsgBean.userRoom.userNick.length() + 1;
                }
            }
        }

        MessageLiveBean messageLiveBean = new MessageLiveBean();
        messageLiveBean.what = msg;
        messageLiveBean.obj = liveMsgBean;
        return messageLiveBean;
    }

    public static MessageLiveBean parseLiveReceive(Gson gson, int msg, String msgObj) {
        LiveReceiveBean liveMsgBean = gson.fromJson(msgObj, new TypeToken<LiveReceiveBean>(){}.getType());
        MessageLiveBean messageLiveBean = new MessageLiveBean();
        messageLiveBean.what = msg;
        messageLiveBean.obj = liveMsgBean;
        return messageLiveBean;
    }

    /**
     * 创建文本信息
     */
    public static MessageBean createStringMessage(int msg, String msgObj) {
        // No parsing; msgObj is passed through as obj.
        MessageBean messageBean = new MessageBean();
        messageBean.what = msg;
        messageBean.obj = msgObj;
        return messageBean;
    }

    /**
     * ret 为 2 时返回提示文本，否则返回分数金币数据
     */
    public static MessageBean parseScoreCoin(Gson gson, int msg1, int msg2, String msgObj) {
        ScoreCoinBean scoreCoin = gson.fromJson(msgObj, new TypeToken<ScoreCoinBean>(){}.getType());
        MessageBean messageBean = new MessageBean();
        // Error reply: ret 2 with code 2 gives what 1, with code 5 gives what 2; msg1 is used only
        // on the success path.
        if(scoreCoin.ret == 2){
            messageBean.what = scoreCoin.code == 2 ? 1 : 2;
            messageBean.obj = TextUtils.isEmpty(scoreCoin.msg) ? "" : scoreCoin.msg;
        } else {
            // Derived fields are prepared only for a successful reply.
            scoreCoin.initScoreCoinBean();
            messageBean.what = msg1;
            messageBean.obj = scoreCoin;
        }
        return messageBean;
    }

    /**
     * 确保 1~4 号座位存在，同时按照座位排列
     */
    private static List<DeviceUserBean> buildSeatList(List<DeviceUserBean> roomDeviceList) {
        // A null input gets a new list; otherwise the caller's list is changed in place and
        // returned.
        List<DeviceUserBean> deviceUserBeans = roomDeviceList;
        if(deviceUserBeans == null){
            deviceUserBeans = new ArrayList<>();
        }
        // All four lookups run before any add, so each sees only the original entries.
        DeviceUserBean userBean3 = findOrCreateSeat(3, deviceUserBeans);
        DeviceUserBean userBean1 = findOrCreateSeat(1, deviceUserBeans);
        DeviceUserBean userBean4 = findOrCreateSeat(4, deviceUserBeans);
        DeviceUserBean userBean2 = findOrCreateSeat(2, deviceUserBeans);
        // A null result means the seat already exists, so only missing seats are added.
        if(userBean1 != null){
            deviceUserBeans.add(userBean1);
        }
        if(userBean2 != null){
            deviceUserBeans.add(userBean2);
        }
        if(userBean3 != null){
            deviceUserBeans.add(userBean3);
        }
        if(userBean4 != null){
            deviceUserBeans.add(userBean4);
        }
        // Ascending by seat, e.g. existing seats [4, 2] plus added 1 and 3 give [1, 2, 3, 4].
        Collections.sort(deviceUserBeans, new Comparator<DeviceUserBean>() {
            @Override
            public int compare(DeviceUserBean o1, DeviceUserBean o2) {
                return o1.userSeat - o2.userSeat;
            }
        });
        return deviceUserBeans;
    }

    /**
     * 座位不存在时创建，已存在时返回 null
     */
    private static DeviceUserBean findOrCreateSeat(int seat, List<DeviceUserBean> deviceUserBeans) {
        // Returns null on the first entry with the same seat; an empty list, or one without that
        // seat, yields a new bean carrying only the seat number.
        if(deviceUserBeans.size() > 0){
            for(DeviceUserBean userBean : deviceUserBeans){
                if(userBean.userSeat == seat){
                    return null;
                }
            }
            DeviceUserBean userBean = new DeviceUserBean();
            userBean.userSeat = seat;
            return userBean;
        } else {
            DeviceUserBean userBean = new DeviceUserBean();
            userBean.userSeat = seat;
            return userBean;
        }
    }

    public static MessageBean parseGameNof(Gson gson, int what, String msgObj) {
        GameNofBean gameNofBean = gson.fromJson(msgObj, new TypeToken<GameNofBean>(){}.getType());
        // dareCoin goes through DecimalMath.toIntStringOrDefault with "0" as the fallback.
        gameNofBean.dareCoin = DecimalMath.toIntStringOrDefault(gameNofBean.dareCoin, "0");
        MessageBean messageBean = new MessageBean();
        messageBean.what = what;
        messageBean.obj = gameNofBean;
        return messageBean;
    }

    /**
     * 文字打赏
     */
    public static MessageBean parsePraiseMsg(Gson gson, int msg, String msgObj) {
        PraiseMsgBean praiseMsgBean = gson.fromJson(msgObj, new TypeToken<PraiseMsgBean>(){}.getType());
        MessageBean messageBean = new MessageBean();
        // Same ret 2 convention as parseScoreCoin, but a successful bean is passed on unchanged.
        if(praiseMsgBean.ret == 2){
            messageBean.what = praiseMsgBean.code == 2 ? 1 : 2;
            messageBean.obj = TextUtils.isEmpty(praiseMsgBean.msg) ? "" : praiseMsgBean.msg;
        } else {
            messageBean.what = msg;
            messageBean.obj = praiseMsgBean;
        }
        return messageBean;
    }

    /**
     * 刷新分数
     */
    public static MessageBean parseRefreshScore(Gson gson, int msg, String msgObj) {
        ScoreCoinBean scoreCoin = gson.fromJson(msgObj, new TypeToken<ScoreCoinBean>(){}.getType());
        MessageBean messageBean = new MessageBean();
        messageBean.what = msg;
        // ret is not checked; obj is always a String, either the server text or a fixed default.
        messageBean.obj = TextUtils.isEmpty(scoreCoin.msg) ? "\u5237\u65b0\u6210\u529f" : scoreCoin.msg;
        return messageBean;
    }

    /**
     * 创建整数信息
     */
    public static MessageBean createIntMessage(int msg, int msgObj) {
        MessageBean messageBean = new MessageBean();
        messageBean.what = msg;
        messageBean.obj = msgObj;
        return messageBean;
    }

    /**
     * 商会消息，空数量补 0
     */
    public static MessageBean parseShMsgNum(Gson gson, int msg, String msgObj) {
        // Same as parseShMsg except soulType is left as read.
        ShMsgBean shMsgBean = gson.fromJson(msgObj, new TypeToken<ShMsgBean>(){}.getType());
        if(TextUtils.isEmpty(shMsgBean.num)){
            shMsgBean.num = "0";
        }
        MessageBean messageBean = new MessageBean();
        messageBean.what = msg;
        messageBean.obj = shMsgBean;
        return messageBean;
    }

    /**
     * 商会计算分数
     */
    public static MessageBean parseShMsgAvg(Gson gson, int msg, String msgObj) {
        ShMsgBean shMsgBean = gson.fromJson(msgObj, new TypeToken<ShMsgBean>(){}.getType());
        // The average score is computed before the bean is handed on.
        shMsgBean.setAvgScore();
        MessageBean messageBean = new MessageBean();
        messageBean.what = msg;
        messageBean.obj = shMsgBean;
        return messageBean;
    }

    /**
     * 卡密结果返回
     */
    public static MessageBean parseCardRet(Gson gson, int msg, String msgObj) {
        CardRetBean cardRetBean = gson.fromJson(msgObj, new TypeToken<CardRetBean>(){}.getType());
        MessageBean messageBean = new MessageBean();
        // Here ret 1 marks the error, and what is 2 whatever the code.
        if(cardRetBean.ret == 1){
            messageBean.what = 2;
            messageBean.obj = TextUtils.isEmpty(cardRetBean.msg) ? "" : cardRetBean.msg;
        } else {
            messageBean.what = msg;
            messageBean.obj = cardRetBean;
        }
        return messageBean;
    }

    public static MessageBean parseDeviceUserBaseDefault(Gson gson, int msg, int msg2, String msgObj) {
        // Type 0 turns on the merge with the device-user list held by UserManager.
        return parseDeviceUserBase(gson, msg, msg2, 0, msgObj);
    }

    /**
     * 设备用户基本信息
     */
    public static MessageBean parseDeviceUserBase(Gson gson, int msg, int msg2, int type, String msgObj) {
        DeviceUserBaseBean deviceUserBaseBean = gson.fromJson(msgObj, new TypeToken<DeviceUserBaseBean>(){}.getType());
        // Each rank score is passed through DecimalMath.trimTrailingZeros.
        if(deviceUserBaseBean.rankList != null && deviceUserBaseBean.rankList.size() > 0){
            for (GameRankBean bean : deviceUserBaseBean.rankList){
                bean.score = DecimalMath.trimTrailingZeros(bean.score);
            }
        }
        // Only type 0 reads and replaces the shared user list; other types leave it untouched.
        if(type == 0){
            List<DeviceUserBean> oldList = UserManager.getInstance().getDeviceUsers();
            List<DeviceUserBean> deviceUserBeanList = deviceUserBaseBean.roomInfo;
            boolean mAdd;
            // Reordering runs only when both the stored list and the incoming list have entries.
            if(oldList != null && oldList.size() > 0
                    && deviceUserBeanList != null && deviceUserBeanList.size() > 0){
                mAdd = false;
                int max = deviceUserBeanList.size();
                for(DeviceUserBean bean : deviceUserBeanList){
                    // 已在旧列表中的用户按旧位置排序，其余排在最后
                    int mIndex = max;
                    // A user with an empty userId keeps mIndex = max and is never flagged as new.
                    if(!TextUtils.isEmpty(bean.userId)){
                        for(int i = 0; i < oldList.size(); i++){
                            if(TextUtils.equals(bean.userId, oldList.get(i).userId)){
                                bean.mOld = true;
                                // Old position plus one. Example: stored [A, B, C], incoming [C,
                                // X, A] gives C 3, X max 3, A 1.
                                mIndex = i + 1;
                                break;
                            }
                        }
                        if(!bean.mOld){
                            mAdd = true;
                        }
                    }
                    bean.mIndex = mIndex;
                }
                // Collections.sort is stable, so ties keep incoming order; the example above sorts
                // to [A, C, X].
                Collections.sort(deviceUserBeanList, new Comparator<DeviceUserBean>() {
                    @Override
                    public int compare(DeviceUserBean o1, DeviceUserBean o2) {
                        return o1.mIndex - o2.mIndex;
                    }
                });
            } else {
                // No stored list to match against, so no entry is marked old here.
                mAdd = true;
            }
            // mRoomInfo is assigned only when some user is new; otherwise it keeps whatever was
            // deserialized.
            if(mAdd && deviceUserBeanList != null && deviceUserBeanList.size() > 0){
                // 求差集
                List<DeviceUserBean> mAddList = new ArrayList<>();
                for(DeviceUserBean bean : deviceUserBeanList){
                    if(!bean.mOld){
                        // Each newly seen user is stamped with the current time.
                        bean.mTime = System.currentTimeMillis();
                        mAddList.add(bean);
                    }
                }
                deviceUserBaseBean.mRoomInfo = mAddList;
            }

            // The full reordered roomInfo, even if null, becomes the list the next type-0 call
            // compares against.
            UserManager.getInstance().setDeviceUsers(deviceUserBaseBean.roomInfo);
        }

        if(deviceUserBaseBean.playInfo != null && deviceUserBaseBean.playInfo.size() > 0){
            for(DeviceUserBean bean : deviceUserBaseBean.playInfo){
                // Each player gets head-wear data from the app config.
                bean.mHeadWear = App.getAppConfig().getHeadWear(bean.userId);     //头像信息
                // The icon resource is looked up by name, e.g. grade 3 looks up "cp_v3".
                bean.mLvIcon = AppUtils.getResourceId(App.getInstance(), "cp_v" + bean.grade);
                // Two-digit padding: grade 7 gives "Lv07", grade 12 gives "Lv12".
                bean.mLvTip = bean.grade >= 10 ? "Lv" + bean.grade : "Lv0" +bean.grade;
            }
        }
        MessageBean messageBean = new MessageBean();
        // By this point the shared user list and the player decorations are already updated, even
        // for an error reply.
        if(deviceUserBaseBean.ret == 2){
            messageBean.what = deviceUserBaseBean.code == 2 ? 1 : 2;
            messageBean.obj = TextUtils.isEmpty(deviceUserBaseBean.msg) ? "" : deviceUserBaseBean.msg;
        } else {
            // Score fields are initialised before the average is computed.
            deviceUserBaseBean.initScoreCoinBean();
            deviceUserBaseBean.setAvgScore();
            messageBean.what = msg;
            messageBean.obj = deviceUserBaseBean;
        }
        return messageBean;
    }

}
