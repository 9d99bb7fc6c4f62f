/*
 * Models one group of up to five game seats as a single list row, with seat 1 in unsuffixed fields
 * and seats 2–5 in fields ending in 2–5. Per-seat records are merged in through setSpliceData,
 * which picks the slot from the incoming record's seat. The position getters read a slot by number
 * 1–5 and return a fixed value for any other number. setNpRoom and setPlayRoom fold the slot 2–5
 * room counts, user lists, play, challenge and coin counts into seat-1 or total fields.
 * setLevelRoomData picks a level from macConsumeCoin, which setPlayRoom leaves as the combined
 * coin figure, and setIdleSort turns the slot states into a sort key.
 */
package com.selrivel.mwbox.bean.game;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.util2.DecimalMath;

/**
 * In this class each slot 2–5 field is assigned, in setSpliceData, from the matching seat-1 field
 * of another record of this type.
 */
public class DeviceLitBean implements Serializable {

    public int gameRankId; //排位赛
    public String gameRankName;
    public String gameTime;
    public List<GameDzRankBean> mDzRankList;
    public int gameType; //游戏类型 4弹珠
    public int roomType; //房间类型
    public int status; //设备状态 0空闲
    public int occupiedStatus;//机台占用状态 1 已占用
    /**
     * Play counts for slots 2–5; slot 1's count is kept in playNum instead. isGameHot and
     * setPlayRoom read them as text, where empty or "0" means nobody is playing.
     */
    public String mPlayNum2; //游戏人数
    public String mPlayNum3;
    public String mPlayNum4;
    public String mPlayNum5;
    /**
     * Built up by setPlayRoom. It stays empty when every slot's count is empty or "0", and it is
     * never reset here, so each call combines onto its current value.
     */
    public String mTotalPlayNum; //游戏人数总数
    /**
     * Slot 1 challenge count before setPlayRoom, and the combined count of all slots afterwards.
     */
    public String dareNum; //个人挑战人数
    public String mDareNum2; //个人挑战人数
    public String mDareNum3; //个人挑战人数
    public String mDareNum4; //个人挑战人数
    public String mDareNum5; //个人挑战人数
    public String serviceStreamUrl; //流地址
    public String mServiceStreamUrl2; //流地址
    public String mServiceStreamUrl3; //流地址
    public String mServiceStreamUrl4; //流地址
    public String mServiceStreamUrl5; //流地址
    public String streamUrl; //SDP流地址
    public String mStreamUrl2; //SDP流地址
    public String mStreamUrl3; //SDP流地址
    public String mStreamUrl4; //SDP流地址
    public String mStreamUrl5; //SDP流地址
    /**
     * Slot 1 room count until setNpRoom folds slots 2–5 into it.
     */
    public String inRoom; //房间人数
    public String mInRoom2; //房间人数
    public String mInRoom3; //房间人数
    public String mInRoom4; //房间人数
    public String mInRoom5; //房间人数
    /**
     * Slot 1 coin consumption until setPlayRoom combines all slots here. setLevelRoomData compares
     * it with the level thresholds and sets it to "0" when any level input is empty.
     */
    public String macConsumeCoin; //游戏币消耗量
    public String mMacCoin2; //游戏币消耗量
    public String mMacCoin3; //游戏币消耗量
    public String mMacCoin4; //游戏币消耗量
    public String mMacCoin5; //游戏币消耗量
    /**
     * Level 0–3, picked by setLevelRoomData from the coin thresholds.
     */
    public int mLevelRoom; //游戏等级房间
    /**
     * Progress toward the next level's threshold as an int; 0 at level 3 or when level inputs are
     * missing.
     */
    public int mProgress; //游戏进度
    public boolean teamMange; //是否有战队管理权限
    public boolean entrFlag;//打开弹层
    public boolean mEntrFlag2;
    public boolean mEntrFlag3;
    public boolean mEntrFlag4;
    public boolean mEntrFlag5;
    /**
     * isGameUsable requires 1 here, so a slot never filled by setSpliceData keeps the default 0
     * and is never counted as usable.
     */
    public int gameState; // 0离线1在线2未开发3维护
    public int mGameState2;
    public int mGameState3;
    public int mGameState4;
    public int mGameState5;
    /**
     * After setNpRoom this list may be the very list object of a per-seat record, with the other
     * slots' users appended onto it in place.
     */
    public List<DeviceUserBean> userList; //用户头像
    public List<DeviceUserBean> mUserList2; //用户头像
    public List<DeviceUserBean> mUserList3; //用户头像
    public List<DeviceUserBean> mUserList4; //用户头像
    public List<DeviceUserBean> mUserList5; //用户头像
    /**
     * Compared as text: empty or exactly "0" means idle, and any other string, even "00", makes
     * isGameHot(1) true.
     */
    public String playNum; //游戏人数、在线人数
    public long currentTime; //当前时间
    public int dareStatus; //挑战按钮状态
    public int macStatus; //设备状态 0可用
    public int mMacStatus2;
    public int mMacStatus3;
    public int mMacStatus4;
    public int mMacStatus5;
    public int showStatus; //为0时展示
    public int mShowStatus2;
    public int mShowStatus3;
    public int mShowStatus4;
    public int mShowStatus5;
    public int mDareStatus2; //挑战状态
    public int mDareStatus3; //挑战状态
    public int mDareStatus4; //挑战状态
    public int mDareStatus5; //挑战状态
    public int mStatus2; //设备状态
    public int mStatus3; //设备状态
    public int mStatus4; //设备状态
    public int mStatus5; //设备状态
    public String gameName;
    public String nickName;
    public String userPic;
    public int roomGroup; //号组
    public int cardIdOther; //当前挑战者id
    public int mCardIdOther2; //当前挑战者id
    public int mCardIdOther3; //当前挑战者id
    public int mCardIdOther4; //当前挑战者id
    public int mCardIdOther5; //当前挑战者id
    public String gameMac;
    public String mGameMac2;
    public String mGameMac3;
    public String mGameMac4;
    public String mGameMac5;
    public String gameImage;
    public String gameDesc;

