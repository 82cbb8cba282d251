/*
 * Runs an IM connection whose reader and writer share one AesCipher, installed right after the
 * base class connects. login runs an ImAuthLogin while it is registered under a random
 * five-character id, so the base class can interrupt its blocking wait. The id is unregistered
 * whether login returns or throws. loggedIn becomes true only when login returns and is cleared by
 * disconnect.
 */
package com.talvetra.momo.ad;

import com.talvetra.commonim.ImConfig;
import com.talvetra.commonim.conn.AbstractConnection;
import com.talvetra.momo.util.IdGenerator;

public class AdImConnection extends AbstractConnection {

    private boolean loggedIn = false;

    public AdImConnection(ImConfig session){
        super(session);
    }

    @Override
    public void connect() throws Exception {
        super.connect();

        AesCipher cipher = new AesCipher();
        reader.setCipher(cipher);
        writer.setCipher(cipher);
    }

    @Override
    public void disconnect(int i) {
        loggedIn = false;
        super.disconnect(i);
    }

    public void login() throws Exception {
        final String callId = IdGenerator.randomString(5);
        try {
            ImAuthLogin login = new ImAuthLogin(this);
            addInterruptible(callId, login);
            login.login(config.getAppId(), config.getRoomId(), config.getSessionId(),
                    config.getVersion(), config.getBusiness());
            loggedIn = true;
        } finally {
            removeInterruptible(callId);
        }
    }
}
