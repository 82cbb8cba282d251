/*
 * Non-instantiable holder for the proto file; it declares no extensions, so registration adds
 * nothing.
 */
package com.talvetra.push.pb;

import com.google.protobuf.ExtensionRegistryLite;

public final class Push {
    private Push() {
    }

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }
}
