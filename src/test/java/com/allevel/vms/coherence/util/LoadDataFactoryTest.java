/*
 * Seeds the database once with organisations, users, drivers, vehicles, terminals, configuration
 * and one row per alarm-parameter table, makes this JVM a storage node, then runs the loaders and
 * reads back named caches. Loaders are reached through LoadDataFactory.main with a code or "all",
 * InitCache.main, each Init class's main by reflection, and, in child processes, initCache.sh,
 * InitDataGrid and RemoveAlarmParams. Tests share one database and one set of caches, so each
 * clears or marks the cache it checks, and every test that renames a table renames it back in a
 * finally block. The failure tests put a "mark" entry first and assert it survives, showing that a
 * loader whose query fails leaves its cache as it was.
 */
package com.allevel.vms.coherence.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.allevel.vms.TestCluster;
import com.allevel.vms.coherence.entity.AlarmFlowCache;
import com.allevel.vms.coherence.entity.DGpsInfoHis;
import com.allevel.vms.coherence.entity.DOrgTreeInfo;
import com.allevel.vms.coherence.entity.LocationGrid;
import com.allevel.vms.coherence.entity.SAlarmType;
import com.allevel.vms.coherence.entity.SDriverInfo;
import com.allevel.vms.coherence.entity.SOrgInfo;
import com.allevel.vms.coherence.entity.SSysFunction;
import com.allevel.vms.coherence.entity.SSysconfig;
import com.allevel.vms.coherence.entity.STerminalInfo;
import com.allevel.vms.coherence.entity.SUpPlateformConfig;
import com.allevel.vms.coherence.entity.SUserInfo;
import com.allevel.vms.coherence.entity.SVehicleInfo;
import com.allevel.vms.coherence.entity.alarmparam.*;
import com.tangosol.net.CacheFactory;
import com.tangosol.net.NamedCache;

/** The cache loaders on the replacement database, this JVM the cluster's store node. */
public class LoadDataFactoryTest {

	/**
	 * Well-known-text shapes that the parameter loaders must hand back verbatim through
	 * getAreaRange, getSegmentRange and getRoadRange.
	 */
	private static final String AREA = "POLYGON ((116 39, 117 39, 117 40, 116 39))";
	private static final String ROAD = "LINESTRING (116 39, 117 40)";
	/**
	 * Matches the LON and LAT of business point 5 (116.3, 39.9), which the loaders turn into this
	 * text for the parameters that name that point.
	 */
	private static final String POINT = "POINT (116.3 39.9)";

