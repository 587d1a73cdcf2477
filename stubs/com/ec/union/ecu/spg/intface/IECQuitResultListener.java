package com.ec.union.ecu.spg.intface;

/**
 * Stand-in for the sign-in SDK's quit listener: the player's answer to the quit dialog.
 */
public interface IECQuitResultListener {
    void onCancel();

    void onQuit();
}
