package com.landevia.oaid;

/**
 * Receives the device identifier a lookup found; "" when none is available.
 */
public interface AppIdsUpdater {
    void OnIdsAvalid(String ids);
}
