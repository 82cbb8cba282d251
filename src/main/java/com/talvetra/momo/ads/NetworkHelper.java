/*
 * Singleton that turns the network and operator names reported by NetworkUtil and DeviceUtil into
 * small integer codes.
 */
package com.talvetra.momo.ads;

import android.text.TextUtils;

import com.talvetra.mmutil.DeviceUtil;
import com.talvetra.mmutil.NetworkUtil;

public class NetworkHelper {

    private static volatile NetworkHelper instance;

    private NetworkHelper() {
    }

    public static NetworkHelper getInstance() {
        if (instance == null){
            synchronized (NetworkHelper.class){
                if (instance == null){
                    instance = new NetworkHelper();
                }
            }
        }
        return instance;
    }

    /**
     * unknown gives 0; 2g, 3g and 4g give 2, 3 and 4; any other name, including null, falls
     * through to 1.
     */
    public int getNetworkType() {
        String network = NetworkUtil.getNetworkTypeName();
        if (TextUtils.equals(network, "unknown")) {
            return 0;
        } else if (TextUtils.equals(network, "2g")) {
            return 2;
        } else if (TextUtils.equals(network, "3g")) {
            return 3;
        } else if (TextUtils.equals(network, "4g")) {
            return 4;
        } else {
            return 1;
        }
    }

    /**
     * Codes do not follow the order of the checks: mobile is 1, unicom 2, telecom 3, and any other
     * name, including null, is 0.
     */
    public int getOperatorType() {
        String operator = DeviceUtil.getOperatorName();
        if (TextUtils.equals(operator, "unicom")) {
            return 2;
        } else if (TextUtils.equals(operator, "mobile")) {
            return 1;
        } else if (TextUtils.equals(operator, "telecom")) {
            return 3;
        } else {
            return 0;
        }
    }
}