    /**
     * Before setLevelRoomData this holds comma-separated ratios, one per level, and level 3 needs
     * at least three entries. Afterwards it holds display text like "+N%" or is empty.
     */
    public String levelRatio;
    /**
     * Only the text before the first comma of levelOne, levelTwo and levelThree is used, as the
     * thresholds for levels 1, 2 and 3. setLevelRoomData then reuses levelOne for the 差N币
     * shortfall text and may clear levelOne and levelTwo.
     */
    public String levelOne;
    public String levelTwo;
    public String levelThree;

    public String score; //游戏积分
    public String teamNo;//战队编号
    public String teamGroup;// 战队分组
    /**
     * Sort key written by setIdleSort: the number of idle usable slots, or 0/1 when only slot 1 is
     * checked.
     */
    public int sort;
    public long dareEndTime;
    /**
     * Slot number 1–5 that setSpliceData uses to choose where this record's seat-1 fields go.
     */
    public int seat; //所坐机台

    //测试用的占位数据
    public List<DeviceLitBean> getTest() {
        // Returns 40 placeholder rows: ten groups (roomGroup 0–9) times four seats (seat 1–4).
        // Each row is type 4, online, idle, unchallenged and unoccupied. Every value sits in the
        // seat-1 fields whatever seat says, and with macStatus and showStatus left at 0, each row
        // passes isGameUsable(1).
        List<DeviceLitBean> testList = new ArrayList<>();
        for (int i = 0; i < 10; i++) { //十个分组
            for (int s = 0; s < 4; s++) { //每个分组四个机器
                DeviceLitBean deviceLitBean = new DeviceLitBean();
                deviceLitBean.gameType = 4;
                deviceLitBean.gameName = "弹珠";
                deviceLitBean.roomGroup = i;
                deviceLitBean.gameMac = "fffffff";
                deviceLitBean.seat = (s + 1); //第几座位
                deviceLitBean.gameState = 1; //初始化是在线的
                deviceLitBean.status = 0; //初始化是空闲的
                deviceLitBean.dareStatus = 0; //初始化个人挑战状态
                deviceLitBean.occupiedStatus = 0; //初始化机台不占用
                testList.add(deviceLitBean);
            }
        }
        return testList;
    }

