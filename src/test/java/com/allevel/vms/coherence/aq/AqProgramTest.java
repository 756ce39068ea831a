/*
 * Base for tests of an AQ sync program. start brings up the replacement database, joins this JVM
 * to the cluster as the storage node, then launches the program class in its own work directory.
 * Each test writes table rows with sql, posts a queue message with event, and polls the shared
 * cache with await. Subclasses must call start before the tests run, since db and program are
 * static and stay null otherwise. The three tests use different ids (101, 201, 601), so they do
 * not clash in the shared caches.
 */
package com.allevel.vms.coherence.aq;

import static com.allevel.vms.coherence.aq.model.DbEvent.EventType.*;
import static com.allevel.vms.coherence.aq.model.DbEvent.TableType.*;
import static org.junit.Assert.assertEquals;

import java.nio.file.Path;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.function.Function;

import org.junit.AfterClass;
import org.junit.Test;

import com.allevel.vms.TestCluster;
import com.allevel.vms.coherence.aq.model.DbEvent.EventType;
import com.allevel.vms.coherence.aq.model.DbEvent.TableType;
import com.allevel.vms.coherence.entity.SDriverInfo;
import com.allevel.vms.coherence.entity.SOrgInfo;
import com.allevel.vms.coherence.entity.SUserInfo;
import com.allevel.vms.coherence.util.CoherenceConstant;
import com.tangosol.net.CacheFactory;

/**
 * An AQ sync program started from its README command beside this JVM (the store node) and the
 * replacement database; messages are put on its queue as the database triggers do.
 */
public abstract class AqProgramTest {

	/**
	 * One connection, shared by every test in the class, and used for both table rows and queue
	 * messages.
	 */
	private static Connection db;
	private static Process program;

	/**
	 * The order matters: the database and the storage node must be up before the program starts,
	 * because it connects to both when it starts.
	 */
	protected static void start(Class<?> main) throws Exception {
		db = TestCluster.startDatabase();
		TestCluster.startStorage();
		Path work = TestCluster.workdir();
		// The program's combined stdout and stderr go to program.log in its work directory, the
		// place to look when an await times out.
		program = TestCluster.start(TestCluster.java(work.toString(), main.getName()), work.resolve("program.log").toFile());
	}

	/**
	 * Runs once after all tests. It kills the program outright and takes this JVM out of the
	 * cluster; the database connection is not closed here.
	 */
	@AfterClass
	public static void stop() {
		program.destroyForcibly();
		CacheFactory.shutdown();
	}

	/**
	 * Statements run in order on one Statement; the first one that fails throws, and the rest are
	 * skipped.
	 */
	protected static void sql(String... statements) throws Exception {
		try (Statement st = db.createStatement()) {
			for (String s : statements) {
				st.execute(s);
			}
		}
	}

	/**
	 * Inserts a queue row the way a database trigger would: the event and table types as their int
	 * codes, plus the old and new key values, where null stands for an absent side.
	 */
	protected static void event(EventType et, TableType tt, String oldValue, String newValue) throws Exception {
		try (PreparedStatement ps = db.prepareStatement("insert into VMS_AQ_QUEUE (QUEUE_NAME, EVENT_TYPE, TABLE_TYPE, OLD_VALUE, NEW_VALUE) values ('VMS_QUEUE', ?, ?, ?, ?)")) {
			ps.setInt(1, et.intValue());
			ps.setInt(2, tt.intValue());
			ps.setString(3, oldValue);
			ps.setString(4, newValue);
			ps.executeUpdate();
		}
	}

	// the updaters of both programs that fill the same caches the same way

	@Test
	public void userUpdater() throws Exception {
		// The row is written before its event is posted, because the program reads the current row
		// when it handles the event.
		sql("insert into P_USER (USER_ID, USER_CODE, USER_NAME, ORG_CODE) values (101, 'u101', 'first', '11')");
		event(INSERT, USER, null, "101");
		await("first", CoherenceConstant.USER_CACHE, 101, (SUserInfo u) -> u.getUserName());
		sql("update P_USER set USER_NAME = 'second' where USER_ID = 101");
		event(UPDATE, USER, "101", "101");
		await("second", CoherenceConstant.USER_CACHE, 101, (SUserInfo u) -> u.getUserName());
		// The P_USER row is left in place, yet the entry is expected to disappear. This shows that
		// a DELETE event removes the entry by its old value without reading the table again.
		event(DELETE, USER, "101", null);
		await(null, CoherenceConstant.USER_CACHE, 101, (SUserInfo u) -> u);
	}