	@BeforeClass
	public static void data() throws Exception {
		Connection db = TestCluster.startDatabase();
		TestCluster.startStorage();
		// All statements go to the database as one script joined by ";\n". Vehicle 3 carries
		// DELETE_FLAG 1, driver 2 is on the blacklist, and process 2 in W_PROCESS_BUSSINESS has no
		// flow detail rows; the assertions below depend on each of these.
		db.createStatement().execute(String.join(";\n",
				"insert into P_DEPARTMENT (ORG_ID, ORG_CODE, ORG_NAME, LAT, LON) values (1, '01', 'Org', 39.9, 116.3), (2, '0101', 'Fleet', null, null)",
				"insert into P_USER (USER_ID, USER_CODE, ORG_ID, ORG_CODE, USER_NAME, RIGHT_CODE) values (1, 'boss', 1, '01', 'Boss', '01'), (2, 'clerk', 2, '0101', 'Clerk', '0101')",
				"insert into P_DRIVER (DRIVER_ID, DRIVER_NAME, ORG_CODE, MOBILEPHONE) values (1, 'Zhang', '0101', '139001'), (2, 'Li', '0101', '139002')",
				"insert into V_BLACKLIST values (2, 'A', null)",
				"insert into T_SIMINFO values (1, '13800000001')",
				"insert into T_TERMINALTYPE values (1, 'TT808', '0101')",
				"insert into T_TERMINALINFO (TERMINAL_ID, TTYPE_ID, SIM_ID, TERMINALNAME, TERMINAL_CODE, PORT, USER_DEFINED_CODE) values (1, 1, 1, 'Box', 'T001', 7000, 'S01')",
				"insert into T_VEHICLEINFO (VEHICLE_ID, ORG_CODE, ID_NUMBER, TERMINAL_ID, P_DRIVER_ID, DISPLACEMENT, TRAVEL_EXPIRED, DELETE_FLAG) values"
						+ " (1, '0101', 'A0001', 1, 1, 1.6, DATE '2030-01-01', 0), (2, '01', 'A0002', null, null, null, null, 0), (3, '01', 'A0003', null, null, null, null, 1)",
				"insert into B_SYS_SPECIFIC_RIGHT_DATA values ('0101', 2), ('0101', 1)",
				"insert into B_VEHICLE_ALARMFLAG values (1, '0101" + "0".repeat(60) + "'), (2, '" + "0".repeat(63) + "1'), (3, '" + "0".repeat(64) + "')",
				"insert into B_SYS_CONFIGURE values (1, 'gps_intvl', '30', 'gps', 'interval', TIMESTAMP '2024-01-02 03:04:05')",
				"insert into B_SYSFUNCTION values (1, 'Monitor', '/monitor', 0, 1, 1, 0)",
				"insert into A_ALARMTYPE values (1, 'Overspeed', 'too fast', 2)",
				"insert into B_REGULATORYCONF values (1, 'Upper', '127.0.0.1', 9100, 'up', 'pw', 'J1', 1, '127.0.0.1', 9101)",
				"insert into V_SPVN_VEHICLE values (1, 1), (1, 2)",
				"insert into W_PROCESS_BUSSINESS values (1, 4, '01'), (2, 3, '0101')",
				"insert into W_ALARM_FLOW_DETAILS values (1, 2, null, '0101'), (1, 1, 30, '01')",
				"insert into N_INSTRUCT_TYPE (INSTRUCT_TYPE_ID, CMD_CODE, INST_FLAG) values (1, '8103', 5), (2, '8201', null)",
				// alarm parameters: shapes, a business point, stop condition, a three-stop list of today
				"insert into GIS_BUSINESS_AREA values (7, '" + AREA + "')",
				"insert into GIS_BUSINESS_ROAD values (8, '" + ROAD + "')",
				"insert into B_BUSINESS_POINT values (5, 'Depot', 116.3, 39.9)",
				"insert into B_BLIND_WARN_PARAM (BLIND_WARN_PARAM_ID, EFECT_OBJECT, POLYGON_ID, WARN_RANGE) values (1, 0, 7, 100)",
				"insert into B_FATIGUE_DRIVING_ALARM_PARAM (FATIGUE_DRIVING_ALARM_PARAM_ID, EFECT_OBJECT, MAX_LAST_TIME) values (2, 1, 240)",
				"insert into B_LINE_KEY_POINT_WARN_PARAM (LINE_KEY_POINT_WARN_PARAM_ID, EFECT_OBJECT, BUSINESS_POINT_ID) values (3, 0, 5)",
				"insert into B_LOCATION_LOST_WARN_PARAM values (4, 3, 60, 500)",
				"insert into B_NETWORK_SIGNAL_LOST_PARAM values (5, 30)",
				"insert into B_NOT_ARRIVE_ON_TIME_PARAM (NOT_ARRIVE_ON_TIME_PARAM_ID, EFECT_OBJECT, AREA_RANGE) values (6, 0, '" + AREA + "')",
				"insert into B_NOT_LEAVE_ON_TIME_PARAM (NOT_LEAVE_ON_TIME_PARAM_ID, EFECT_OBJECT, BUSINESS_POINT_ID) values (7, 1, 5)",
				"insert into B_RISK_AREA_WARN_PARAM (RISK_AREA_WARN_PARAM_ID, EFECT_OBJECT, POLYGON_ID) values (8, 0, 7)",
				"insert into B_ROAD_LEVEL_ALARM_PARAM (ROAD_LEVEL_ALARM_PARAM_ID, EFECT_OBJECT, ROAD_LEVEL) values (9, 0, 2)",
				"insert into B_SEGMENT_LIMIT_ALARM (SEGMENT_LIMIT_ALARM_ID, EFECT_OBJECT, SEGMENT_RANGE) values (10, 0, '" + ROAD + "')",
				"insert into B_SPEED_ALARM_PARAM (SPEED_ALARM_PARAM_ID, EFECT_OBJECT, ALARM_SPEED_VALUE) values (11, 0, 80)",
				"insert into B_SPEED_WARN_PARAM (SPEED_WARN_PARAM_ID, EFECT_OBJECT, WARN_SPEED_VALUE) values (12, 0, 70)",
				"insert into A_ALARM_PARAM values (1, 'STOPCONDITIONSPEED', '5'), (2, 'STOPCONDITIONTIME', '300')",
				"insert into B_STOP_DRIVE_IN_ALARM (STOP_DRIVE_IN_ALARM_ID, EFECT_OBJECT, POLYGONID) values (13, 0, 7)",
				"insert into B_STOP_DRIVE_OUT_ALARM (STOP_DRIVE_OUT_ALARM_ID, EFECT_OBJECT, POLYGONID) values (14, 0, 7)",
				"insert into C5WEB.B_STOP_DRIVE_PARK_ALARM (STOP_DRIVE_PARK_ALARM_ID, EFECT_OBJECT, POLYGONID) values (15, 0, 7)",
				"insert into B_STOP_OUTTIME_ALARM_PARAM (STOP_OUTTIME_ALARM_PARAM_ID, EFECT_OBJECT, BUSINESS_POINT_ID, STOP_TIME) values (16, 0, 5, 600)",
				"insert into B_YAW_ALARM_PARAM (YAW_ALARM_PARAM_ID, EFECT_OBJECT, POLYGONID, YAW_DISTANCE) values (17, 0, 8, 50)",
				"insert into B_VEHICLE_STATI_LIST values (1, 'Holiday', SYSDATE, null)",
				"insert into V_THEE_AND_VEHICLE (THREE_VEHICLE_ID, THREE_ID, VEHICLE_ID) values (18, 1, 1)"));
	}

