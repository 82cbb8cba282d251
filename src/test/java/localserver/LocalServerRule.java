package localserver;

import com.talvetra.momo.protocol.http.core.HttpClient;

import org.junit.rules.TestRule;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;

/** The stand-in server for one test: the app's HTTP client points at it while the test runs, then it stops. */
public class LocalServerRule extends LocalHttpServer implements TestRule {
    @Override
    public Statement apply(Statement base, Description description) {
        return new Statement() {
            @Override
            public void evaluate() throws Throwable {
                System.setProperty(HttpClient.SERVER_URL_PROPERTY, getUrl());
                try {
                    base.evaluate();
                } finally {
                    System.clearProperty(HttpClient.SERVER_URL_PROPERTY);
                    close();
                }
            }
        };
    }
}
