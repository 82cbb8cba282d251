/* Stand-in for the payment-authorisation SDK's result data (a pay service, not rebuilt): carried by WebViewConfig. */
package com.quanotor.author.entity;

import java.io.Serializable;

public class PayResultData implements Serializable {
    private static final long serialVersionUID = 1;
}
