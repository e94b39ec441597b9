/*
 * Maps each RootState to a KillLevel: UNABLE to UNABLE, WITH_ROOT to ROOT and WITHOUT_ROOT to
 * UNROOT. UNKOWN comes only from the default branch, which none of the three current RootState
 * values reach.
 */
package com.alterel.func.process;

public enum KillLevel {
    UNKOWN,
    UNABLE,
    ROOT,
    UNROOT;

    public static KillLevel fromRootState(RootState rootState) {
        KillLevel level;
        switch (rootState) {
            case UNABLE:
                level = KillLevel.UNABLE;
                break;
            case WITH_ROOT:
                level = KillLevel.ROOT;
                break;
            case WITHOUT_ROOT:
                level = KillLevel.UNROOT;
                break;
            default:
                level = KillLevel.UNKOWN;
                break;
        }
        return level;
    }
}
