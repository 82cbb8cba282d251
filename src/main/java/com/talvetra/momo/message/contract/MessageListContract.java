package com.talvetra.momo.message.contract;

import com.talvetra.momo.service.bean.Message;

import java.util.List;

/** What a chat's message list tells its screen. */
public interface MessageListContract {
    interface OnSizeChangedListener {
        void onSizeChanged(List<Message> messages, int size);
    }
}
