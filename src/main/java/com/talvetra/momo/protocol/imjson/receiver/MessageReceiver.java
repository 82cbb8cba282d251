package com.talvetra.momo.protocol.imjson.receiver;

/** The main process's receiver of IM messages, registered with ReceiverRegistry at start. */
public class MessageReceiver {
}