	@AfterClass
	public static void stop() {
		CacheFactory.shutdown();
	}

	/**
	 * Fetches the cache through CacheFactory on every call, so tests always see the shared cluster
	 * cache.
	 */
	private static NamedCache c(String name) {
		return CacheFactory.getCache(name);
	}

	@SuppressWarnings("unchecked")
	private static <T> T get(String cache, Object key) {
		return (T) c(cache).get(key);
	}

	@Test
	public void allFillsEveryCache() {
		// Code "all" runs every loader, so this single call fills every cache read below.
		LoadDataFactory.main(new String[] { "all" });

		assertEquals("Boss", this.<SUserInfo>get("static-vms-userInfo", 1).getUserName());
		SVehicleInfo v = get("static-vms-vehicleInfo", 1);
		assertEquals(Arrays.asList("0101", "A0001", "T001", "13800000001", "Fleet", "Zhang", "139001", "TT808", "S01", "0101"),
				Arrays.asList(v.getOrgCode(), v.getIdNumber(), v.getTerminalCode(), v.getSimNum(), v.getOrgName(), v.getDriverName(),
						v.getDriverPhone(), v.getTerminalName(), v.getSelfNumber(), v.getFunctionCode()));
		assertEquals(1.6, v.getDisplacement(), 0);
		assertEquals(1, v.getPDriverId().intValue());
		assertEquals(java.sql.Timestamp.valueOf("2030-01-01 00:00:00").getTime(), v.getTravelExpired().getTime());
		// Only vehicles 1 and 2 are loaded; vehicle 3 has DELETE_FLAG 1.
		assertEquals(2, c("static-vms-vehicleInfo").size());
		assertEquals("A0001", this.<DGpsInfoHis>get("vms_wy_cahce_gps_his", 1).getExt().getIdNumber());
		assertTrue(this.<String>get("vms_wy_cahce_gps_json", 1).contains("A0001"));
		assertEquals(7000, this.<STerminalInfo>get("static-vms-terminalInfo", 1).getPort().intValue());
		// The organisation cache is keyed by a Long, so looking it up with the Integer 2 would
		// find nothing.
		assertEquals("Fleet", this.<SOrgInfo>get("vms_wy_cahce_org", 2L).getOrgName());
		assertEquals("30", this.<SSysconfig>get("vms_wy_cahce_sysconfig", "gps_intvl").getConfigValue());
		SUpPlateformConfig up = get("vms_wy_cahce_upperlist", 1);
		assertEquals(Arrays.asList("up", "pw", "J1"), Arrays.asList(up.getUser(), up.getPassword(), up.getAccessCode()));
		// Both V_SPVN_VEHICLE rows of platform 1 are gathered into its vehicle id set.
		assertEquals(new HashSet<Integer>(Arrays.asList(1, 2)), up.getVehicleIdList());
		assertEquals("Monitor", this.<SSysFunction>get("vms_wy_cahce_sysFunction", "/monitor").getFunctionName());
		assertEquals(new HashSet<Integer>(Arrays.asList(1, 2)), get("vms_wy_cahce_otherVehicle", "0101"));
		DOrgTreeInfo top = get("vms_wy_cahce_orgstatic", "01");
		// Org 01 totals 2: vehicle 2 directly and vehicle 1 of its child 0101, with deleted
		// vehicle 3 not counted; no GPS status has been cached, so both count as unused and none
		// as online.
		assertEquals(Arrays.asList(2, 2, 0), Arrays.asList(top.getTotal(), top.getUnUsed(), top.getOnline()));
		assertEquals(1, this.<DOrgTreeInfo>get("vms_wy_cahce_orgstatic", "0101").getTotal());
		assertEquals(null, this.<SDriverInfo>get("static-vms-driverInfo", 1).getFlag());
		// Only driver 2 is in V_BLACKLIST; it gets flag 1, while driver 1 keeps a null flag.
		assertEquals(1, this.<SDriverInfo>get("static-vms-driverInfo", 2).getFlag().intValue());
		assertEquals("000001", get("static-vms-driver", 2));
		assertEquals("Overspeed", this.<SAlarmType>get("vms_wy_cahce_alarmType", 1).getAlarmTypeName());
		// Only process 1 has detail rows, so only org 01 gets an entry (size 1 below). Its two
		// levels are ordered by level: level 1 is org 01 with 30, level 2 is org 0101 with a null
		// time that becomes 0, which gives details {01, 0101} and times {30, 0}.
		AlarmFlowCache flow = get("vms_wy_cahce_workflow", "01");
		assertEquals("2", flow.getTotalLevel());
		assertArrayEquals(new String[] { "01", "0101" }, flow.getDetails());
		assertArrayEquals(new long[] { 30, 0 }, flow.getLevelTime());
		assertEquals(1, c("vms_wy_cahce_workflow").size());
		assertEquals(new HashSet<String>(Arrays.asList("clerk")), get("static-vms-vehicle2users", "0101"));
		// Each '1' at index i of the 64-character flag string is listed as 63 - i: vehicle 1 has
		// '1' at indexes 1 and 3, giving ",62,60,"; vehicle 2's '1' at index 63 gives ",0,";
		// vehicle 3 has no '1' and gets "".
		assertEquals(",62,60,", get("vms_et_cahce_alarmFlag", 1));
		assertEquals(",0,", get("vms_et_cahce_alarmFlag", 2));
		assertEquals("", get("vms_et_cahce_alarmFlag", 3));
		assertEquals(2, this.<Set<SVehicleInfo>>get("vms_wy_cahce_org_vehicle", "01").iterator().next().getVehicleId().intValue());

		// the 19 alarm-parameter caches, each under the id of its row
		String[] params = { "BlindWarnAlarm", "FatigueDrivingAlarm", "LineKeyPointWarn", "LocationLostWarn", "NetworkSignalLostAlarm",
				"NotArriveOnTimeAlarm", "NotLeaveOnTimeAlarm", "RiskAreaWarnAlarm", "RoadLevelAlarm", "SegmentLimitAlarm",
				"SpeedAlarmParam", "SpeedWarnAlarm", "StopCondition", "StopDriveInAlarm", "StopDriveOutAlarm", "StopDriveParkAlarm",
				"StopOuttimeAlarm", "YawAlarm", "ThreeHandedLetter" };
		// Each cache is expected to hold exactly the one key at the same position here.
		// StopCondition is built from the two A_ALARM_PARAM rows into a single entry under 1, and
		// ThreeHandedLetter is keyed by THREE_VEHICLE_ID 18.
		int[] ids = { 1, 2, 3, 1, 5, 6, 7, 8, 9, 10, 11, 12, 1, 13, 14, 15, 16, 17, 18 };
		for (int i = 0; i < params.length; i++) {
			// The parameter name is the assertion message, so a failure names the cache that holds
			// the wrong keys.
			assertEquals(params[i], Set.of(ids[i]), c("vms_wy_cahce_" + params[i]).keySet());
		}
		assertEquals(AREA, this.<BlindWarnParam>get("vms_wy_cahce_BlindWarnAlarm", 1).getAreaRange());
		// EFECT_OBJECT 1 of that row reads back as EfectObjectEnum.VEHICLE.
		assertEquals(EfectObjectEnum.VEHICLE, this.<FatigueDrivingAlarmParam>get("vms_wy_cahce_FatigueDrivingAlarm", 2).getEfectObject());
		LineKeyPointWarnParam key = get("vms_wy_cahce_LineKeyPointWarn", 3);
		assertEquals(Arrays.asList("Depot", POINT), Arrays.asList(key.getBusinessPointName(), key.getPointGeometry()));
		assertEquals(AREA, this.<NotArriveOnTimeParam>get("vms_wy_cahce_NotArriveOnTimeAlarm", 6).getAreaRange());
		assertEquals(POINT, this.<NotLeaveOnTimeParam>get("vms_wy_cahce_NotLeaveOnTimeAlarm", 7).getAreaRange());
		assertEquals(AREA, this.<RiskAreaWarnParam>get("vms_wy_cahce_RiskAreaWarnAlarm", 8).getAreaRange());
		assertEquals(ROAD, this.<SegmentLimitAlarm>get("vms_wy_cahce_SegmentLimitAlarm", 10).getSegmentRange());
		StopCondition stop = get("vms_wy_cahce_StopCondition", 1);
		// Speed 5 and time 300 come from the two separate A_ALARM_PARAM rows yet land in one
		// object.
		assertEquals(Arrays.asList("5", "300"), Arrays.asList(stop.getStopConditionSpeed(), stop.getStopConditionTime()));
		assertEquals(AREA, this.<StopDriveParkAlarm>get("vms_wy_cahce_StopDriveParkAlarm", 15).getAreaRange());
		assertEquals(POINT, this.<StopOuttimeAlarmParam>get("vms_wy_cahce_StopOuttimeAlarm", 16).getAreaRange());
		assertEquals(ROAD, this.<YawAlarmParam>get("vms_wy_cahce_YawAlarm", 17).getRoadRange());
		ThreeHandedLetter three = get("vms_wy_cahce_ThreeHandedLetter", 18);
		// The list row is dated SYSDATE, so it counts as today's list, and it is joined to vehicle
		// 1 through V_THEE_AND_VEHICLE.
		assertEquals(Arrays.asList("Holiday", 1), Arrays.asList(three.getThreeName(), three.getVehicleId()));
	}

