package com.talvetra.mmutil;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.talvetra.momo.util.MomoKit;

/** The device's SIM details. */
public class DeviceUtil {
    /**
     * The SIM operator's name from its MCC/MNC: "mobile" (46000, 46002, 46004, 46007, 46008),
     * "unicom" (46001, 46006, 46009), "telecom" (46003, 46005, 46011); null for none or another.
     */
    public static String getOperatorName() {
        TelephonyManager tm = (TelephonyManager) MomoKit.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        String op = tm == null ? null : tm.getSimOperator();
        if (op == null) {
            return null;
        }
        switch (op) {
            case "46000": case "46002": case "46004": case "46007": case "46008":
                return "mobile";
            case "46001": case "46006": case "46009":
                return "unicom";
            case "46003": case "46005": case "46011":
                return "telecom";
            default:
                return null;
        }
    }
}
