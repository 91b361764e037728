/*
 * Measures elapsed time with System.nanoTime. Each elapsed call returns the time since creation or
 * the previous call, then restarts. The result is truncated, so 1,999,999 ns reads as "1ms".
 */
package me.belvaro.diskinfo.logs;

public class Stopwatch {

	private long startNanos;

	private Stopwatch() {
		restart();
	}

	public static Stopwatch start() {
		return new Stopwatch();
	}

	private void restart() {
		startNanos = System.nanoTime();
	}

	public String elapsedMicros() {
		long currentNanos = System.nanoTime() - startNanos;
		restart();
		return (currentNanos / 1000) + "us";
	}

	public String elapsedMillis() {
		long currentNanos = System.nanoTime() - startNanos;
		restart();
		return (currentNanos / (1000 * 1000)) + "ms";
	}
}