	@Test
	public void initCacheGivesEachVehicleTheUsersOfItsOrgChain() {
		// Here the cache is keyed by vehicle id: a user is listed for a vehicle when the user's
		// RIGHT_CODE is a prefix of the vehicle's org code.
		InitCache.main(new String[0]);
		// Vehicle 1 is in org 0101, so both boss (01) and clerk (0101) match; vehicle 2 is in org
		// 01, so only boss does.
		assertEquals(new HashSet<String>(Arrays.asList("boss", "clerk")), get("static-vms-vehicle2users", 1));
		assertEquals(new HashSet<String>(Arrays.asList("boss")), get("static-vms-vehicle2users", 2));
		assertEquals(1, c("vms_wy_cahce_StopCondition").size());
	}

	@Test
	public void eachLoaderMainFillsItsCache() throws Exception {
		// Pairs a loader class with one cache it fills; for InitAlarmParamCache only the YawAlarm
		// cache stands for all of its caches.
		String[][] mains = { { "InitVehicleCache", "static-vms-vehicleInfo" }, { "InitGpsCache", "vms_wy_cahce_gps_his" },
				{ "InitVehicleUsersCache", "static-vms-vehicle2users" }, { "InitOrgCache", "vms_wy_cahce_org" },
				{ "InitSystemConfig", "vms_wy_cahce_sysconfig" }, { "InitReconfig", "vms_wy_cahce_upperlist" },
				{ "InitSSysFunction", "vms_wy_cahce_sysFunction" }, { "InitOrgOtherVehicleCache", "vms_wy_cahce_otherVehicle" },
				{ "InitOrgStaticCache", "vms_wy_cahce_orgstatic" }, { "InitVehicleDriver", "static-vms-driverInfo" },
				{ "InitAlarmType", "vms_wy_cahce_alarmType" }, { "InitAlarmParamCache", "vms_wy_cahce_YawAlarm" },
				{ "InitAlarmFlowCache", "vms_wy_cahce_workflow" }, { "InitRegisterVehicleCache", "vms_wy_cahce_registerVehicleInfo" },
				{ "InitCmdCodeAndFunctionCode", "vms_wy_cahce_cmdFuncMapper" }, { "InitDataGrid", "vms_wy_cahce_datagrid" } };
		for (String[] m : mains) {
			// Clearing first means the non-empty check below can only pass if this loader itself
			// wrote the entries.
			c(m[1]).clear();
			// Each main is static and called by reflection with an empty argument array; the cast
			// to Object keeps the array from being spread as varargs.
			Class.forName("com.allevel.vms.coherence.util." + m[0]).getMethod("main", String[].class).invoke(null, (Object) new String[0]);
			assertFalse(m[0], c(m[1]).isEmpty());
		}
		assertEquals(2, c("vms_wy_cahce_registerVehicleInfo").size());
		assertEquals((Object) 5, get("vms_wy_cahce_cmdFuncMapper", "8103"));
		// The 8201 row has a null INST_FLAG and gets no entry, which leaves only 8103 mapped to 5.
		assertEquals(1, c("vms_wy_cahce_cmdFuncMapper").size());
		assertEquals(3, c("vms_wy_cahce_datagrid").size());
		// Grid keys are "x,y" text.
		assertArrayEquals(new String[] { "7", "9" }, this.<LocationGrid>get("vms_wy_cahce_datagrid", "120,35").getCode());
	}