    /**
     * 机台是否可用
     **/
    public boolean isGameUsable(int position) {
        // A slot is usable only when its status, macStatus and showStatus are all 0 and its
        // gameState is 1; for example, gameState 3 or showStatus 1 makes it false. Any position
        // outside 1–5 is reported usable.
        if (position == 1) {
            return status == 0 && gameState == 1 && macStatus == 0 && showStatus == 0;
        } else if (position == 2) {
            return mStatus2 == 0 && mGameState2 == 1 && mMacStatus2 == 0 && mShowStatus2 == 0;
        } else if (position == 3) {
            return mStatus3 == 0 && mGameState3 == 1 && mMacStatus3 == 0 && mShowStatus3 == 0;
        } else if (position == 4) {
            return mStatus4 == 0 && mGameState4 == 1 && mMacStatus4 == 0 && mShowStatus4 == 0;
        } else if (position == 5) {
            return mStatus5 == 0 && mGameState5 == 1 && mMacStatus5 == 0 && mShowStatus5 == 0;
        } else {
            return true;
        }
    }

    /**
     * 机台状态
     **/
    public int isGameStatus(int position) {
        // Returns the slot's raw status. Positions outside 1–5 give 0, the value the status
        // field's comment marks as idle.
        if (position == 1) {
            return status;
        } else if (position == 2) {
            return mStatus2;
        } else if (position == 3) {
            return mStatus3;
        } else if (position == 4) {
            return mStatus4;
        } else if (position == 5) {
            return mStatus5;
        } else {
            return 0;
        }
    }

    /**
     * 机台占用
     **/
    public int getTeamStatus(int position) {
        // Returns the slot's occupied status, or 0 for positions outside 1–5. The slot 2–5 values
        // are the fields declared just below this method, filled by setSpliceData.
        if (position == 1) {
            return occupiedStatus;
        } else if (position == 2) {
            return mOccupiedStatus2;
        } else if (position == 3) {
            return mOccupiedStatus3;
        } else if (position == 4) {
            return mOccupiedStatus4;
        } else if (position == 5) {
            return mOccupiedStatus5;
        } else {
            return 0;
        }
    }

    public int mOccupiedStatus2, mOccupiedStatus3, mOccupiedStatus4, mOccupiedStatus5;

    /**
     * 游戏挑战状态
     **/
    public boolean getDareStatus(int position) {
        // True only when the slot's challenge status is exactly 1; any other value, or a position
        // outside 1–5, gives false.
        if (position == 1) {
            return dareStatus == 1;
        } else if (position == 2) {
            return mDareStatus2 == 1;
        } else if (position == 3) {
            return mDareStatus3 == 1;
        } else if (position == 4) {
            return mDareStatus4 == 1;
        } else if (position == 5) {
            return mDareStatus5 == 1;
        } else {
            return false;
        }
    }

    /**
     * Returns the slot's current challenger id, or 0 for positions outside 1–5.
     */
    public int getCardId(int position) {
        if (position == 1) {
            return cardIdOther;
        } else if (position == 2) {
            return mCardIdOther2;
        } else if (position == 3) {
            return mCardIdOther3;
        } else if (position == 4) {
            return mCardIdOther4;
        } else if (position == 5) {
            return mCardIdOther5;
        } else {
            return 0;
        }
    }

    /**
     * Returns the slot's machine id, or an empty string for positions outside 1–5; startGameMac
     * delegates here.
     */
    public String getPGameMac(int position) {
        if (position == 1) {
            return gameMac;
        } else if (position == 2) {
            return mGameMac2;
        } else if (position == 3) {
            return mGameMac3;
        } else if (position == 4) {
            return mGameMac4;
        } else if (position == 5) {
            return mGameMac5;
        } else {
            return "";
        }
    }

    /**
     * Reads the serviceStreamUrl series, while getPSdpUrl below reads the separate streamUrl
     * series. Both return an empty string outside 1–5.
     */
    public String getPStreamUrl(int position) {
        if (position == 1) {
            return serviceStreamUrl;
        } else if (position == 2) {
            return mServiceStreamUrl2;
        } else if (position == 3) {
            return mServiceStreamUrl3;
        } else if (position == 4) {
            return mServiceStreamUrl4;
        } else if (position == 5) {
            return mServiceStreamUrl5;
        } else {
            return "";
        }
    }

    public String getPSdpUrl(int position) {
        if (position == 1) {
            return streamUrl;
        } else if (position == 2) {
            return mStreamUrl2;
        } else if (position == 3) {
            return mStreamUrl3;
        } else if (position == 4) {
            return mStreamUrl4;
        } else if (position == 5) {
            return mStreamUrl5;
        } else {
            return "";
        }
    }

