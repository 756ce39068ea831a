/*
 * Checks the store behind the alarm cache against the test database: entries with alarm 3 become
 * rows in B_ALARM_INFO and entries with alarm -1 rows in B_WARN_INFO. Rows are merged per alarm
 * number and filled with the org and main driver of the vehicle in T_VEHICLEINFO. The database is
 * queried straight after the puts, so the store must have written by the time put returns.
 */
package com.allevel.vms.coherence.store;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Date;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.allevel.vms.TestCluster;
import com.allevel.vms.coherence.entity.DMapVehicle2AlarmInfo;
import com.allevel.vms.coherence.util.CoherenceConstant;
import com.tangosol.net.CacheFactory;
import com.tangosol.net.PartitionedService;
import com.tangosol.net.partition.KeyPartitioningStrategy;
import com.tangosol.net.NamedCache;

public class VmsAlarmStoreTest {

	private static Connection db;

	@BeforeClass
	public static void start() throws Exception {
		db = TestCluster.startDatabase();
		TestCluster.startStorage();
	}

	@AfterClass
	public static void stop() {
		CacheFactory.shutdown();
	}

	/**
	 * Vehicle 7 matches the T_VEHICLEINFO row the test inserts, which provides org 0101 and driver
	 * 55.
	 */
	static DMapVehicle2AlarmInfo alarm(String id, int alarm, String address) {
		DMapVehicle2AlarmInfo a = new DMapVehicle2AlarmInfo();
		a.setAlarmId(id);
		a.setVehicleId(7);
		a.setPlate("A-7");
		a.setAlarmType("11");
		a.setAlarm(alarm);
		a.setAlarmLevel(2);
		a.setIsMax(1);
		a.setAddress(address);
		a.setGpstime(new Date());
		a.setStartTime(new Date());
		a.setLongitude(116.5);
		a.setLatitude(39.9);
		return a;
	}

	@Test
	public void putAlarmsAndWarningsAreMergedOncePerNumber() throws Exception {
		db.createStatement().execute("insert into T_VEHICLEINFO (VEHICLE_ID, ORG_CODE, P_DRIVER_ID) values (7, '0101', 55)");
		NamedCache cache = CacheFactory.getCache(CoherenceConstant.ALARM_CACHE);
		// Each alarm number is put twice, first with address "first" and then "second", to show
		// that the later put updates the one row.
		for (String address : new String[] { "first", "second" }) {
			cache.put("a", alarm("1001", 3, address));
			cache.put("w", alarm("1002", -1, address));
		}
		ResultSet rs = db.createStatement().executeQuery(
				"select count(*), max(ADDRESS), max(ORG_CODE), max(MAIN_DIRVER_ID), max(LON) from B_ALARM_INFO where ALARM_INFO_NO = '1001'");
		rs.next();
		assertEquals(1, rs.getInt(1));
		assertEquals("second", rs.getString(2));
		assertEquals("0101", rs.getString(3));
		assertEquals(55, rs.getInt(4));
		assertEquals(116.5, rs.getDouble(5), 0);
		rs = db.createStatement().executeQuery(
				"select count(*), max(ADDRESS), max(MAIN_DRIVER_ID) from B_WARN_INFO where WARN_INFO_NO = '1002'");
		rs.next();
		assertEquals(1, rs.getInt(1));
		assertEquals("second", rs.getString(2));
		assertEquals(55, rs.getInt(3));
		// Exactly two rows exist across both tables, so neither repeat put added one.
		rs = db.createStatement().executeQuery("select (select count(*) from B_ALARM_INFO) + (select count(*) from B_WARN_INFO)");
		rs.next();
		assertEquals(2, rs.getInt(1));

		// a putAll whose two keys fall in one partition reaches the store as one batch
		KeyPartitioningStrategy partitions = ((PartitionedService) cache.getCacheService()).getKeyPartitioningStrategy();
		String key = "b0";
		// The loop tries b0, b1, b2 and so on until a key falls in the same partition as "b".
		for (int i = 1; partitions.getKeyPartition(key) != partitions.getKeyPartition("b"); i++) {
			key = "b" + i;
		}
		// A count of 2 shows both the alarm 2001 and the warning 2002 were written from the single
		// batch.
		cache.putAll(Map.of("b", alarm("2001", 3, "batch"), key, alarm("2002", -1, "batch")));
		rs = db.createStatement().executeQuery("select (select count(*) from B_ALARM_INFO where ALARM_INFO_NO = '2001')"
				+ " + (select count(*) from B_WARN_INFO where WARN_INFO_NO = '2002')");
		rs.next();
		assertEquals(2, rs.getInt(1));
	}
}
