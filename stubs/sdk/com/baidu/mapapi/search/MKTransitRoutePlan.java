package com.baidu.mapapi.search;

/**
 * Stand-in for the Baidu search SDK's MKTransitRoutePlan: one bus plan, a single line or two with a
 * change between them.
 */
public class MKTransitRoutePlan {
	private final MKLine[] lines;
	private final int time;

	MKTransitRoutePlan(MKLine... lines) {
		this.lines = lines;
		int t = 0;
		for (MKLine line : lines)
			t += line.time;
		time = t;
	}

	/** Total time in seconds. */
	public int getTime() {
		return time;
	}

	public int getNumLines() {
		return lines.length;
	}

	public MKLine getLine(int index) {
		return lines[index];
	}
}
