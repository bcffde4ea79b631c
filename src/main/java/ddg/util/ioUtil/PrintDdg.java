/*
 * Static logging helpers: info and debug lines go to the out stream, warnings and errors to the
 * err stream, each with a "DDG: LEVEL:" prefix and gated by its own static flag.
 */
package ddg.util.ioUtil;

import java.io.PrintStream;
import java.util.HashSet;
import java.util.Set;

/**
 * A class to write consistent messages to standard out and standard error.
 * Individual on/off for debug, info, warning and error can also be controlled
 * from this class. 
 *
 */
public class PrintDdg {
	
	private static PrintStream outStream = System.out;
	private static PrintStream errStream = System.err;
	
	/**
	 * By default only debug output is off; the enable and disable methods flip these flags for the
	 * whole process.
	 */
	private static boolean debugEnabled = false;
	private static boolean infoEnabled = true;
	private static boolean warningEnabled = true;
	private static boolean errorEnabled = true;
	
	private static Set<String> debugAlreadyPrinted = new HashSet<String>();
	private static Set<String> infoAlreadyPrinted = new HashSet<String>();
	/**
	 * Filled only by warningPrintOnce, so it lives as long as the class and grows with each
	 * distinct warning text.
	 */
	private static Set<String> warningAlreadyPrinted = new HashSet<String>();
	private static Set<String> errorAlreadyPrinted = new HashSet<String>();
	
	public static void info(String msg) {
		if(infoEnabled) {
			outStream.println("DDG: INFO: "+msg);
		}
	}
	
	public static void error(String msg) {
		if(errorEnabled) {
			errStream.println("DDG: ERROR: "+msg);
		}
	}
	
	public static void warning(String msg) {
		if(warningEnabled) {
			errStream.println("DDG: WARNING: "+msg);
		}
	}
	
	/**
	 * The text is recorded before the enabled check, so a warning first passed while warnings are
	 * disabled is never printed later, even after enabling them.
	 */
	public static void warningPrintOnce(String msg) {
		if(warningAlreadyPrinted.contains(msg)) {
			return;
		}
		warningAlreadyPrinted.add(msg);
		warning(msg);
	}
	
	public static void debug(String msg) {
		if(debugEnabled) {
			outStream.println("DDG: DEBUG: "+msg);
		}
	}
	
	/**
	 * Output may be buffered; the callers flush to make log lines appear before slow or blocking
	 * work.
	 */
	public static void flushOut() {
		outStream.flush();
	}
	
	public static void flushErr() {
		errStream.flush();
	}
	
	
	public static void enableDebug() {
		debugEnabled = true;
	}
	
	public static void disableDebug() {
		debugEnabled = false;
	}
	
	public static void enableInfo() {
		infoEnabled = true;
	}
	
	public static void disableInfo() {
		infoEnabled = false;
	}

	public static void enableWarning() {
		warningEnabled = true;
	}
	
	public static void disableWarning() {
		warningEnabled = false;
	}
	
	public static void enableError() {
		errorEnabled = true;
	}
	
	public static void disableError() {
		errorEnabled = false;
	}
	
	/**
	 * Joins each element's toString with a trailing newline, e.g. {"a","b"} gives "a\nb\n"; a null
	 * or empty array gives "", and elements must be non-null.
	 */
	public static String objectArrayToStringLines(Object[] objs) {
		String str = "";
		if (objs != null) {
			if (objs.length != 0) {
				for (int i = 0; i < objs.length; i++) {
					str = str + objs[i].toString() + "\n";
				}
			}
		}
		return str;
	}
}
