/*
 * Read accessors shared by a protobuf-lite push envelope and its builder, wrapping a NotifyInfo
 * payload.
 */
package com.talvetra.push.pb;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

public interface NotifyOrBuilder extends MessageLiteOrBuilder {

    NotifyInfo getInfo();

    long getTime();

    String getId();

    ByteString getIdBytes();

    int getLv();

    String getToPkg();

    ByteString getToPkgBytes();

    String getLt();

    ByteString getLtBytes();

    /**
     * Check this first, because getInfo alone cannot show whether info was set.
     */
    boolean hasInfo();
}