	@Test
	public void orgUpdater() throws Exception {
		sql("insert into P_DEPARTMENT (ORG_ID, ORG_CODE, ORG_NAME) values (201, '21', 'first')");
		event(INSERT, ORG, null, "201");
		// The org cache is keyed by a Long, so the key must be 201L: a cache lookup with Integer
		// 201 would not match, because Integer and Long are never equal to each other.
		await("first", "vms_wy_cahce_org", 201L, (SOrgInfo o) -> o.getOrgName());
		sql("update P_DEPARTMENT set ORG_NAME = 'second' where ORG_ID = 201");
		event(UPDATE, ORG, "201", "201");
		await("second", "vms_wy_cahce_org", 201L, (SOrgInfo o) -> o.getOrgName());
		event(DELETE, ORG, "201", null);
		await(null, "vms_wy_cahce_org", 201L, (SOrgInfo o) -> o);
	}

	/** the flag is 0 only while the driver's blacklist rows are all deleted, as the query reads it; a delete carries only its old value */
	@Test
	public void driverUpdater() throws Exception {
		sql("insert into P_DRIVER (DRIVER_ID, DRIVER_NAME) values (601, 'd1')");
		event(INSERT, DRIVER, null, "601");
		await("d1 1", "static-vms-driverInfo", 601, (SDriverInfo d) -> d.getDriverName() + " " + d.getFlag());
		// Both changes are made before a single BLACKLIST event, so the refresh triggered by that
		// event is expected to pick up the new name as well.
		sql("insert into V_BLACKLIST (P_DIRVER_ID) values (601)", "update P_DRIVER set DRIVER_NAME = 'd2' where DRIVER_ID = 601");
		event(INSERT, BLACKLIST, null, "601");
		await("d2 1", "static-vms-driverInfo", 601, (SDriverInfo d) -> d.getDriverName() + " " + d.getFlag());
		// The blacklist row is marked deleted rather than removed, which is the state that brings
		// the flag back to 0 in the cached driver.
		sql("update V_BLACKLIST set DELETE_TIME = sysdate where P_DIRVER_ID = 601");
		event(DELETE, BLACKLIST, "601", null);
		await("d2 0", "static-vms-driverInfo", 601, (SDriverInfo d) -> d.getDriverName() + " " + d.getFlag());
		sql("update P_DRIVER set DRIVER_NAME = 'd3' where DRIVER_ID = 601");
		// After the blacklist delete, a driver update must keep flag 0, showing that it is read
		// from the table again rather than carried over from the event.
		event(UPDATE, DRIVER, "601", "601");
		await("d3 0", "static-vms-driverInfo", 601, (SDriverInfo d) -> d.getDriverName() + " " + d.getFlag());
		event(DELETE, DRIVER, "601", null);
		await(null, "static-vms-driverInfo", 601, (SDriverInfo d) -> d);
	}

	/** waits until the property of the value cached under key is the expected one (null: no value) */
	@SuppressWarnings("unchecked")
	protected static <T> void await(Object expected, String cache, Object key, Function<T, Object> property) throws Exception {
		// Reads the cache afresh on every call, so each poll and the final assert see the current
		// value, not a copy taken earlier.
		Callable<Object> now = () -> {
			T v = (T) CacheFactory.getCache(cache).get(key);
			return v == null ? null : property.apply(v);
		};
		// Polls for up to 90 seconds and ignores the result; the assert that follows reads once
		// more, so a timeout fails with the cache name and key in the message.
		TestCluster.waitFor(90, () -> Objects.equals(expected, now.call()));
		assertEquals(cache + " " + key, expected, now.call());
	}

	/**
	 * Builds a new mutable HashSet, so duplicate arguments collapse: set("a", "a") has size 1.
	 */
	protected static Set<String> set(String... values) {
		return new HashSet<String>(Arrays.asList(values));
	}
}
