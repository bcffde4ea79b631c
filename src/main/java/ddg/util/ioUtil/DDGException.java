/*
 * Checked exception whose message joins a caller note with another exception's message.
 */
package ddg.util.ioUtil;

public class DDGException extends Exception {
	public DDGException(String msgToAppend, Exception other) {
		super(msgToAppend+" :: "+other.getMessage()+" from DDGException");
		printStackTrace();
	}
	
}