    /**
     * 机台是否展示
     **/
    public boolean isShowStatus(int position) {
        // The slot is shown when its show status is 0; positions outside 1–5 count as shown.
        if (position == 1) {
            return showStatus == 0;
        } else if (position == 2) {
            return mShowStatus2 == 0;
        } else if (position == 3) {
            return mShowStatus3 == 0;
        } else if (position == 4) {
            return mShowStatus4 == 0;
        } else if (position == 5) {
            return mShowStatus5 == 0;
        } else {
            return true;
        }
    }

    /**
     * 获取弹层状态
     **/
    public boolean isGameEntFlag(int position) {
        // Returns the slot's pop-up flag, or false outside 1–5.
        if (position == 1) {
            return entrFlag;
        } else if (position == 2) {
            return mEntrFlag2;
        } else if (position == 3) {
            return mEntrFlag3;
        } else if (position == 4) {
            return mEntrFlag4;
        } else if (position == 5) {
            return mEntrFlag5;
        } else {
            return false;
        }
    }

    /**
     * 是否有人在玩
     **/
    public boolean isGameHot(int position) {
        // A slot is busy when its play count is non-empty and not exactly the string "0". The test
        // is textual, so "00" counts as busy, and positions outside 1–5 also count as busy.
        if (position == 1) {
            return !TextUtils.isEmpty(playNum) && !TextUtils.equals(playNum, "0");
        } else if (position == 2) {
            return !TextUtils.isEmpty(mPlayNum2) && !TextUtils.equals(mPlayNum2, "0");
        } else if (position == 3) {
            return !TextUtils.isEmpty(mPlayNum3) && !TextUtils.equals(mPlayNum3, "0");
        } else if (position == 4) {
            return !TextUtils.isEmpty(mPlayNum4) && !TextUtils.equals(mPlayNum4, "0");
        } else if (position == 5) {
            return !TextUtils.isEmpty(mPlayNum5) && !TextUtils.equals(mPlayNum5, "0");
        } else {
            return true;
        }
    }

    /**
     * 用户图像
     **/
    public String getUserImage(int score) {
        // The argument is an index into userList, not a score. An entry with no image yields
        // "empty", and a null list or an index at or past its size yields an empty string.
        if (userList != null && userList.size() > score) {
            String userImage = userList.get(score).userImage;
            return TextUtils.isEmpty(userImage) ? "empty" : userImage;
        } else {
            return "";
        }
    }

    /**
     * 按空闲机台数设置排序
     **/
    public void setIdleSort(boolean b) {
        // Counts slots that are both usable and not busy. gameType 4 checks slots 1–5, types 1, 9
        // and 10 check slots 1–4, and every other type checks 1–3. Example: type 1 with slot 1
        // idle, slot 2 playNum "2", slot 3 idle and slot 4 at gameState 0 gives sort 2.
        int i = 0;
        if (b) {
            if (gameType == 4) {
                if (isGameUsable(1) && !isGameHot(1)) {
                    i++;
                }
                if (isGameUsable(2) && !isGameHot(2)) {
                    i++;
                }
                if (isGameUsable(3) && !isGameHot(3)) {
                    i++;
                }
                if (isGameUsable(4) && !isGameHot(4)) {
                    i++;
                }
                if (isGameUsable(5) && !isGameHot(5)) {
                    i++;
                }
            } else {
                if (gameType == 1 || gameType == 9 || gameType == 10) {
                    if (isGameUsable(1) && !isGameHot(1)) {
                        i++;
                    }
                    if (isGameUsable(2) && !isGameHot(2)) {
                        i++;
                    }
                    if (isGameUsable(3) && !isGameHot(3)) {
                        i++;
                    }
                    if (isGameUsable(4) && !isGameHot(4)) {
                        i++;
                    }
                } else {
                    if (isGameUsable(1) && !isGameHot(1)) {
                        i++;
                    }
                    if (isGameUsable(2) && !isGameHot(2)) {
                        i++;
                    }
                    if (isGameUsable(3) && !isGameHot(3)) {
                        i++;
                    }
                }
            }
            sort = i;
        } else {
            // Without group counting, the key is 1 when slot 1 alone is idle and usable, else 0.
            boolean b1 = isGameUsable(1) && !isGameHot(1);
            sort = b1 ? 1 : 0;
        }
    }

