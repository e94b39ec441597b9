/*
 * Per-user choices whose ordinals select bits in ProcessType's setting bit set.
 */
package com.alterel.func.process;

public enum UserSetting {
    DEFAULT,
    CHECKED,
    UNCHECKED,
    WHITELISK
}
