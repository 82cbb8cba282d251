package com.talvetra.framework.location;

/** How a location request ended. */
public enum LocationResultCode {
    RESULT_CODE_OK, RESULT_CODE_FAILED
}
