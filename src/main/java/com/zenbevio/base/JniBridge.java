package com.zenbevio.base;

/**
 * Single callback that receives each call as one JSON string.
 */
public interface JniBridge {
    void onJniCall(String json);
}
