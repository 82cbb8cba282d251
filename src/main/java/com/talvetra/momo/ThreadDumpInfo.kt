/*
 * Holds one parsed thread-dump entry: its count, its thread names and its trimmed native and Java
 * frames. Equality compares all four fields, and toString prints the names on one line and each
 * frame on its own line for logging.
 */
package com.talvetra.momo

class ThreadDumpInfo(
    private val count: Int,
    private val names: List<String>,
    private var nativeStack: List<String>,
    private var javaStack: List<String>
) {

    override fun equals(other: Any?): Boolean {
        return this === other
                || (other is ThreadDumpInfo
                && count == other.count
                && names == other.names
                && nativeStack == other.nativeStack
                && javaStack == other.javaStack)
    }

    override fun hashCode(): Int {
        // Combines the fields in the same order as equals with the usual multiplier of 31, so
        // equal objects get equal hashes.
        var result1 = count
        result1 = 31 * result1 + names.hashCode()
        result1 = 31 * result1 + nativeStack.hashCode()
        result1 = 31 * result1 + javaStack.hashCode()
        return result1
    }

    override fun toString(): String {
        return StringBuilder()
            .append("threads: ").append(names.joinToString())
            .append("\nnative stack:\n").append(nativeStack.joinToString("\n"))
            .append("\njava stack:\n").append(javaStack.joinToString("\n"))
            .append("\n\n")
            .toString()
    }
}
