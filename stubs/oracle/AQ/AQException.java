// Stand-in for Oracle AQ (oracle.AQ, Oracle Streams Advanced Queuing Java API): the error of a queue operation.
package oracle.AQ;

public class AQException extends Exception {
	private static final long serialVersionUID = 1L;

	public AQException(Throwable cause) {
		super(cause.getMessage(), cause);
	}
}
