package com.alterel.ui.cover;

class RunAfterFlagTask implements Runnable {
    final CoverViewContainer container;
    final Runnable action;

    RunAfterFlagTask(CoverViewContainer container, Runnable action) {
        this.container = container;
        this.action = action;
    }

    @Override
    public void run() {
        // The flag is set before the action, so the action sees readyFlag as true. A null action only
        // sets the flag.
        container.readyFlag.set(true);
        if (action != null) {
            action.run();
        }
    }
}