	@Test
	public void vehicleUsersPassOverAUserOfNoOrg() throws Exception {
		Connection db = TestCluster.db();
		// RIGHT_CODE '00' is a prefix of no organisation code, so this user must not appear for
		// any vehicle.
		db.createStatement().execute("insert into P_USER (USER_ID, USER_CODE, ORG_ID, ORG_CODE, USER_NAME, RIGHT_CODE) values (3, 'ghost', 1, '01', 'Ghost', '00')");
		try {
			InitVehicleUsersCache.main(new String[0]);
		} finally {
			db.createStatement().execute("delete from P_USER where USER_ID = 3");
		}
		assertEquals(new HashSet<String>(Arrays.asList("boss", "clerk")), get("static-vms-vehicle2users", 1));
	}

	@Test
	public void vehicleUsersKeepTheirCacheWhenAQueryFails() throws Exception {
		Connection db = TestCluster.db();
		// Each table in turn is renamed away, so each of the loader's two queries is made to fail
		// once.
		for (String table : new String[] { "P_DEPARTMENT", "P_USER" }) {
			c("static-vms-vehicle2users").put("mark", "kept");
			db.createStatement().execute("alter table " + table + " rename to GONE");
			try {
				InitVehicleUsersCache.main(new String[0]);
			} finally {
				db.createStatement().execute("alter table GONE rename to " + table);
			}
			// The table name is the message, naming which failing query wiped the cache.
			assertEquals(table, "kept", get("static-vms-vehicle2users", "mark"));
		}
	}

