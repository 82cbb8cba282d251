/*
 * Runs the SVGA player's tagged background work on TaskRunner: each Runnable is wrapped in a
 * RunnableTask, submitted under the caller's tag, and cancelled by that same tag.
 */
package com.talvetra.momo.svga;

import com.talvetra.mmutil.task.TaskRunner;
import com.talvetra.svgaplayer.adapter.SVGAThreadAdapter;

import java.util.Objects;

public class SvgaThreadExecutor implements SVGAThreadAdapter {

    @Override
    public void cancelTaskByTag(Object taskTag) {
        TaskRunner.cancel(taskTag);
    }

    @Override
    public void executeTaskByTag(Object taskTag, Runnable runnable) {
        TaskRunner.submit(taskTag, new RunnableTask(runnable));
    }

    private static final class RunnableTask extends TaskRunner.Task<Void, Object, Void> {

        private final Runnable runnable;
        /**
         * The thread currently running the wrapped Runnable, or null when it is not running;
         * interrupt reads it to reach that thread.
         */
        private Thread runThread;

        RunnableTask(Runnable runnable) {
            this.runnable = runnable;
        }

        @Override
        protected Void executeTask(Void... voids) throws Exception {
            // Recorded before running and cleared after, so interrupt targets the thread only
            // while this task's Runnable is on it.
            runThread = Thread.currentThread();
            runnable.run();
            runThread = null;
            return null;
        }

        @Override
        public void interrupt() {
            // Besides TaskRunner's own interrupt handling, also interrupts the worker thread
            // directly; the field is copied to a local so it cannot turn null between the check
            // and the call.
            super.interrupt();
            Thread thread = runThread;
            if (thread != null) {
                thread.interrupt();
            }
        }

        @Override
        public boolean equals(Object o) {
            // Two tasks are equal when their Runnables are both null or equal in either direction;
            // hashCode hashes the same Runnable, so equal tasks get equal hashes.
            if (o == this) return true;
            if (o == null) {
                return false;
            }
            if (o instanceof RunnableTask) {
                return (runnable == null && ((RunnableTask) o).runnable == null)
                        || (runnable != null && runnable.equals(((RunnableTask) o).runnable))
                        || (((RunnableTask) o).runnable != null && ((RunnableTask) o).runnable.equals(runnable));
            }
            return false;
        }

        @Override
        public int hashCode() {
            return Objects.hash(runnable);
        }
    }
}
