/*
 * Loads a native library and reports whether it loaded, turning an UnsatisfiedLinkError into false
 * instead of letting it escape. The class holds no state and cannot be instantiated.
 */
package valledor.framework.util;

/**
 * Loads a native library of the payment SDK by its short name (libNAME.so).
 */
public final class LibraryLoader {

    private LibraryLoader() {
    }

    /** Returns false when the library is not on this device; the Java side works without it. */
    public static boolean loadLibrary(final String name) {
        try {
            System.loadLibrary(name);
            return true;
        } catch (UnsatisfiedLinkError e) {
            return false;
        }
    }
}
