package com.talvetra.framework.location;

/** Which location provider locates the user. */
public enum LocaterType {
    ALL(0), SYSTEM(1), GOOGLE(2);

    private final int value;

    LocaterType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    public static LocaterType valueOf(int value) {
        for (LocaterType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return ALL;
    }
}
