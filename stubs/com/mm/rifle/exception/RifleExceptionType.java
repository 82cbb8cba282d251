/*
 * Stand-in for the Rifle crash-report SDK's exception kinds (outside SDK).
 */
package com.mm.rifle.exception;

public enum RifleExceptionType {
    LUA
}
