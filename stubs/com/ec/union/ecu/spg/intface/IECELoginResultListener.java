package com.ec.union.ecu.spg.intface;

import com.ec.union.ecu.spg.model.UserInfo;

/**
 * Stand-in for the sign-in SDK's login listener.
 */
public interface IECELoginResultListener {
    void onSuccess(UserInfo userInfo);

    void onFailure(String msg);
}
