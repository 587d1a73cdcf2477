package com.zenbevio.base;

/**
 * Single callback that receives each call from the game as one command string.
 */
public interface JniBridge {
    void onJniCall(String command);
}