    /**
     * 整合游戏里边的数据
     */
    public void setSpliceData(DeviceLitBean d) {
        // Copies the per-seat record's seat-1 fields into the slot chosen by d.seat; a seat
        // outside 1–5 copies nothing. Group-level fields such as gameType, roomGroup and the level
        // thresholds are not copied. The user list is shared by reference, so appends made later
        // by setNpRoom can change the list d holds.
        if (d.seat == 1) {
            gameMac = d.gameMac;
            entrFlag = d.entrFlag;
            gameState = d.gameState;
            status = d.status;
            dareStatus = d.dareStatus;
            playNum = d.playNum;
            inRoom = d.inRoom;
            userList = d.userList;
            dareNum = d.dareNum;
            macConsumeCoin = d.macConsumeCoin;
            serviceStreamUrl = d.serviceStreamUrl;
            streamUrl = d.streamUrl;
            cardIdOther = d.cardIdOther;
            macStatus = d.macStatus;
            showStatus = d.showStatus;
            occupiedStatus = d.occupiedStatus;
        } else if (d.seat == 2) {
            mGameMac2 = d.gameMac;
            mEntrFlag2 = d.entrFlag;
            mGameState2 = d.gameState;
            mStatus2 = d.status;
            mDareStatus2 = d.dareStatus;

            // Slot 2–5 play counts come from d.playNum, the same field slot 1 uses directly.
            mPlayNum2 = d.playNum;
            mInRoom2 = d.inRoom;
            mUserList2 = d.userList;
            mDareNum2 = d.dareNum;
            mMacCoin2 = d.macConsumeCoin;
            mServiceStreamUrl2 = d.serviceStreamUrl;
            mStreamUrl2 = d.streamUrl;
            mCardIdOther2 = d.cardIdOther;
            mMacStatus2 = d.macStatus;
            mShowStatus2 = d.showStatus;
            mOccupiedStatus2 = d.occupiedStatus;

        } else if (d.seat == 3) {
            mGameMac3 = d.gameMac;
            mEntrFlag3 = d.entrFlag;
            mGameState3 = d.gameState;
            mStatus3 = d.status;
            mDareStatus3 = d.dareStatus;

            mPlayNum3 = d.playNum;
            mInRoom3 = d.inRoom;
            mUserList3 = d.userList;
            mDareNum3 = d.dareNum;
            mMacCoin3 = d.macConsumeCoin; //游戏币消耗量
            mServiceStreamUrl3 = d.serviceStreamUrl;
            mStreamUrl3 = d.streamUrl;
            mCardIdOther3 = d.cardIdOther;
            mMacStatus3 = d.macStatus;
            mShowStatus3 = d.showStatus;
            mOccupiedStatus3 = d.occupiedStatus;

        } else if (d.seat == 4) {
            mGameMac4 = d.gameMac;
            mEntrFlag4 = d.entrFlag;
            mGameState4 = d.gameState;
            mStatus4 = d.status;
            mDareStatus4 = d.dareStatus;

            mPlayNum4 = d.playNum;
            mInRoom4 = d.inRoom;
            mUserList4 = d.userList;
            mDareNum4 = d.dareNum;
            mMacCoin4 = d.macConsumeCoin;
            mServiceStreamUrl4 = d.serviceStreamUrl;
            mStreamUrl4 = d.streamUrl;
            mCardIdOther4 = d.cardIdOther;
            mMacStatus4 = d.macStatus;
            mShowStatus4 = d.showStatus;
            mOccupiedStatus4 = d.occupiedStatus;
        } else if (d.seat == 5) {
            mGameMac5 = d.gameMac;
            mEntrFlag5 = d.entrFlag;
            mGameState5 = d.gameState;
            mStatus5 = d.status;
            mDareStatus5 = d.dareStatus;

            mPlayNum5 = d.playNum;
            mInRoom5 = d.inRoom;
            mUserList5 = d.userList;
            mDareNum5 = d.dareNum;
            mMacCoin5 = d.macConsumeCoin;
            mServiceStreamUrl5 = d.serviceStreamUrl;
            mStreamUrl5 = d.streamUrl;
            mCardIdOther5 = d.cardIdOther;
            mMacStatus5 = d.macStatus;
            mShowStatus5 = d.showStatus;
            mOccupiedStatus5 = d.occupiedStatus;
        }
    }

