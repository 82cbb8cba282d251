/*
 * Picks one IM server port at random from a comma-separated list stored in KV, and uses a built-in
 * list when the stored value is empty.
 */
package com.talvetra.momo.android.service;

import android.text.TextUtils;

import com.cosmos.mdlog.MDLog;
import com.talvetra.framework.storage.kv.KV;

import java.util.Random;

/**
 * im 服务端口提供者
 */
public class ImPortProvider {
    public static int getRandomImPort() {
        String def = "443,8080,5222";
        try {
            String ports = KV.getString("key_im_ports", def);

            if (TextUtils.isEmpty(ports)) {
                ports = def;
            }

            String[] portArray = ports.split(",");
            Random rand = new Random();

            // Each entry must be a bare number. Picking " 8080" from "443, 8080" throws, and ","
            // splits to an empty array so nextInt(0) throws; both cases land in the catch and
            // return 443.
            return Integer.parseInt(portArray[rand.nextInt(portArray.length)]);
        } catch (Exception e) {
            MDLog.printErrStackTrace("momo", e);
        }

        return 443;
    }
}
