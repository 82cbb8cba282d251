package com.talvetra.push.service;

/**
 * 自杀：结束当前进程
 */
class ProcessKiller implements Runnable{
    final PushService pushService;
    ProcessKiller(PushService service){
        this.pushService=service;

    }

    @Override
    public void run() {
        // Ends this process immediately; nothing after this call runs.
        android.os.Process.killProcess(android.os.Process.myPid());

    }
}
