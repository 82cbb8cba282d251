/*
 * Captures a bubble's data, text, flag and adapter at construction and passes them to
 * ResourceDownloader.updateBubbleData when run, so that update can be posted to another thread.
 */
package com.talvetra.momo.ab.task;

import androidx.recyclerview.widget.RecyclerView;

import com.talvetra.momo.message.bean.MessageBubbleData;

public final class MessageBubbleRunnable implements Runnable {
    private final MessageBubbleData data;
    private final String text;
    private final boolean flag;
    private final RecyclerView.Adapter adapter;

    MessageBubbleRunnable(MessageBubbleData data, String text, boolean flag,
                          RecyclerView.Adapter adapter) {
      this.data = data;
      this.text = text;
      this.flag = flag;
      this.adapter = adapter;
    }

    @Override public void run() {
      ResourceDownloader.updateBubbleData(data, text, flag, adapter);
    }
  }
