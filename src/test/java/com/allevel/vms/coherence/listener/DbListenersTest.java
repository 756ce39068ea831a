/*
 * Runs cache listeners against a real database and a storage member in this JVM, checking that a
 * put into each listener's cache leads to the expected table rows or pushed JSON. One
 * StartListener daemon, configured in a work directory, runs the numbered listeners. JUnit runs
 * the methods in lexical name order: t0, t12, t15 and t16, then t4 through t9. listening() starts
 * the daemon in the first test that calls it, so t0 runs the mains of 4 and 8 without it, and t12
 * runs AlarmFilterListener in this JVM.
 */
package com.allevel.vms.coherence.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.allevel.vms.TestCluster;
import com.allevel.vms.coherence.entity.DAlarmToPage;
import com.allevel.vms.coherence.entity.DAutoResponse;
import com.allevel.vms.coherence.entity.DManualRequest;
import com.allevel.vms.coherence.entity.DMapVehicle2AlarmInfo;
import com.allevel.vms.coherence.entity.DOnOffLineInfo;
import com.allevel.vms.coherence.entity.DReportRecord;
import com.allevel.vms.coherence.entity.DUpperCommandResult;
import com.allevel.vms.coherence.entity.SVehicleInfo;
import com.allevel.vms.coherence.util.CoherenceConstant;
import com.tangosol.net.CacheFactory;
import com.tangosol.net.NamedCache;