	@Test
	public void orgStaticCountsTheStatusOfEachVehicle() {
		SVehicleInfo v = new SVehicleInfo();
		v.setVehicleId(1);
		v.setOrgCode("0101");
		DGpsInfoHis his = new DGpsInfoHis(v);
		// The status string given here is the one counted as running in the totals below.
		his.getExt().setStatus("行驶中");
		c("vms_wy_cahce_gps_his").clear();
		c("vms_wy_cahce_gps_his").put(1, his);
		// Code 11 runs the org statistics loader on its own, against the single GPS entry above.
		LoadDataFactory.main(new String[] { "11" });
		for (String org : new String[] { "01", "0101" }) {
			DOrgTreeInfo info = get("vms_wy_cahce_orgstatic", org);
			// Vehicle 1 is in 0101 and so also under its parent 01; both orgs count it as running
			// and online. For 01, whose total is 2, that leaves 1 unused.
			assertEquals(org, Arrays.asList(1, 1, info.getTotal() - 1), Arrays.asList(info.getRunning(), info.getOnline(), info.getUnUsed()));
		}
	}

	@Test
	public void orgStaticKeepsItsCacheWhenTheQueryFails() throws Exception {
		Connection db = TestCluster.db();
		// Code 11 must leave this marker in place when its query on P_DEPARTMENT fails.
		c("vms_wy_cahce_orgstatic").put("mark", "kept");
		db.createStatement().execute("alter table P_DEPARTMENT rename to GONE");
		try {
			LoadDataFactory.main(new String[] { "11" });
		} finally {
			db.createStatement().execute("alter table GONE rename to P_DEPARTMENT");
		}
		assertEquals("kept", get("vms_wy_cahce_orgstatic", "mark"));
	}

