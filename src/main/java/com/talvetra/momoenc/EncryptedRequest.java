package com.talvetra.momoenc;

/** The request header that carries the user's session for the account APIs. */
public class EncryptedRequest {
    public static final String HEADER_ENCRYPT_SESSION = "X-Encrypt-Session";
}
