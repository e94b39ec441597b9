/*
 * Keeps a score with a level derived from it, a flagged value of 0 or 1, and a one-time
 * initialized flag.
 */
package com.alterel.func.process;

public class ProcessState {

	public void setScore(int score) {
		// A score of 95 or more is crucial, 90 to 94 is important and anything lower is normal;
		// for example, 92 gives LEVEL_IMPORTANT.
		if (score >= 95)
			level = LEVEL_CRUCIAL;
		else if (score >= 90)
			level = LEVEL_IMPORTANT;
		else
			level = LEVEL_NORMAL;

		this.score = score;
	}

	public void setFlagged(boolean bFlagged) {
		if (bFlagged)
			flagged = 1;
		else
			flagged = 0;
	}

	private int flagged;
	private static final int LEVEL_NORMAL = 0;
	private static final int LEVEL_IMPORTANT = 1;
	private static final int LEVEL_CRUCIAL = 2;
	private int level;
	private int score;

	private boolean initialized = false;

	public ProcessState() {
	}

	public void init() {
		if (!initialized) {
			initialized = true;
		}
	}

}
