/*
 * Receives a scan's single AppProcess entries, a list of results and a completion signal.
 */
package com.alterel.func.process;

import java.util.List;

public abstract interface ResultListener {


    public abstract void onProcess(AppProcess process);


    public abstract void onResults(List processes);

    public abstract void onComplete();
}
