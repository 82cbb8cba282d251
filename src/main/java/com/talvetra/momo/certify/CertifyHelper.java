package com.talvetra.momo.certify;

/** The real-person certification checks; the shake listener keeps one. */
public class CertifyHelper {
}
