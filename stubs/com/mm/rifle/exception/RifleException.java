/*
 * Stand-in for the Rifle crash-report SDK's custom exception (outside SDK): kind, reason, name.
 */
package com.mm.rifle.exception;

public class RifleException {
    public final RifleExceptionType type;
    public final String reason;
    public final String name;

    private RifleException(Builder b) {
        type = b.type;
        reason = b.reason;
        name = b.name;
    }

    public static class Builder {
        private final RifleExceptionType type;
        private String reason;
        private String name;

        public Builder(RifleExceptionType type) {
            this.type = type;
        }

        public Builder reason(String value) {
            reason = value;
            return this;
        }

        public Builder name(String value) {
            name = value;
            return this;
        }

        public RifleException build() {
            return new RifleException(this);
        }
    }
}
