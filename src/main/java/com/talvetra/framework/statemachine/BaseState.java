package com.talvetra.framework.statemachine;

/** A state that knows its machine under the machine's own type. */
public abstract class BaseState<T extends StateWorker> extends WorkerState<StateWorker> {
    protected final T stateMachine;

    protected BaseState(T stateMachine) {
        super(stateMachine);
        this.stateMachine = stateMachine;
    }

    /** Leaves this state for the one that the creator makes. */
    public void switchState(StateCreator creator) {
        switchTo(creator::createState);
    }

    public interface StateCreator {
        WorkerState<StateWorker> createState();
    }

    public interface TimeoutListener {
        void onCancel();

        void onTimeout(long time);
    }
}
