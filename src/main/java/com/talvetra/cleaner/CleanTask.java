package com.talvetra.cleaner;

import com.talvetra.tasks.Task;

/** A task of the background cleanup chain. */
public abstract class CleanTask extends Task {
}
