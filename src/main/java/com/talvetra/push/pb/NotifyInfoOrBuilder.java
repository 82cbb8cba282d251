/*
 * Read accessors shared by a protobuf-lite notification message and its builder: display text and
 * icon, sound, vibrate and light settings, an action, a string-to-string data map, and show-time
 * bounds.
 */
package com.talvetra.push.pb;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

import java.util.Map;

public interface NotifyInfoOrBuilder extends MessageLiteOrBuilder {

    String getTitle();

    /**
     * Each String field has a ByteString twin that gives the same text as raw UTF-8 bytes.
     */
    ByteString getTitleBytes();

    String getDesc();

    ByteString getDescBytes();

    String getIcon();

    ByteString getIconBytes();

    int getSound();

    int getVibrate();

    int getLight();

    boolean getAutoCancel();

    int getBackgroundShow();

    String getAction();

    ByteString getActionBytes();

    int getActionType();

    @Deprecated
    Map<String, String> getData();

    int getDataCount();

    boolean containsData(String key);

    Map<String, String> getDataMap();

    /**
     * When the key is absent from the data map, defaultValue is returned.
     */
    String getDataOrDefault(String key, String defaultValue);

    String getDataOrThrow(String key);

    String getType();

    ByteString getTypeBytes();

    String getSoundType();

    ByteString getSoundTypeBytes();

    boolean getPopNotify();

    long getShowTime();

    long getShowExpire();
}
