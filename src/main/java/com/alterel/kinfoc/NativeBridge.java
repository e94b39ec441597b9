package com.alterel.kinfoc;

/**
 * The native infoc packer in libkcmutil. It turns a table header and rows into the binary upload
 * format. The library does not ship with the app; without it every call throws
 * UnsatisfiedLinkError, which BatchReporter turns into a diagnosis.
 */
public class NativeBridge {

    static {
        try {
            System.loadLibrary("kcmutil");
        } catch (UnsatisfiedLinkError e) {
            // Reported by the callers on first use.
        } catch (SecurityException e) {
            // Same as a missing library.
        }
    }

    /**
     * The packed header of a batch for the data table id, process and business system.
     */
    public static native byte[] pack(String id, int proc, String system);

    /**
     * Seals a batch: the first len bytes of data hold the header and count - 1 rows.
     */
    public static native byte[] finish(byte[] data, int len, int count, int proc);
}
