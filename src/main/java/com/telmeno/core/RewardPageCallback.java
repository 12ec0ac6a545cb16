/*
 * Panels call requestClose, handleJump with a link, or finishPage, and read isAutoPop.
 */
package com.telmeno.core;

/**
 * What a day reward panel asks of the dialog that shows it.
 */
public interface RewardPageCallback {

    void requestClose();

    boolean isAutoPop();

    void handleJump(String jumpLink);

    void finishPage();
}
