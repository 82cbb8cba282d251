/*
 * Stand-in for the appasm assembler's init task (outside SDK): a piece of start-up work that the
 * application runs with itself as the argument.
 */
package info.xudshen.android.appasm.task;

import android.app.Application;

public interface InitTask {
    void run(Application application);
}
