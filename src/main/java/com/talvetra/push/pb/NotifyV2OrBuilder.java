/*
 * Read accessors shared by the NotifyV2 protobuf message and its builder: a timestamp, id and
 * target package strings, and optional info.
 */
package com.talvetra.push.pb;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

public interface NotifyV2OrBuilder extends MessageLiteOrBuilder {
    long getTime();

    String getId();

    ByteString getIdBytes();

    String getToPkg();

    ByteString getToPkgBytes();

    boolean hasInfo();

    NotifyInfo getInfo();
}
