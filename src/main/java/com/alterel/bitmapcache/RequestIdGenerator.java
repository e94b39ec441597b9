package com.alterel.bitmapcache;

public class RequestIdGenerator {
	public static final int DEFAULT_KIND = 1;

	static private short counter = 0;

	// high 16 bits hold the kind, low 16 bits a rolling counter
	static public int nextId(int kind) {
		// Example: kind 1 with counter 5 gives 0x00010005, which is 65541. The counter cycles
		// through 0 to 32767.
		int id = 0;
		id |= (kind << 16) & 0xffff0000;
		id |= (counter & 0x0000ffff);
		counter++;
		if (counter < 0) {
			counter = 0;
		}
		return id;
	}
}
