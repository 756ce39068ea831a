/*
 * Checks that the AQ client program, started as its own JVM from the project root, drains the
 * queue table: two rows are enqueued, the process runs, and the test passes once the row count
 * reaches zero within the wait.
 */
package com.allevel.vms.coherence.aq;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.Test;

import com.allevel.vms.TestCluster;

public class VmsAqClientTest {

	/** the harness, with its default queue settings, takes every message off the queue */
	@Test
	public void mainTakesMessagesOffTheQueue() throws Exception {
		Connection db = TestCluster.startDatabase();
		Statement st = db.createStatement();
		// Two events for key 1: one with only a new value and one with only an old value, so both
		// kinds must be taken off.
		st.execute("insert into VMS_AQ_QUEUE (QUEUE_NAME, EVENT_TYPE, TABLE_TYPE, OLD_VALUE, NEW_VALUE) values ('VMS_QUEUE', 2, 1, null, '1'), ('VMS_QUEUE', 3, 1, '1', null)");
		Process p = TestCluster.start(TestCluster.java(TestCluster.ROOT, VmsAqClient.class.getName()), File.createTempFile("aqclient", ".log"));
		try {
			assertTrue(TestCluster.waitFor(60, () -> {
				try (ResultSet rs = st.executeQuery("select count(*) from VMS_AQ_QUEUE")) {
					return rs.next() && rs.getInt(1) == 0;
				}
			}));
		} finally {
			p.destroyForcibly();
		}
	}
}
