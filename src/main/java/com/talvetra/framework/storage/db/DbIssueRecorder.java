package com.talvetra.framework.storage.db;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The stacks of database calls that went wrong (greenDAO issues), kept for an ANR dump. */
public final class DbIssueRecorder {
    public static volatile boolean issueFlag;
    private static final List<StackTraceElement[]> issueStacks = new CopyOnWriteArrayList<>();

    private DbIssueRecorder() {
    }

    public static void record(StackTraceElement[] stack) {
        issueFlag = true;
        issueStacks.add(stack);
    }

    public static List<StackTraceElement[]> getIssueStacks() {
        return issueStacks;
    }
}