    /**
     * 设置其他房间信息
     */
    public void setNpRoom() {
        // Each slot 2–5 room count that is non-empty and not "0" is merged into inRoom. It is
        // taken as is when inRoom is empty, and otherwise combined through
        // DecimalMath.addTruncated at scale 0. Example: inRoom "" and mInRoom2 "2" make inRoom "2"
        // without any arithmetic, and an mInRoom3 of "0" is then skipped.
        if (!TextUtils.isEmpty(mInRoom2) && !TextUtils.equals(mInRoom2, "0")) {
            if (TextUtils.isEmpty(inRoom)) {
                inRoom = mInRoom2;
            } else {
                inRoom = DecimalMath.addTruncated(inRoom, mInRoom2, 0);
            }
        }
        if (!TextUtils.isEmpty(mInRoom3) && !TextUtils.equals(mInRoom3, "0")) {
            if (TextUtils.isEmpty(inRoom)) {
                inRoom = mInRoom3;
            } else {
                inRoom = DecimalMath.addTruncated(inRoom, mInRoom3, 0);
            }
        }
        if (!TextUtils.isEmpty(mInRoom4) && !TextUtils.equals(mInRoom4, "0")) {
            if (TextUtils.isEmpty(inRoom)) {
                inRoom = mInRoom4;
            } else {
                inRoom = DecimalMath.addTruncated(inRoom, mInRoom4, 0);
            }
        }
        if (!TextUtils.isEmpty(mInRoom5) && !TextUtils.equals(mInRoom5, "0")) {
            if (TextUtils.isEmpty(inRoom)) {
                inRoom = mInRoom5;
            } else {
                inRoom = DecimalMath.addTruncated(inRoom, mInRoom5, 0);
            }
        }
        // A null or empty userList adopts the slot's list object itself, and later slots are
        // appended into that object. For example, slot 2's list can end up holding the users of
        // slots 3–5.
        if (mUserList2 != null && mUserList2.size() > 0) {
            if (userList != null && userList.size() != 0) {
                userList.addAll(mUserList2);
            } else {
                userList = mUserList2;
            }
        }
        if (mUserList3 != null && mUserList3.size() > 0) {
            if (userList != null && userList.size() != 0) {
                userList.addAll(mUserList3);
            } else {
                userList = mUserList3;
            }
        }
        if (mUserList4 != null && mUserList4.size() > 0) {
            if (userList != null && userList.size() != 0) {
                userList.addAll(mUserList4);
            } else {
                userList = mUserList4;
            }
        }
        if (mUserList5 != null && mUserList5.size() > 0) {
            if (userList != null && userList.size() != 0) {
                userList.addAll(mUserList5);
            } else {
                userList = mUserList5;
            }
        }

        // Clearing the slot values means a repeated call adds nothing more. Afterwards the merged
        // room count and users exist only in inRoom and userList.
        mInRoom2 = "";
        mInRoom3 = "";
        mInRoom4 = "";
        mInRoom5 = "";
        mUserList2 = null;
        mUserList3 = null;
        mUserList4 = null;
        mUserList5 = null;
    }

