/*
 * Performs a blocking auth handshake. login registers this object as the connection's receiver for
 * "auth" and sends a request built from its arguments. It then waits on a lock and condition for
 * up to 25 seconds. matchReceive, on the receiving side, records the outcome: success goes to
 * connection.handleAuthSuccess, failure is stored as an AuthErrorException. It then sets loginDone
 * and signals the waiter. interrupt wakes the waiter so it throws instead.
 */
package com.talvetra.momo.ad;

import com.cosmos.mdlog.MDLog;
import com.talvetra.commonim.Interruptible;
import com.talvetra.commonim.ReceiveListener;
import com.talvetra.commonim.conn.Connection;
import com.talvetra.commonim.exception.ConnectionTimeOutException;
import com.talvetra.commonim.packet.InPacket;
import com.talvetra.commonim.packet.RequestPacket;
import com.talvetra.framework.imjson.client.exception.AuthErrorException;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class ImAuthLogin implements Interruptible, ReceiveListener {

    private Connection connection = null;
    private Lock lock = null;
    private Condition condition = null;
    private boolean loginDone = false;
    private Exception loginError;
    private boolean interrupted = false;
    /**
     * This count is never reset, so `retryCount++ < 3` allows three retries (four attempts) across
     * all login calls on this instance.
     */
    private int retryCount = 0;

    public ImAuthLogin(Connection connection) {
        super();
        this.connection = connection;
        lock = new ReentrantLock();
        condition = lock.newCondition();
    }

    // Sends the packet and waits up to 25 seconds for the auth reply or an interrupt.
    private void sendAndAwait(InPacket packet) throws Exception {
        try {
            lock.lock();
            loginDone = false;
            // The send happens while the lock is held, so a reply handled in matchReceive blocks
            // until awaitNanos releases the lock. The reply's signal cannot arrive before the wait
            // begins.
            connection.sendPacket(packet);

            long waitTime = TimeUnit.SECONDS.toNanos(25);
            // awaitNanos returns the time still left, so spurious wakeups keep waiting only for
            // the remainder.
            while (!interrupted && !loginDone && waitTime > 0) {
                waitTime = condition.awaitNanos(waitTime);
            }

            // An interrupt takes priority over a reply that also arrived. The stored loginError is
            // thrown only once a reply has set loginDone.
            if (interrupted) {
                throw new InterruptedException(packet.toJson());
            }

            if (!loginDone) {
                throw new ConnectionTimeOutException(packet.toJson());
            }
            if (loginError != null) {
                throw loginError;
            }
        } catch (Exception err) {
            MDLog.e("common-im", "im try login failed");
            throw err;
        } finally {
            lock.unlock();
        }
    }

    private void handleAuthReply(InPacket response) throws Exception {
        // A reply without "ec" counts as success. The "ap" value is copied into AuthInfo.ap on
        // every reply, whatever its code.
        int ec = response.optInt("ec", 200);
        AuthInfo.ap = response.optString("ap");

        if (ec == 200) {
            connection.handleAuthSuccess(response);
        } else {
            String msg = response.optString("em", "");
            loginError = new AuthErrorException(ec, msg);
        }
    }

    public void login(String app, String key, String sign, int version, String loginBussiness) throws Exception {
        // Each call, retries included, clears the flags and error left by the previous attempt.
        interrupted = false;
        loginDone = false;
        loginError = null;
        connection.addReceiveListener("auth", this);
        MDLog.d("common-im", "im try login %s - %s - %s", app, key, "***");

        RequestPacket request = new RequestPacket();
        request.setBusiness(loginBussiness);
        request.setAction("auth");
        request.put("fr", app);
        request.put("roomid", key);
        request.put("sid", sign);
        request.put("ct", "android");
        request.put("cv", version);

        try {
            sendAndAwait(request);
        } catch (AuthErrorException err) {
            // The retry runs inside this catch. The inner call registers the listener again, and
            // both its finally block and this one remove it.
            if (err.getErrorCode() == 400 && retryCount++ < 3) {
                login(app, key, sign, version, loginBussiness);
            } else {
                throw err;
            }
        } finally {
            connection.removeReceiveListener("auth", this);
        }
    }

    public void interrupt() {
        lock.lock();
        try {
            // The flag stays set until the next login clears it.
            interrupted = true;
            condition.signal();
        } catch (Exception e) {
            MDLog.printErrStackTrace("common-im", e);
        } finally {
            lock.unlock();
        }
    }

    @Override
    public boolean matchReceive(InPacket packet) throws Exception {
        // A null packet finishes the wait without a reply. loginError stays as it was, so the
        // waiter returns normally unless an earlier error was stored.
        if (null == packet) {
            lock.lock();
            try {
                loginDone = true;
                condition.signal();
            } catch (Exception e) {
                loginError = e;
            } finally {
                lock.unlock();
            }

            return true;
        }

        try {
            if ("auth".equals(packet.getAction())) {
                handleAuthReply(packet);
            }
        } catch (Exception e) {
            // Any failure while handling the reply becomes the waiter's error. The finally block
            // always marks the wait done, so the waiter rethrows it rather than timing out.
            loginError = e;
        } finally {
            lock.lock();
            try {
                loginDone = true;
                condition.signal();
            } catch (Exception e) {
                loginError = e;
            } finally {
                lock.unlock();
            }
        }
        return true;
    }
}
