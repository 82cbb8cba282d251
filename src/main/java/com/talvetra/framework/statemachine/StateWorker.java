package com.talvetra.framework.statemachine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.talvetra.momo.util.MomoKit;

import java.util.concurrent.atomic.AtomicReference;

/**
 * A state machine: it holds one current state at a time. The broadcasts of its receiver actions
 * carry an event "type" and its "params"; each is offered to handleParcel, then to
 * handleStateMessage with the current state. A state's own messages come in as audio events.
 */
public abstract class StateWorker {
    protected final AtomicReference<WorkerState<?>> seq = new AtomicReference<>();

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            if (extras == null) {
                return;
            }
            int type = extras.getInt("type");
            Parcelable params = extras.get("params") instanceof Parcelable ? extras.getParcelable("params") : null;
            if (params == null || handleParcel(type, params)) {
                return;
            }
            handleStateMessage(seq.get(), type, params);
        }
    };

    protected StateWorker() {
        String[] actions = getReceiverActions();
        if (actions != null && MomoKit.getApp() != null) {
            IntentFilter filter = new IntentFilter();
            for (String action : actions) {
                filter.addAction(action);
            }
            LocalBroadcastManager.getInstance(MomoKit.getApp()).registerReceiver(receiver, filter);
        }
    }

    public abstract int getIdentity();

    /** Called after every change of state. */
    public void refreshAudioState() {
    }

    public String[] getReceiverActions() {
        return null;
    }

    public abstract boolean handleStateMessage(WorkerState<?> state, int event, Parcelable parcelable);

    public boolean handleParcel(int event, Parcelable parcelable) {
        return false;
    }

    /** A message that a state sends to its machine. */
    public boolean onAudioEvent(int event) {
        return false;
    }

    /** The current state when it is of the given type, else null. */
    public <S> S getCurrentState(Class<S> type) {
        Object state = seq.get();
        return type.isInstance(state) ? type.cast(state) : null;
    }

    void switchState(WorkerState<?> to) {
        seq.set(to);
        refreshAudioState();
    }
}