    /**
     * 汇总各机台的人数和币数
     */
    public void setPlayRoom() {
        //总人数
        if (!TextUtils.isEmpty(playNum) && !TextUtils.equals(playNum, "0")) {
            // Combines playNum and the slot 2–5 play counts into mTotalPlayNum, skipping empty or
            // "0" entries. A value is taken directly only while mTotalPlayNum is empty; otherwise
            // it goes through addTruncated with the existing total, so an earlier total carries
            // into this one.
            if (TextUtils.isEmpty(mTotalPlayNum)) {
                mTotalPlayNum = playNum;
            } else {
                mTotalPlayNum = DecimalMath.addTruncated(mTotalPlayNum, playNum, 0);
            }
        }
        if (!TextUtils.isEmpty(mPlayNum2) && !TextUtils.equals(mPlayNum2, "0")) {
            if (TextUtils.isEmpty(mTotalPlayNum)) {
                mTotalPlayNum = mPlayNum2;
            } else {
                mTotalPlayNum = DecimalMath.addTruncated(mTotalPlayNum, mPlayNum2, 0);
            }
        }
        if (!TextUtils.isEmpty(mPlayNum3) && !TextUtils.equals(mPlayNum3, "0")) {
            if (TextUtils.isEmpty(mTotalPlayNum)) {
                mTotalPlayNum = mPlayNum3;
            } else {
                mTotalPlayNum = DecimalMath.addTruncated(mTotalPlayNum, mPlayNum3, 0);
            }
        }
        if (!TextUtils.isEmpty(mPlayNum4) && !TextUtils.equals(mPlayNum4, "0")) {
            if (TextUtils.isEmpty(mTotalPlayNum)) {
                mTotalPlayNum = mPlayNum4;
            } else {
                mTotalPlayNum = DecimalMath.addTruncated(mTotalPlayNum, mPlayNum4, 0);
            }
        }
        if (!TextUtils.isEmpty(mPlayNum5) && !TextUtils.equals(mPlayNum5, "0")) {
            if (TextUtils.isEmpty(mTotalPlayNum)) {
                mTotalPlayNum = mPlayNum5;
            } else {
                mTotalPlayNum = DecimalMath.addTruncated(mTotalPlayNum, mPlayNum5, 0);
            }
        }

        // Setting an empty slot 1 challenge count to "0" first means the slot-2 check finds
        // dareNum non-empty and goes through addTruncated. It also means dareNum ends as "0"
        // rather than empty when every slot is empty or zero, unlike mTotalPlayNum.
        if (TextUtils.isEmpty(dareNum) || TextUtils.equals(dareNum, "0")) {
            dareNum = "0";
        }

        if (!TextUtils.isEmpty(mDareNum2) && !TextUtils.equals(mDareNum2, "0")) {
            if (TextUtils.isEmpty(dareNum)) {
                dareNum = mDareNum2;
            } else {
                dareNum = DecimalMath.addTruncated(dareNum, mDareNum2, 0);
            }
        }
        if (!TextUtils.isEmpty(mDareNum3) && !TextUtils.equals(mDareNum3, "0")) {
            if (TextUtils.isEmpty(dareNum)) {
                dareNum = mDareNum3;
            } else {
                dareNum = DecimalMath.addTruncated(dareNum, mDareNum3, 0);
            }
        }
        if (!TextUtils.isEmpty(mDareNum4) && !TextUtils.equals(mDareNum4, "0")) {
            if (TextUtils.isEmpty(dareNum)) {
                dareNum = mDareNum4;
            } else {
                dareNum = DecimalMath.addTruncated(dareNum, mDareNum4, 0);
            }
        }
        if (!TextUtils.isEmpty(mDareNum5) && !TextUtils.equals(mDareNum5, "0")) {
            if (TextUtils.isEmpty(dareNum)) {
                dareNum = mDareNum5;
            } else {
                dareNum = DecimalMath.addTruncated(dareNum, mDareNum5, 0);
            }
        }

        // The same normalisation for coin consumption, so macConsumeCoin is not empty when
        // setLevelRoomData reads it.
        if (TextUtils.isEmpty(macConsumeCoin) || TextUtils.equals(macConsumeCoin, "0")) {
            macConsumeCoin = "0";
        }

        if (!TextUtils.isEmpty(mMacCoin2) && !TextUtils.equals(mMacCoin2, "0")) {
            if (TextUtils.isEmpty(macConsumeCoin)) {
                macConsumeCoin = mMacCoin2;
            } else {
                macConsumeCoin = DecimalMath.addTruncated(macConsumeCoin, mMacCoin2, 0);
            }
        }
        if (!TextUtils.isEmpty(mMacCoin3) && !TextUtils.equals(mMacCoin3, "0")) {
            if (TextUtils.isEmpty(macConsumeCoin)) {
                macConsumeCoin = mMacCoin3;
            } else {
                macConsumeCoin = DecimalMath.addTruncated(macConsumeCoin, mMacCoin3, 0);
            }
        }
        if (!TextUtils.isEmpty(mMacCoin4) && !TextUtils.equals(mMacCoin4, "0")) {
            if (TextUtils.isEmpty(macConsumeCoin)) {
                macConsumeCoin = mMacCoin4;
            } else {
                macConsumeCoin = DecimalMath.addTruncated(macConsumeCoin, mMacCoin4, 0);
            }
        }
        if (!TextUtils.isEmpty(mMacCoin5) && !TextUtils.equals(mMacCoin5, "0")) {
            if (TextUtils.isEmpty(macConsumeCoin)) {
                macConsumeCoin = mMacCoin5;
            } else {
                macConsumeCoin = DecimalMath.addTruncated(macConsumeCoin, mMacCoin5, 0);
            }
        }
    }

