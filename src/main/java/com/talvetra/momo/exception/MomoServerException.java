package com.talvetra.momo.exception;

import com.talvetra.http.exception.HttpBaseException;

/** An answer of the app's API server whose "ec" isn't 0: that code and its "em". */
public class MomoServerException extends HttpBaseException {
    public MomoServerException(int errorCode, String message) {
        super(errorCode, message);
    }
}
