package com.alterel.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Asynchronization task, include the base execution interface. 
 * NOTE: AsynTaskBase runs only ONE worker thread at a time;
 * a new worker is started when a task is added while idle.
 */
public abstract class AsyncTaskBase {
	public static final String TAG = "AsynTaskBase";
	
	static final boolean DEBUG = false;

	// Task State
	static final int STATE_IDLE = 0;
	private static final int STATE_STARTED = 1;
	static final int STATE_RUNNING = 2;
	private static final int STATE_WAITING = 3;
	static final int STATE_STOPPING = 4;
	private static final int STATE_FINISHED = 5;
	/**
	 * One worker at a time; state runs IDLE, STARTED, then RUNNING and WAITING in turn, STOPPING,
	 * and IDLE again on exit.
	 */
	WorkerThread worker = null;
	private List taskQueue = new ArrayList();
	private Object waitLock = new Object();
	private Integer state = STATE_IDLE;
	private final Object stateLock = new Object();
	private boolean stopped = false;
	private boolean cancelled = false;

	/**
	 * Add an specific task which will be processed (asynchronousely).
	 * @param task a task which need to be processed
	 */
	public void addTask(TaskItem task) {
		if (task != null) {
			// Started before the enqueue; the notify after it wakes a worker that is already
			// waiting.
			startWorker();

			synchronized (taskQueue) {
				taskQueue.add(task);
			}
			notifyWaiter();
		}
	}

	/**
	 * Stop the worker thread.
	 * @see cancel method
	 */
	public void stop() {
		// The worker finishes the current task and exits without running the rest; those stay
		// queued for the next worker.
		setState(STATE_STOPPING);
		notifyWaiter();
	}

	/**
	 * Cancel waiting.
	 * The worker thread still processes the queued tasks,
	 * then quits instead of waiting for new ones.
	 */
	public void cancel() {
		// Unlike stop, queued tasks still run first.
		cancelled = true;
		notifyWaiter();
	}
	
	/**
	 * Start the worker thread if it is idle.
	 */
	private void startWorker() {
		synchronized (stateLock) {
			if (state.intValue() == STATE_IDLE) {
				setState(STATE_STARTED);
				worker = new WorkerThread(this);
				worker.start();
			}
		}
	}

	private int getState() {
		synchronized (stateLock) {
			return state.intValue();
		}
	}
	
	final boolean isStopped() {
		synchronized (stateLock) {
			return stopped;
		}
	}
	
	private boolean isCancelled() {
		synchronized (stateLock) {
			return cancelled;
		}
	}

	void setState(int state) {
		synchronized (stateLock) {
			this.state = Integer.valueOf(state);
			// IDLE clears both flags, so a later worker does not quit at once.
			if (state == STATE_STOPPING)
				this.stopped = true;
			else if (state == STATE_IDLE) {
				this.stopped = false;
				this.cancelled = false;
			}
		}
	}

	/**
	 * To determine if worker should sleep.
	 * @return false when the worker should quit, true to look at the queue again
	 */
	final boolean waitForTask() {
		if (isStopped() || isCancelled()) return false;
		
		boolean ret = false;
		
		// Only a started or running worker sleeps; false, also after an interrupt, makes it quit.
		switch (getState()) {
		case STATE_STARTED:
		case STATE_RUNNING:
			// wait
			try {
				synchronized (waitLock) {
					setState(STATE_WAITING);
					boolean empty;
					synchronized (taskQueue) {
						empty = taskQueue.isEmpty();
					}
					if (empty && !isStopped() && !isCancelled())
						waitLock.wait ();
					ret = true;
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
			break;

		default:
			break;
		}
			
		return ret;
	}

	/**
	 * Fetch a task for processing.
	 * @return TaskItem
	 */
	final TaskItem pollTask() {
		TaskItem task = null;
		synchronized (taskQueue) {
			if (taskQueue.size() > 0) {
				// First in, first out.
				task = (TaskItem) taskQueue.get(0);
				taskQueue.remove(0);
			}
		}
		return task;
	}

	private void notifyWaiter() {
		final int state = getState();
		// Notifying matters only when a worker may be blocked on waitLock.
		if (STATE_WAITING == state || STATE_STOPPING == state) {
			synchronized (waitLock) {
				waitLock.notify ();
			}
		}
	}
	
	/**
	 * Callback function. When new task comes.
	 * This function will be called by worker thread
	 * if a task is fetched each looper.
	 * @param task
	 */
	public abstract void onTask(TaskItem task);
}
