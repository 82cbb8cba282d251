/* Stand-in for the payment-authorisation SDK's POST parameters (a pay service, not rebuilt): carried by WebViewConfig. */
package quanotor;

import java.io.Serializable;

public class PostParam implements Serializable {
    private static final long serialVersionUID = 1;
}
