/*
 * Root modes; WITHOUT_ROOT is AppProcess's default, and KillLevel maps each one to a level.
 */
package com.alterel.func.process;

public enum RootState {
    WITHOUT_ROOT,
    WITH_ROOT,
    UNABLE
}
