package com.alterel.util;

/**
 * Thrown by the native file operations when they fail in a way the caller must see; FileOps lets
 * it through while it drops other errors.
 */
public class CMFailedException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public CMFailedException() {
        super();
    }

    public CMFailedException(String message) {
        super(message);
    }
}
