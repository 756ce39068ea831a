// Stand-in for Oracle AQ (oracle.AQ): a queue.
package oracle.AQ;

public interface AQQueue {
	void start() throws AQException;
}
