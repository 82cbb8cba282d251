/*
 * Stand-in for a_2, an obfuscated entry of the appasm assembler (outside SDK): a(type) hands back
 * the app's implementation of the service type, as AppAssembler.getService does.
 */
package info.xudshen.android.appasm;

public final class a_2 {
    private a_2() {
    }

    public static <T> T a(Class<T> type) {
        return AppAssembler.getService(type);
    }
}