/**
 * listeners 4, 6, 7, 8, 9, 15 and 16 in one listener daemon; the mains of 4 and 8 first, alone; AlarmFilterListener
 * in this JVM, as no listener of the daemon writes the alarm pages
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DbListenersTest {

	/**
	 * Work directory of the listener processes, holding their configuration, logs and the daemon's
	 * pid file.
	 */
	private static Path work;
	private static Connection db;
	/**
	 * Every started process is kept here, so stop() can kill them even when a test fails.
	 */
	private static final List<Process> procs = new ArrayList<Process>();
	/**
	 * Set before the daemon starts, so later tests never launch a second one, even if the first
	 * start times out.
	 */
	private static boolean listening;

	@BeforeClass
	public static void start() throws Exception {
		db = TestCluster.startDatabase();
		// The daemon reads its listener list and intervals from here; the values hold for the
		// whole class.
		work = TestCluster.workdir("listener=4,6,7,8,9,15,16", "onoff_intvl=15000", "809_timeout=2",
				"809_refresh_intvl=1");
		TestCluster.startStorage();
		// starts this member's storage of the cache service
		CacheFactory.getCache("vms_wy_cahce_sendtoall");
	}

	@AfterClass
	public static void stop() {
		for (Process p : procs) {
			p.destroyForcibly();
		}
		CacheFactory.shutdown();
	}

	/**
	 * Starts main in the work directory and logs to a file named after the class, e.g.
	 * StartListener.log.
	 */
	private static Process run(Class<?> main) throws Exception {
		Process p = TestCluster.start(TestCluster.java(work.toString(), main.getName()),
				work.resolve(main.getSimpleName() + ".log").toFile());
		procs.add(p);
		return p;
	}

	/** the listener daemon, started once */
	private static void listening() throws Exception {
		if (!listening) {
			listening = true;
			run(StartListener.class);
			// The test waits for the pid file before it puts anything into the caches.
			assertTrue(TestCluster.waitFor(120, () -> Files.exists(work.resolve("tmp/listener.pid"))));
		}
	}

	/** first column of the first row, or null */
	private static Object value(String sql, Object... params) throws Exception {
		try (PreparedStatement ps = db.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++) {
				ps.setObject(i + 1, params[i]);
			}
			ResultSet rs = ps.executeQuery();
			// Only the first row's first column is read; a query with no rows gives null, which
			// is() treats as a mismatch.
			return rs.next() ? rs.getObject(1) : null;
		}
	}

	private static boolean is(Object expected, String sql, Object... params) throws Exception {
		Object v = value(sql, params);
		// Numbers are compared as text: 3.00 strips to 3, and 10 strips to 1E+1, which
		// toPlainString prints as 10, so an expected 3 or 10 matches whatever scale the column
		// returns.
		return v != null && expected.toString().equals(v instanceof BigDecimal ? ((BigDecimal) v).stripTrailingZeros().toPlainString() : v.toString());
	}

	private static void exec(String sql) throws Exception {
		db.createStatement().execute(sql);
	}

	@Test
	public void t0Mains4And8PutTheirFixedRecord() throws Exception {
		// Both mains run before the daemon exists, and each is expected to write its fixed record
		// when it starts.
		Process p4 = run(InstructFeedBackListener.class), p8 = run(InstructReportDataListener.class);
		assertTrue(TestCluster.waitFor(120, () -> is(3, "select ORADER_ID from B_REGULATORY_ORDER where MESSAGE_ID = 312312")));
		assertTrue(TestCluster.waitFor(120, () -> is("0", "select SOURCE from B_REPORTED_DATA where PLATFORM_ID = '55555'")));
		// destroy followed by a wait for each process, so both have ended before the daemon starts
		// in a later test.
		p4.destroy();
		p8.destroy();
		p4.waitFor();
		p8.waitFor();
	}

	@Test
	public void t4AutoResponseOfRecordedCodesOnly() throws Exception {
		listening();
		NamedCache cache = CacheFactory.getCache("vms_et_cahce_809_aResponse");
		// Commands 5 and 9 go in with command ids 405 and 409; only 9 is expected in the table.
		for (int cmd : new int[] { 5, 9 }) {
			DAutoResponse r = new DAutoResponse();
			r.setCommand(cmd);
			r.setCommandId(400 + cmd);
			r.setPlateForm("7");
			r.setReportType("type");
			r.setCmdContent("content");
			r.setResult("done");
			r.setTime(new Date());
			cache.put("a" + cmd, r);
		}
		// one pool thread: 405 is done when 409 is
		assertTrue(TestCluster.waitFor(60, () -> is("done", "select RESPONSE_CONTENT from B_REGULATORY_ORDER where MESSAGE_ID = 409 and ORADER_ID = 9 and PLATFORM_ID = 7")));
		// Checked only after 409 has appeared, so a missing 405 row is not just a late one.
		assertNull(value("select 1 from B_REGULATORY_ORDER where MESSAGE_ID = 405"));
	}

	@Test
	public void t6ManualRequestRecordedAndPushed() throws Exception {
		// Platform 6's name comes from this row into the pushed JSON.
		exec("insert into B_REGULATORYCONF (REGULATORY_ID, SUPERIORPLATFORM_NAME, STATUS) values (6, 'up6', 1)");
		listening();
		NamedCache cache = CacheFactory.getCache("vms_et_cahce_809_mRequest");
		NamedCache all = CacheFactory.getCache("vms_wy_cahce_sendtoall");
		DManualRequest r = new DManualRequest();
		r.setCommand(5);
		r.setCommandId(605);
		r.setPlateForm("6");
		// The quotes in the request text must come out escaped in the JSON pushed under ALL.
		r.setReportType("patrol \"now\"");
		r.setTime(new Date());
		cache.put("m5", r);
		assertTrue(TestCluster.waitFor(60, () -> String.valueOf(all.get("ALL")).startsWith("{datatype:\"patrol\"")));
		// The generated order id is read back so the pushed JSON can be matched against it.
		Object id = value("select REGULATORY_ORDER_ID from B_REGULATORY_ORDER where MESSAGE_ID = 605 and ORADER_ID = 5 and STATUS = 0 and PLATFORM_ID = 6");
		String json = (String) all.get("ALL");
		assertTrue(json, json.contains("regulatoryOrderId:\"" + id + "\",oraderId:\"5\",superiorplatformName:\"up6\""));
		assertTrue(json, json.endsWith("sendContent:\"patrol \\\"now\\\"\"}}"));
		assertTrue(is(1, "select count(*) from B_SYSTEMMESSAGE where MESSAGE = '收到一个新的监管巡查请求' and IS_USER = 0"));

		r.setCommand(7);
		r.setCommandId(607);
		// Semicolon-separated fields: the expected JSON takes field 0 as vehicleNO, field 5 as
		// supervisionBianHao and field 8 as userName, and turns field 1 into the color text.
		r.setReportType("京A12345;2;c;d;e;SV1;g;h;张三;j");
		cache.put("m7", r);
		assertTrue(TestCluster.waitFor(60, () -> String.valueOf(all.get("ALL")).startsWith("{datatype:\"supervise\"")));
		id = value("select REGULATORY_ORDER_ID from B_REGULATORY_ORDER where MESSAGE_ID = 607 and ORADER_ID = 7");
		assertEquals("{datatype:\"supervise\",data:{regulatoryOrderId:\"" + id
				+ "\",vehicleNO:\"京A12345\",vehicleColor:\"黄色\",supervisionBianHao:\"SV1\",userName:\"张三\"}}", all.get("ALL"));
		assertTrue(is(1, "select count(*) from B_SYSTEMMESSAGE where MESSAGE = '收到一个新的报警督办请求'"));
	}

	@Test
	public void t7CommandResultLoginLogout() throws Exception {
		// Platform 7 starts with STATUS 0, and its instruct record's COMMANDID equals the command
		// sequence 701 sent below.
		exec("insert into B_REGULATORYCONF (REGULATORY_ID, SUPERIORPLATFORM_NAME, STATUS) values (7, 'up7', 0)");
		exec("insert into S_INSTRUCT_RECORD (COMMANDID, UPPER_PLATEFORM, USER_CODE) values (701, 7, 'u7')");
		listening();
		NamedCache cache = CacheFactory.getCache("vms_et_cahce_809_res");
		NamedCache all = CacheFactory.getCache("vms_wy_cahce_sendtoall");
		DUpperCommandResult r = new DUpperCommandResult();
		r.setCommand(0x19);
		r.setCommandSeq(701);
		// The result '0:ok' is expected to split at the colon into BACK_STATUS 0 and BACK_CONTENT
		// 'ok'.
		r.setResult("0:ok");
		cache.put("r", r);
		assertTrue(TestCluster.waitFor(60, () -> is(1, "select count(*) from B_SYSTEMMESSAGE where TO_USER = 'u7' and IS_USER = 1")));
		assertTrue(is(1, "select STATUS from B_REGULATORYCONF where REGULATORY_ID = 7"));
		assertTrue(is(0, "select BACK_STATUS from S_INSTRUCT_RECORD where COMMANDID = 701 and BACK_CONTENT = 'ok' and BACK_TIME is not null"));
		String json = (String) all.get("Login/out");
		assertTrue(json, json.startsWith("{datatype:\"platform\",data:{regulatoryId:\"7\",superiorplatformName:\"up7\"") && json.contains("status:\"1\""));

		// The same key is put again, so the listener must act on updates too; command 0x1a with
		// result '0' is expected to set STATUS back to 0 and push it under Login/out.
		r.setCommand(0x1a);
		r.setResult("0");
		cache.put("r", r);
		assertTrue(TestCluster.waitFor(60, () -> is(0, "select STATUS from B_REGULATORYCONF where REGULATORY_ID = 7")));
		assertTrue(TestCluster.waitFor(60, () -> String.valueOf(all.get("Login/out")).contains("status:\"0\"")));
	}

	@Test
	public void t8ReportRecorded() throws Exception {
		listening();
		DReportRecord r = new DReportRecord();
		r.setTime(new Timestamp(System.currentTimeMillis()));
		r.setPlateForm("8");
		r.setReportType("t8");
		r.setDataSource("source");
		r.setCommandId(801);
		r.setVehicleId(88);
		CacheFactory.getCache("vms_et_cahce_809_aReport").put("rep", r);
		// Every field of the record must land in one B_REPORTED_DATA row; REPORT_TIME only needs
		// to be set.
		assertTrue(TestCluster.waitFor(60, () -> is("source", "select SOURCE from B_REPORTED_DATA where SEQID = 801 and VEHICLE_ID = 88 and PLATFORM_ID = '8' and TYPE = 't8' and REPORT_TIME is not null")));
	}

	@Test
	public void t12AlarmFilterListenerPagesAlarmsWhoseIdHashModulo5Is1() throws Exception {
		// Started in this JVM; of alarms '2' and '3' of org 12, only '3' is expected in that org's
		// page.
		new AlarmFilterListener().startListener();
		NamedCache alarms = CacheFactory.getCache(CoherenceConstant.ALARM_CACHE);
		NamedCache pages = CacheFactory.getCache("vms_wy_cahce_alarmToPage");
		// "2".hashCode() % 5 is 0, "3".hashCode() % 5 is 1
		for (String id : new String[] { "2", "3" }) {
			DMapVehicle2AlarmInfo a = new DMapVehicle2AlarmInfo();
			a.setAlarmId(id);
			a.setVehicleId(1201);
			a.setOrgCode("12");
			a.setAlarm(1);
			a.setGpstime(new Date());
			a.setStartTime(new Date());
			alarms.put(id, a);
		}
		assertTrue(TestCluster.waitFor(60, () -> pages.get("12") != null && ((DAlarmToPage) pages.get("12")).getAlarmMap().containsKey("3")));
		// The exact key set checks that alarm '2' is not in the page.
		assertEquals(Set.of("3"), ((DAlarmToPage) pages.get("12")).getAlarmMap().keySet());
	}

	/**
	 * Builds a record for the vehicle with plate 'P' plus the id and the given flag; these tests
	 * use flags 1 and 0.
	 */
	private static DOnOffLineInfo onoff(int vehicleId, int flag) {
		DOnOffLineInfo o = new DOnOffLineInfo();
		o.setVehicleId(vehicleId);
		o.setPlate("P" + vehicleId);
		o.setFlag(flag);
		o.setLongitude(116.5);
		o.setTime(new Timestamp(System.currentTimeMillis()));
		return o;
	}

	@Test
	public void t9OnOffMergedAndPushedOncePerInterval() throws Exception {
		NamedCache vehicles = CacheFactory.getCache(CoherenceConstant.VEHICLE_CACHE);
		NamedCache users = CacheFactory.getCache(CoherenceConstant.VEHICLE_USER_CACHE);
		NamedCache push = CacheFactory.getCache("vms_wy_cahce_command");
		NamedCache cache = CacheFactory.getCache(CoherenceConstant.ON_OFF_LINE_CACHE);
		// Vehicle 901 is in org 0101 and 902 in org 02; user sets are keyed by org: A and C under
		// 02, A under 01, the parent of 0101, and B under 0101.
		for (Object[] v : new Object[][] { { 901, "0101" }, { 902, "02" } }) {
			SVehicleInfo s = new SVehicleInfo();
			s.setVehicleId((Integer) v[0]);
			s.setOrgCode((String) v[1]);
			vehicles.put(v[0], s);
		}
		users.put("01", new HashSet<String>(Arrays.asList("A")));
		users.put("0101", new HashSet<String>(Arrays.asList("B")));
		users.put("02", new HashSet<String>(Arrays.asList("A", "C")));
		listening();

		cache.put(901, onoff(901, 1));
		// 901's event goes to B of its own org and to A of the upper org 01.
		assertTrue(TestCluster.waitFor(60, () -> push.containsKey("A") && push.containsKey("B")));
		assertTrue(is(1, "select FLAG from N_VEHICLE_ON_OFF_LINE_INFO where VEHICLE_ON_OFF_LINE_INFO_ID = 901 and VEHICLE_ID = 901 and PLATE = 'P901' and LONGITUDE = 116.5"));
		String json = (String) push.get("B");
		assertTrue(json, json.startsWith("{datatype:\"onoff\",data:") && json.contains("P901"));
		// Cleared so the later checks see only new pushes.
		push.clear();

		cache.put(901, onoff(901, 0));
		// The offline event rewrites the row keyed by vehicle id, so the table still holds a
		// single row.
		assertTrue(TestCluster.waitFor(60, () -> is(0, "select FLAG from N_VEHICLE_ON_OFF_LINE_INFO where VEHICLE_ID = 901")));
		assertTrue(is(1, "select count(*) from N_VEHICLE_ON_OFF_LINE_INFO"));
		// C of 902's org gets it; A and B had theirs within onoff_intvl
		cache.put(902, onoff(902, 1));
		assertTrue(TestCluster.waitFor(60, () -> push.containsKey("C")));
		assertEquals(1, push.size());
		// events more often than onoff_intvl: A's next push comes when the interval since its last one is over
		assertTrue(TestCluster.waitFor(40, () -> {
			// Each poll puts another event for 902, so A can be pushed as soon as its interval has
			// run out.
			cache.put(902, onoff(902, 0));
			return push.containsKey("A");
		}));
	}

	@Test
	public void t15HeartbeatTimeoutSetsStatus0() throws Exception {
		exec("insert into B_REGULATORYCONF (REGULATORY_ID, STATUS) values (15, 1)");
		exec("insert into B_REGULATORYCONF (REGULATORY_ID, STATUS) values (16, 1)");
		listening();
		NamedCache heart = CacheFactory.getCache("vms_et_cahce_809_heart");
		heart.put("15", 1L);
		// 16 keeps beating
		long[] beat = { 1 };
		assertTrue(TestCluster.waitFor(60, () -> {
			// 16's value changes on every poll while 15 is put once, so only 15 may time out under
			// 809_timeout.
			heart.put("16", ++beat[0]);
			return is(0, "select STATUS from B_REGULATORYCONF where REGULATORY_ID = 15");
		}));
		// Checked after 15 has dropped, so 16 had at least as long to time out and did not.
		assertTrue(is(1, "select STATUS from B_REGULATORYCONF where REGULATORY_ID = 16"));
	}

	@Test
	public void t16WarningStoredAndRemoved() throws Exception {
		// The warning's main driver id is expected to come from this vehicle's P_DRIVER_ID, 77.
		exec("insert into T_VEHICLEINFO (VEHICLE_ID, P_DRIVER_ID) values (1601, 77)");
		listening();
		DMapVehicle2AlarmInfo w = new DMapVehicle2AlarmInfo();
		w.setAlarmId("16001");
		w.setVehicleId(1601);
		w.setPlate("P1601");
		w.setAlarmType("3");
		w.setAlarm(1);
		w.setOrgCode("01");
		w.setGpstime(new Date());
		w.setStartTime(new Date());
		w.setSpeed(88.5f);
		NamedCache cache = CacheFactory.getCache("vms_wy_cahce_warnMsg");
		cache.put("16001", w);
		// The listener is expected to take the warning out of the cache once it is stored.
		assertTrue(TestCluster.waitFor(60, () -> !cache.containsKey("16001")));
		assertTrue(is(77, "select MAIN_DRIVER_ID from b_warn_info where WARN_INFO_NO = '16001' and VEHICLE_ID = 1601 and PLATE = 'P1601' and WARN_TYPE = '3' and SPEED = 88.5 and WARN_TIME is not null"));
	}
}
