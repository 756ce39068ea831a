// Stand-in for Oracle AQ (oracle.AQ): a queue kept as rows of the table VMS_AQ_QUEUE in the caller's
// database (MSG_ID, QUEUE_NAME, ENQ_TIME, then the payload attributes in their order: EVENT_TYPE,
// TABLE_TYPE, OLD_VALUE, NEW_VALUE). dequeue takes the oldest row of the queue, waiting while there is
// none, deletes it in the caller's transaction, and hands the row to the payload factory as a STRUCT.
package oracle.AQ;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.jdbc.OracleTypes;
import oracle.sql.CHAR;
import oracle.sql.CharacterSet;
import oracle.sql.CustomDatumFactory;
import oracle.sql.Datum;
import oracle.sql.NUMBER;
import oracle.sql.STRUCT;
import sun.reflect.ReflectionFactory;

public class AQOracleQueue implements AQQueue {
	private static final long POLL_MILLIS = 500;
	private static final CharacterSet CHARSET = CharacterSet.make(CharacterSet.AL32UTF8_CHARSET);
	private final Connection connection;
	private final String queueName;

	AQOracleQueue(Connection connection, String queueName) {
		this.connection = connection;
		this.queueName = queueName;
	}

	/** The queue table needs no starting. */
	public void start() {
	}

	public AQMessage dequeue(AQDequeueOption option, CustomDatumFactory factory) throws AQException {
		try {
			while (true) {
				Datum[] row = removeOldest();
				if (row != null) {
					return new AQMessage(new AQObjectPayload(factory.create(toStruct(row), OracleTypes.STRUCT)));
				}
				Thread.sleep(POLL_MILLIS);
			}
		} catch (SQLException | InterruptedException | ReflectiveOperationException e) {
			throw new AQException(e);
		}
	}

	/** The payload attributes of the oldest message, deleted (uncommitted); null when the queue is empty. */
	private Datum[] removeOldest() throws SQLException {
		try (PreparedStatement ps = connection.prepareStatement("select MSG_ID, EVENT_TYPE, TABLE_TYPE, OLD_VALUE, NEW_VALUE "
				+ "from VMS_AQ_QUEUE where QUEUE_NAME = ? order by ENQ_TIME, MSG_ID fetch first 1 rows only")) {
			ps.setString(1, queueName);
			try (ResultSet rs = ps.executeQuery()) {
				if (!rs.next()) {
					return null;
				}
				Datum[] row = new Datum[rs.getMetaData().getColumnCount() - 1];
				for (int i = 0; i < row.length; i++) {
					Object v = rs.getObject(i + 2);
					row[i] = v == null ? null : v instanceof Number ? new NUMBER(new BigDecimal(v.toString())) : new CHAR(v.toString(), CHARSET);
				}
				try (PreparedStatement del = connection.prepareStatement("delete from VMS_AQ_QUEUE where MSG_ID = ?")) {
					del.setLong(1, rs.getLong(1));
					// 0 rows: another consumer took it first.
					return del.executeUpdate() == 1 ? row : null;
				}
			}
		}
	}

	/** STRUCT's own constructors need a live Oracle session, so the instance is made without one. */
	private static STRUCT toStruct(Datum[] row) throws ReflectiveOperationException {
		RowStruct s = (RowStruct) ReflectionFactory.getReflectionFactory()
				.newConstructorForSerialization(RowStruct.class, Object.class.getDeclaredConstructor()).newInstance();
		s.attributes = row;
		return s;
	}

	private static class RowStruct extends STRUCT {
		private Datum[] attributes;

		private RowStruct() throws SQLException {
			super(null, (Connection) null, (Object[]) null);
		}

		@Override
		public Datum[] getOracleAttributes() {
			return attributes;
		}
	}
}
