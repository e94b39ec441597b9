/*
 * Process flag kinds whose ordinals pick bits in AppProcess's flags, so reordering them changes
 * the meaning of stored bits.
 */
package com.alterel.func.process;

public enum ProcessFlag {
    FOREGROUND,
    SYSTEM,
    PERSISTENT,
    PROVIDER,
    STICKY,
    WIGDET
}
