// Stand-in for Oracle AQ (oracle.AQ): a session over the caller's JDBC connection; its queues are
// rows of the table VMS_AQ_QUEUE in that database, told apart by QUEUE_NAME.
package oracle.AQ;

import java.sql.Connection;

public class AQSession {
	private final Connection connection;

	AQSession(Connection connection) {
		this.connection = connection;
	}

	/** The owner is not used: the queue table lies in the connection's own schema. */
	public AQQueue getQueue(String owner, String queueName) throws AQException {
		return new AQOracleQueue(connection, queueName);
	}

	/** Holds nothing of its own: the connection stays the caller's to close. */
	public void close() {
	}
}