    /**
     * 等级房间
     */
    public void setLevelRoomData() {
        // Any empty coin, threshold or ratio input resets to level 0 with no progress, a "0" coin
        // value, and empty ratio and shortfall text; levelThree is left as it was.
        if (TextUtils.isEmpty(macConsumeCoin) || TextUtils.isEmpty(levelOne) || TextUtils.isEmpty(levelTwo)
                || TextUtils.isEmpty(levelThree) || TextUtils.isEmpty(levelRatio)) {
            macConsumeCoin = "0";
            mLevelRoom = 0;
            levelRatio = "";
            mProgress = 0;
            levelTwo = "";
            levelOne = "";
            return;
        }
        // Each threshold is the first comma-separated entry; a string without a comma yields
        // itself whole.
        String lT = levelTwo.split(",")[0];
        String lO = levelOne.split(",")[0];

        String lTh;
        if (levelThree.contains(",")) {
            lTh = levelThree.split(",")[0];
        } else {
            lTh = levelThree;
        }

        // Ratio entries are picked by level: index 0 for level 1, 1 for level 2 and 2 for level 3.
        // The chosen entry is multiplied by 100 at scale 0 and wrapped as "+N%".
        String[] lr = levelRatio.split(",");
        // Levels are tested from the top down, so the highest threshold the coin value reaches
        // wins. Example: coin "150" with thresholds 100, 200 and 500 fails the 500 and 200 tests
        // and takes level 1. It uses ratio entry 0, and progress and the shortfall are measured
        // against 200.
        if (DecimalMath.isGreaterOrEqual(macConsumeCoin, lTh)) {
            mLevelRoom = 3;
            levelRatio = "+" + DecimalMath.multiplyTruncatedKeepZeros(lr[2], "100", 0) + "%";
            // Top level: there is no further threshold, so progress is 0 and both threshold texts
            // are cleared.
            mProgress = 0;
            levelTwo = "";
            levelOne = "";
        } else if (DecimalMath.isGreaterOrEqual(macConsumeCoin, lT)) {
            mLevelRoom = 2;
            levelRatio = "+" + DecimalMath.multiplyTruncatedKeepZeros(lr[1], "100", 0) + "%";
            // Progress divides the coin value by the next threshold to four places, scales it by
            // 100, and converts it with toIntOrDefault, default 0. The level 2 branch measures
            // against the level 3 threshold, not from the level 2 start.
            mProgress = DecimalMath.toIntOrDefault(DecimalMath.multiplyTruncatedKeepZeros(DecimalMath.divideTruncated(macConsumeCoin, lTh, 4), "100", 2), 0);
            // levelOne is overwritten with the shortfall text 差N币, where N is the next threshold
            // minus the coin value at scale 0. The raw level-1 threshold is gone after this.
            levelOne = String.format("差%s币", DecimalMath.subtractTruncated(lTh, macConsumeCoin, 0));
        } else if (DecimalMath.isGreaterOrEqual(macConsumeCoin, lO)) {
            mLevelRoom = 1;
            levelRatio = "+" + DecimalMath.multiplyTruncatedKeepZeros(lr[0], "100", 0) + "%";
            mProgress = DecimalMath.toIntOrDefault(DecimalMath.multiplyTruncatedKeepZeros(DecimalMath.divideTruncated(macConsumeCoin, lT, 4), "100", 2), 0);
            levelOne = String.format("差%s币", DecimalMath.subtractTruncated(lT, macConsumeCoin, 0));
        } else {
            // Below level 1 there is no ratio text, and progress and the shortfall are measured
            // against the level 1 threshold.
            mLevelRoom = 0;
            levelRatio = "";
            mProgress = DecimalMath.toIntOrDefault(DecimalMath.multiplyTruncatedKeepZeros(DecimalMath.divideTruncated(macConsumeCoin, lO, 4), "100", 2), 0);
            levelOne = String.format("差%s币", DecimalMath.subtractTruncated(lO, macConsumeCoin, 0));
        }
    }


    /**
     * 获取开始游戏的机台
     */
    public String startGameMac(int playRoomNum) {
        // -1 selects this row's own seat-1 machine. Any other value goes to getPGameMac, where 1
        // also returns gameMac and values outside 1–5 return an empty string.
        if (playRoomNum == -1) {
            //如果是个人的直接调用自己的机台
            return gameMac;
        } else {
            return getPGameMac(playRoomNum);
        }
    }
}
