/*
 * Calls notifyDataSetChanged on the adapter given at construction each time it runs, so a full
 * list refresh can be queued as a Runnable.
 */
package com.talvetra.momo.ab.task;

import androidx.recyclerview.widget.RecyclerView;

public final class AdapterNotifyRunnable implements Runnable {
    private final RecyclerView.Adapter adapter;

    AdapterNotifyRunnable(RecyclerView.Adapter adapter) {
      this.adapter = adapter;
    }

    @Override public void run() {
      adapter.notifyDataSetChanged();
    }
  }
