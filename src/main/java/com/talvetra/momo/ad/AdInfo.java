/*
 * Holds an ad id and the inbound packet carrying it; both are set only in the constructor.
 */
package com.talvetra.momo.ad;

import com.talvetra.commonim.packet.InPacket;

public class AdInfo {
    private InPacket payload;
    private String adId;
    public AdInfo(String adId, InPacket payload){
        this.adId = adId;
        this.payload = payload;
    }

    public String getAdId() {
        return adId;
    }

    public InPacket getPayload() {
        return payload;
    }
}
