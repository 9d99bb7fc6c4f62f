package com.landevia.oaid.interfaces;

import com.landevia.oaid.AppIdsUpdater;

/**
 * One vendor's way to read the device identifier.
 */
public interface IDGetterAction {

    /** Reads the identifier and hands it, or "" on failure, to appIdsUpdater. */
    void getID(AppIdsUpdater appIdsUpdater);

    boolean supported();
}
