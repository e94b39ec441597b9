package com.alterel.util;

/**
 * Lets the caller stop a long scan or copy. The operation polls isStop between steps.
 */
public interface IProgressCtrl {

    /**
     * True once the operation should stop.
     */
    boolean isStop();
}