	@Test
	public void dataGridKeepsCellsWhoseDigitsRunTogether() throws Exception {
		java.nio.file.Path dir = java.nio.file.Files.createTempDirectory("grid");
		// Joined without a separator, both cells would read "123"; they must stay two keys.
		java.nio.file.Files.writeString(dir.resolve("griddata.json"), "{x:1,y:23,c:[1]}\n{x:12,y:3,c:[2]}\n");
		List<String> cmd = TestCluster.java(TestCluster.ROOT, InitDataGrid.class.getName());
		int cp = cmd.indexOf("-cp") + 1;
		// Putting the temp directory first on the class path lets its griddata.json be found
		// before any other; the ':' separator assumes a Unix path list.
		cmd.set(cp, dir + ":" + cmd.get(cp));
		c("vms_wy_cahce_datagrid").clear();
		run(0, cmd.toArray(new String[0]));
		assertEquals(Set.of("1,23", "12,3"), c("vms_wy_cahce_datagrid").keySet());
	}

	/** a second load reads the alarm settings as they are then */
	@Test
	public void alarmParamsReloadReadsChangedRows() throws Exception {
		InitAlarmParamCache.main(new String[0]);
		// Row 11 goes from 80 to 90 between two loads; the second load must show 90, not the value
		// cached by the first.
		TestCluster.db().createStatement().execute("update B_SPEED_ALARM_PARAM set ALARM_SPEED_VALUE = 90 where SPEED_ALARM_PARAM_ID = 11");
		InitAlarmParamCache.main(new String[0]);
		assertEquals(90, this.<SpeedAlarmParam>get("vms_wy_cahce_SpeedAlarmParam", 11).getAlarmSpeedValue(), 0);
	}

