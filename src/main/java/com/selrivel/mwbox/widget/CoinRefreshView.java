/*
 * Throttles actions per gameType. tryRecord reports whether the previous recorded action is still
 * inside its lock window and, if not, stores the current time and multiple as the new reference.
 * The window length depends on the multiple stored by the previous successful record, not the one
 * passed now. isInWindow checks the same reference against longer windows without recording
 * anything. gameType values other than 1, 5, 6 and 7 are never throttled by either method.
 */
package com.selrivel.mwbox.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 按游戏类型限制操作频率
 */
public class CoinRefreshView extends RefreshView {

    //游戏类型
    private int gameType;
    //时间
    private long lastTime;
    //当前倍数
    private int level;

    //是否仍在限制时间内
    public boolean isInWindow() {
        // gameType 1 has no window here, so it falls through to false even while tryRecord would
        // still block it.
        if (gameType == 1) {
        } else if (gameType == 5) {
            // Level 10 and any unlisted level use 3000 ms, and level 100 uses 12000 ms, each
            // longer than the matching tryRecord window of 2000 or 10000 ms. delTime must be above
            // 0, so a call in the same millisecond as the record, or after the clock moves back,
            // counts as outside.
            long delTime = System.currentTimeMillis() - lastTime;
            if (level == 10) {
                if (0 < delTime && delTime < 3000) {
                    return true;
                }
            } else if (level == 100) {
                if (0 < delTime && delTime < 12000) {
                    return true;
                }
            } else {
                if (0 < delTime && delTime < 3000) {
                    return true;
                }
            }
        } else if (gameType == 6) {
            long delTime = System.currentTimeMillis() - lastTime;
            if (level == 10) {
                if (0 < delTime && delTime < 3000) {
                    return true;
                }
            } else if (level == 100) {
                if (0 < delTime && delTime < 12000) {
                    return true;
                }
            } else {
                if (0 < delTime && delTime < 3000) {
                    return true;
                }
            }
        } else if (gameType == 7) {
            long delTime = System.currentTimeMillis() - lastTime;
            if (level == 10) {
                if (0 < delTime && delTime < 3000) {
                    return true;
                }
            } else if (level == 100) {
                if (0 < delTime && delTime < 12000) {
                    return true;
                }
            } else {
                if (0 < delTime && delTime < 3000) {
                    return true;
                }
            }
        }
        return false;
    }

    //在限制时间内返回 true，否则记录本次时间
    public boolean tryRecord(int multiple) {
        if (gameType == 1) {
            // gameType 1 uses a flat 2000 ms window and ignores both multiple and level. lastTime
            // starts at 0, so the first call sees a huge delTime and records.
            long sysTime = System.currentTimeMillis();
            long delTime = sysTime - lastTime;
            if (0 < delTime && delTime < 2000) {
                return true;
            } else {
                lastTime = sysTime;
            }
        } else if (gameType == 5) {
            long sysTime = System.currentTimeMillis();
            long delTime = sysTime - lastTime;
            // level is the multiple from the last record. Example: recorded with 100 at t=0, a
            // call at t=5000 returns true and changes nothing, while a call at t=11000 returns
            // false and stores the new multiple and time.
            if (level == 10) {
                if (0 < delTime && delTime < 2000) {
                    return true;
                }
            } else if (level == 100) {
                if (0 < delTime && delTime < 10000) {
                    return true;
                }
            } else {
                if (0 < delTime && delTime < 2000) {
                    return true;
                }
            }
            level = multiple;
            lastTime = sysTime;
        } else if (gameType == 6) {
            long sysTime = System.currentTimeMillis();
            long delTime = sysTime - lastTime;
            if (level == 10) {
                if (0 < delTime && delTime < 2000) {
                    return true;
                }
            } else if (level == 100) {
                if (0 < delTime && delTime < 10000) {
                    return true;
                }
            } else {
                if (0 < delTime && delTime < 2000) {
                    return true;
                }
            }
            level = multiple;
            lastTime = sysTime;
        } else if (gameType == 7) {
            long sysTime = System.currentTimeMillis();
            long delTime = sysTime - lastTime;
            if (level == 10) {
                if (0 < delTime && delTime < 2000) {
                    return true;
                }
            } else if (level == 100) {
                if (0 < delTime && delTime < 10000) {
                    return true;
                }
            } else {
                if (0 < delTime && delTime < 2000) {
                    return true;
                }
            }
            level = multiple;
            lastTime = sysTime;
        }
        return false;
    }

    //游戏类型
    public void setGameType(int gameType) {
        this.gameType = gameType;
    }

    public CoinRefreshView(@NonNull Context context) {
        super(context);
    }

    public CoinRefreshView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CoinRefreshView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
