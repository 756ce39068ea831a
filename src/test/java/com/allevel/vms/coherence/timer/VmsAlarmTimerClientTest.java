/*
 * Starts a database and a storage node once for the class, seeds the alarm cache with alarms that
 * differ in age, max flag and alarm code, then launches the archiver in its own JVM and checks
 * which entries leave the cache and which rows reach the alarm and warning tables. The helper
 * alarm builds each entry and archived reads back the first column of a query. The archiver
 * process sits in a static field so that stop can kill it before this JVM leaves the cluster.
 */
package com.allevel.vms.coherence.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.allevel.vms.TestCluster;
import com.allevel.vms.coherence.entity.DMapVehicle2AlarmInfo;
import com.allevel.vms.coherence.util.CoherenceConstant;
import com.tangosol.net.CacheFactory;
import com.tangosol.net.NamedCache;

public class VmsAlarmTimerClientTest {

	/**
	 * Opened by start and shared with archived and the test's own inserts.
	 */
	private static Connection db;
	/**
	 * Stays null until the test launches the archiver, which is why stop checks it.
	 */
	private static Process archiver;

	@BeforeClass
	public static void start() throws Exception {
		db = TestCluster.startDatabase();
		TestCluster.startStorage();
	}

	@AfterClass
	public static void stop() {
		if (archiver != null) {
			archiver.destroyForcibly();
		}
		CacheFactory.shutdown();
	}

	/**
	 * Every alarm is on vehicle 7 and gets the same instant as both GPS time and start time, so
	 * the archiver's age checks cannot split on the two fields.
	 */
	private static DMapVehicle2AlarmInfo alarm(String id, int alarm, int isMax, long startTime) {
		DMapVehicle2AlarmInfo a = new DMapVehicle2AlarmInfo();
		a.setAlarmId(id);
		a.setVehicleId(7);
		// the store takes ORG_CODE from the vehicle view, the archiver from the alarm
		a.setOrgCode("archived");
		a.setAlarm(alarm);
		a.setIsMax(isMax);
		a.setGpstime(new Date(startTime));
		a.setStartTime(new Date(startTime));
		return a;
	}

	/**
	 * Collects column 1 of every row as a string; duplicates collapse and an empty result gives an
	 * empty set.
	 */
	private static Set<String> archived(String sql) throws Exception {
		Set<String> nos = new HashSet<String>();
		ResultSet rs = db.createStatement().executeQuery(sql);
		while (rs.next()) {
			nos.add(rs.getString(1));
		}
		return nos;
	}

	@Test
	public void oldAlarmsAtStartThenMaxLevelOnesEveryIntervalMoveToTheTables() throws Exception {
		// Vehicle 7's driver 55 is what the queries below filter on, so a row is found only if the
		// archiver joined the vehicle's driver in.
		db.createStatement().execute("insert into T_VEHICLEINFO (VEHICLE_ID, ORG_CODE, P_DRIVER_ID) values (7, '0101', 55)");
		NamedCache cache = CacheFactory.getCache(CoherenceConstant.ALARM_CACHE);
		long now = System.currentTimeMillis();
		// 10 * 24 * 3600 * 1000L = 864,000,000 ms, ten days back, well past the two-day cut of the
		// start pass.
		long old = now - 10 * 24 * 3600 * 1000L;
		cache.put("oldAlarm", alarm("1", 3, 0, old));
		// Alarm code -1 is expected in B_WARN_INFO, while the positive code 3 of the others goes
		// to B_ALARM_INFO.
		cache.put("oldWarn", alarm("2", -1, 0, old));
		cache.put("newMax", alarm("3", 3, 1, now));
		// Recent and not max, so neither pass takes it and it must still be cached at the end.
		cache.put("new", alarm("4", 3, 0, now));
		// too long for ALARM_DESCRIPTION: its insert fails, so it stays in the cache
		DMapVehicle2AlarmInfo failing = alarm("5", 3, 0, old);
		failing.setDescription("x".repeat(1001));
		cache.put("oldFailing", failing);

		// by getIsMax (0), every 2 s from 8 s on; the start pass takes what started before 2 days ago
		String at = new SimpleDateFormat("HH:mm:ss").format(new Date(now + 8000));
		archiver = TestCluster.start(TestCluster.java(TestCluster.workdir().toString(),
				VmsAlarmTimerClient.class.getName(), "1", "0", "0", "0", "0", "2", at), File.createTempFile("archiver", ".log"));
		// newMax goes in the first interval run, after the start pass
		assertTrue(TestCluster.waitFor(90, () -> !cache.containsKey("newMax")));
		// By then the start pass has already moved oldAlarm and oldWarn, leaving only the recent
		// non-max alarm and the one whose insert failed.
		assertEquals(Set.of("new", "oldFailing"), cache.keySet());
		Set<String> alarms = archived("select ALARM_INFO_NO from B_ALARM_INFO where ORG_CODE = 'archived' and MAIN_DIRVER_ID = 55");
		assertEquals(Set.of("1", "3"), alarms);
		assertEquals(Set.of("2"), archived("select WARN_INFO_NO from B_WARN_INFO where ORG_CODE = 'archived' and MAIN_DRIVER_ID = 55"));
	}
}