	private static String run(int exit, String... cmd) throws Exception {
		// Child output goes to the pipe rather than to a file, since the log argument is null.
		Process p = TestCluster.start(Arrays.asList(cmd), null);
		// Reads stdout to its end before waiting, so a child that writes a lot cannot stall on a
		// full pipe.
		String out = new String(p.getInputStream().readAllBytes());
		assertTrue(p.waitFor(120, TimeUnit.SECONDS));
		// The whole output is the failure message, so a wrong exit code shows what the child
		// printed.
		assertEquals(out, exit, p.exitValue());
		return out;
	}

	@Test
	public void initCacheShPrintsUsageAndLoadsTheCodesGiven() throws Exception {
		// Running with no arguments and with the unknown code 19 must both print the usage text
		// and exit with 1.
		for (String[] args : new String[][] { {}, { "19" } }) {
			List<String> cmd = new java.util.ArrayList<String>(List.of("bash", "initCache.sh"));
			cmd.addAll(Arrays.asList(args));
			String out = run(1, cmd.toArray(new String[0]));
			assertTrue(out, out.contains("usage：initCache.sh") && out.contains("-- all") && out.contains("初始化组织机构对应车辆信息 -- 18"));
		}
		// code 5 has no loader and leaves its cache alone
		c("static-vms-vehicle2users").put("mark", "kept");
		c("vms_wy_cahce_alarmType").clear();
		// Codes run in the order given: 5 changes nothing and 13 reloads the alarm types cleared
		// just before.
		run(0, "bash", "initCache.sh", "5", "13");
		assertEquals("kept", get("static-vms-vehicle2users", "mark"));
		assertEquals(1, c("vms_wy_cahce_alarmType").size());
	}

	@Test
	public void removeAlarmParamsClearsTheCachesItNames() throws Exception {
		c("vms_wy_cahce_BlindWarnAlarm").put(1, "x");
		c("vms_wy_cahce_ThreeHandedLetter").put(1, "x");
		// alarmType is not an alarm-parameter cache, so its entry must survive the tool.
		c("vms_wy_cahce_alarmType").put(99, "x");
		String out = run(0, TestCluster.java(TestCluster.ROOT, RemoveAlarmParams.class.getName()).toArray(new String[0]));
		// The printed count of 1 matches the single entry put into BlindWarnAlarm above.
		assertTrue(out, out.contains("vms_wy_cahce_BlindWarnAlarm has 1 cleard"));
		assertTrue(c("vms_wy_cahce_BlindWarnAlarm").isEmpty() && c("vms_wy_cahce_ThreeHandedLetter").isEmpty());
		assertEquals("x", get("vms_wy_cahce_alarmType", 99));
	}

	/** a query that the database cannot prepare reaches the loader as its SQLException */
	@Test
	public void aLoaderWhoseQueryCannotBePreparedGetsTheSqlError() throws Exception {
		Connection db = TestCluster.db();
		c("vms_wy_cahce_alarmType").put("mark", "kept");
		db.createStatement().execute("alter table A_ALARMTYPE rename to A_ALARMTYPE_GONE");
		try {
			// the loader handles the SQLException: it returns and leaves its cache as it was
			LoadDataFactory.main(new String[] { "13" });
			assertEquals("kept", get("vms_wy_cahce_alarmType", "mark"));
		} finally {
			db.createStatement().execute("alter table A_ALARMTYPE_GONE rename to A_ALARMTYPE");
		}
	}
}
