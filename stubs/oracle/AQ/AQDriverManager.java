// Stand-in for Oracle AQ (oracle.AQ): opens an AQ session on the caller's JDBC connection.
package oracle.AQ;

import java.sql.Connection;

public class AQDriverManager {

	public static AQSession createAQSession(Connection connection) {
		return new AQSession(connection);
	}
}
