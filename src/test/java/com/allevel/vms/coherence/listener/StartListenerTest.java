/*
 * Starts a listener daemon process with listeners 1, 10, 12, 13 and 14 against a database seeded
 * with orgs and vehicles and caches seeded in setup. Each test puts into a listener's source cache
 * and polls the cache that listener writes. Tests share the caches, the daemon, its log and its
 * work directory. Name order puts every job test before the stop test, which stops and restarts
 * listeners, ends with stopall and starts a second daemon.
 */
package com.allevel.vms.coherence.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.allevel.vms.TestCluster;
import com.allevel.vms.coherence.entity.AlarmFlowCache;
import com.allevel.vms.coherence.entity.DAlarmToPage;
import com.allevel.vms.coherence.entity.DDriverInfo;
import com.allevel.vms.coherence.entity.DGpsInfoHis;
import com.allevel.vms.coherence.entity.DMapVehicle2AlarmInfo;
import com.allevel.vms.coherence.entity.DOrgTreeInfo;
import com.allevel.vms.coherence.entity.GpsInfoFromTerminal;
import com.allevel.vms.coherence.entity.SVehicleInfo;
import com.allevel.vms.coherence.util.CoherenceConstant;
import com.tangosol.net.CacheFactory;
import com.tangosol.net.NamedCache;

/**
 * The listener daemon with listener=1,10,12,13,14 as its own process, this JVM the storage member; the
 * control test runs last (names in order) as it ends with stopall.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartListenerTest {

	/**
	 * The work directory is shared by the daemon, every StopListener run and the second daemon, so
	 * all of them see the same tmp/listener.pid and tmp/listener.lock.
	 */
	private static Path work;
	/**
	 * This is only the first daemon's log; logged() counts lines in it, and the second daemon
	 * writes elsewhere.
	 */
	private static File log;
	/**
	 * Every daemon started, including the one from the last test, is destroyed after the class.
	 */
	private static final List<Process> daemons = new ArrayList<Process>();
	private static NamedCache his;

	@BeforeClass
	public static void startDaemon() throws Exception {
		Connection db = TestCluster.startDatabase();
		// Org 0101 sits under 01, and vehicles 301 and 302 belong to 0101; job13 expects exactly
		// these two in its totals.
		db.createStatement().execute("insert into p_department (org_id, org_code, org_name) values (1, '01', 'a'), (2, '0101', 'b')");
		db.createStatement().execute("insert into t_vehicleinfo (vehicle_id, org_code) values (301, '0101'), (302, '0101')");
		TestCluster.startStorage();
		his = CacheFactory.getCache("vms_wy_cahce_gps_his");
		// vehicle 103 in org 0101, whose ancestor 01 has a flow: level 2 goes to 02 and 03
		CacheFactory.getCache(CoherenceConstant.VEHICLE_CACHE).put(103, vehicle(103, "0101"));
		AlarmFlowCache flow = new AlarmFlowCache();
		flow.setDetails(new String[] { "01", "02,03" });
		CacheFactory.getCache("vms_wy_cahce_workflow").put("01", flow);

		// Besides the listener list, the work directory gets statictis_itvl=1.
		work = TestCluster.workdir("listener=1,10,12,13,14", "statictis_itvl=1");
		log = File.createTempFile("listener", ".log");
		daemons.add(TestCluster.start(TestCluster.java(work.toString(), StartListener.class.getName()), log));
		// The daemon counts as up once it has written tmp/listener.pid, after waiting up to 120.
		assertTrue(TestCluster.waitFor(120, () -> Files.exists(work.resolve("tmp/listener.pid"))));
	}

	@AfterClass
	public static void stop() {
		for (Process p : daemons) {
			p.destroyForcibly();
		}
		CacheFactory.shutdown();
	}

	/**
	 * The plate "plate" plus the id and type 7 are what job12 and job14 look for in the generated
	 * JSON.
	 */
	private static SVehicleInfo vehicle(int id, String org) {
		SVehicleInfo v = new SVehicleInfo();
		v.setVehicleId(id);
		v.setOrgCode(org);
		v.setIdNumber("plate" + id);
		v.setTypeId(7);
		return v;
	}

	private static GpsInfoFromTerminal fix(int id, String status) {
		GpsInfoFromTerminal gps = new GpsInfoFromTerminal();
		gps.setVehicleId(id);
		gps.setStatus(status);
		return gps;
	}

	/** the vehicle's GPS history, with a fix of this status or (null) none */
	private static void putHis(int id, String org, String status) {
		// A null status leaves the history without a fix, and status() then reads null.
		DGpsInfoHis h = new DGpsInfoHis(vehicle(id, org));
		if (status != null) {
			h.put(fix(id, status));
		}
		his.put(id, h);
	}

	private static String status(int id) {
		GpsInfoFromTerminal gps = ((DGpsInfoHis) his.get(id)).get();
		// status() gives null both when no fix was put and when none has arrived yet.
		return gps == null ? null : gps.getStatus();
	}

	/**
	 * Every alarm is for vehicle 103 in org 0101 at level 2, the level that the setup flow sends
	 * to orgs 02 and 03.
	 */
	private static DMapVehicle2AlarmInfo alarm(String alarmId) {
		DMapVehicle2AlarmInfo a = new DMapVehicle2AlarmInfo();
		a.setAlarmId(alarmId);
		a.setVehicleId(103);
		a.setOrgCode("0101");
		a.setAlarm(1);
		a.setAlarmLevel(2);
		// the store nodes write each alarm through to the database
		a.setGpstime(new Date());
		a.setStartTime(new Date());
		return a;
	}

	private static String onPage(String org, String alarmId) {
		DAlarmToPage page = (DAlarmToPage) CacheFactory.getCache("vms_wy_cahce_alarmToPage").get(org);
		// This returns null when the org has no page yet or its page lacks the alarm.
		return page == null ? null : page.getAlarmMap().get(alarmId);
	}

	private static String stopListener(String... args) throws Exception {
		List<String> cmd = TestCluster.java(work.toString(), StopListener.class.getName());
		cmd.addAll(Arrays.asList(args));
		Process p = TestCluster.start(cmd, null);
		// All of stdout is read until the child closes it, and only then is the exit awaited, so a
		// full pipe cannot stall the child.
		String out = new String(p.getInputStream().readAllBytes());
		assertTrue(p.waitFor(60, TimeUnit.SECONDS));
		return out;
	}

	private static int logged(String text) throws Exception {
		// A limit of -1 keeps trailing empty parts, so n occurrences always give n + 1 parts; for
		// example "a X" split on "X" gives "a " and "", which counts 1. Pattern.quote keeps
		// brackets in the text literal.
		return Files.readString(log.toPath()).split(Pattern.quote(text), -1).length - 1;
	}

	@Test
	public void job01DriverLoginSetsRealDriverAndMessage() throws Exception {
		putHis(101, "02", null);
		DDriverInfo driver = new DDriverInfo();
		driver.setVehicleId(101);
		driver.setDriverName("张三");
		driver.setTime("2024-05-01 08:00:00");
		CacheFactory.getCache("vms_et_cahce_driverResult").put(101, driver);
		assertTrue(TestCluster.waitFor(30, () -> "张三".equals(((DGpsInfoHis) his.get(101)).getExt().getRealDriver())));
		// listener 1 writes the message after the history
		String message = "{datatype:\"common\",data:{content:\"驾驶员张三于2024-05-01 08:00:00登录\"}}";
		// The wait result is ignored so the assertion below shows the actual message if it never
		// matched.
		TestCluster.waitFor(10, () -> message.equals(CacheFactory.getCache("vms_wy_cahce_command").get("system")));
		assertEquals(message, CacheFactory.getCache("vms_wy_cahce_command").get("system"));
	}

	@Test
	public void job10GpsFixGoesIntoHistory() throws Exception {
		putHis(102, "02", null);
		// The history for 102 is put first, with no fix, so the fix has a history to land in.
		CacheFactory.getCache(CoherenceConstant.GPS_CACHE).put(102, fix(102, "行驶中"));
		assertTrue(TestCluster.waitFor(30, () -> "行驶中".equals(status(102))));
	}

	@Test
	public void job12AlarmPagesOfOrgAndFlowLevel() throws Exception {
		NamedCache alarms = CacheFactory.getCache(CoherenceConstant.ALARM_CACHE);
		alarms.put("9001", alarm("9001"));
		for (String org : new String[] { "0101", "02", "03" }) {
			// The alarm reaches its own org 0101 and the level-2 orgs 02 and 03, and each page
			// entry includes vehicle 103's type 7.
			assertTrue(org, TestCluster.waitFor(30, () -> onPage(org, "9001") != null));
			assertTrue(onPage(org, "9001"), onPage(org, "9001").contains("\"vehicletype\":\"7\""));
		}
		// Org 01, where the flow is defined, gets no entry of its own.
		assertEquals(null, onPage("01", "9001"));
		alarms.remove("9001");
		for (String org : new String[] { "0101", "02", "03" }) {
			assertTrue(org, TestCluster.waitFor(30, () -> onPage(org, "9001") == null));
		}
		// a vehicle missing from the vehicle cache: the alarm still reaches its org's page
		DMapVehicle2AlarmInfo unknown = alarm("9005");
		unknown.setVehicleId(199);
		alarms.put("9005", unknown);
		assertTrue(TestCluster.waitFor(30, () -> onPage("0101", "9005") != null));
	}

	@Test
	public void job13OrgCountsFollowHistory() throws Exception {
		NamedCache orgs = CacheFactory.getCache("vms_wy_cahce_orgstatic");
		putHis(301, "0101", "行驶中");
		putHis(302, "0101", "停车");
		for (String org : new String[] { "0101", "01" }) {
			// Both 0101 and its ancestor 01 must show the two seeded vehicles, one running and one
			// stopped.
			assertTrue(org, TestCluster.waitFor(30, () -> {
				DOrgTreeInfo o = (DOrgTreeInfo) orgs.get(org);
				return o.getTotal() == 2 && o.getRunning() == 1 && o.getStopped() == 1 && o.getOffline() == 0;
			}));
		}
		// Replacing 301's history with one that has no fix moves it from running to offline.
		putHis(301, "0101", null);
		assertTrue(TestCluster.waitFor(30, () -> {
			DOrgTreeInfo o = (DOrgTreeInfo) orgs.get("0101");
			return o.getRunning() == 0 && o.getStopped() == 1 && o.getOffline() == 1 && o.getUnUsed() == 0;
		}));
	}

	@Test
	public void job14HistoryJsonReachesJsonCache() throws Exception {
		putHis(104, "02", "行驶中");
		NamedCache json = CacheFactory.getCache("vms_wy_cahce_gps_json");
		assertTrue(TestCluster.waitFor(30, () -> json.get(104) != null));
		String text = (String) json.get(104);
		assertTrue(text, text.contains("plate104") && text.contains("行驶中"));
	}

	@Test
	public void job12And14TextWithQuotesIsEscapedInTheirJson() throws Exception {
		DMapVehicle2AlarmInfo a = alarm("9004");
		a.setDescription("speed \"120\" \\ limit 80");
		CacheFactory.getCache(CoherenceConstant.ALARM_CACHE).put("9004", a);
		assertTrue(TestCluster.waitFor(30, () -> onPage("0101", "9004") != null));
		// In the expected JSON, each quote gets a backslash before it and the backslash is
		// doubled.
		assertTrue(onPage("0101", "9004"), onPage("0101", "9004").contains("\"description\":\"speed \\\"120\\\" \\\\ limit 80\""));
		putHis(106, "02", "停车 \"P1\"");
		NamedCache json = CacheFactory.getCache("vms_wy_cahce_gps_json");
		assertTrue(TestCluster.waitFor(30, () -> json.get(106) != null));
		assertTrue((String) json.get(106), ((String) json.get(106)).contains("\"停车 \\\"P1\\\"\""));
	}

	@Test
	public void stopListenerStopsStartsAndStopsAll() throws Exception {
		// An unknown verb, an unknown listener number and a missing number all print the usage
		// text.
		for (String[] wrong : new String[][] { { "halt", "12" }, { "stop", "99" }, { "stop" } }) {
			assertTrue(stopListener(wrong).contains("参数格式为"));
		}

		NamedCache alarms = CacheFactory.getCache(CoherenceConstant.ALARM_CACHE);
		stopListener("stop", "12");
		// Exactly one stop line is expected here.
		assertTrue(TestCluster.waitFor(30, () -> logged("AlarmToPage has stoped") == 1));
		alarms.put("9002", alarm("9002"));
		// A fixed pause gives the stopped listener time in which it would have acted; the page
		// must stay empty.
		Thread.sleep(3000);
		assertEquals(null, onPage("0101", "9002"));
		stopListener("start", "12");
		// The start line appears a second time, the first having been written when the daemon
		// started.
		assertTrue(TestCluster.waitFor(30, () -> logged("监听器启动[报警信息转JSON监听器,12]") == 2));
		alarms.put("9003", alarm("9003"));
		assertTrue(TestCluster.waitFor(30, () -> onPage("0101", "9003") != null));

		NamedCache gps = CacheFactory.getCache(CoherenceConstant.GPS_CACHE);
		// The history for 105 exists before the stop, so a null status shows the fix was ignored
		// rather than lost for lack of a history.
		putHis(105, "02", null);
		stopListener("stop", "10");
		assertTrue(TestCluster.waitFor(30, () -> logged("GpsLis has stoped") == 1));
		gps.put(105, fix(105, "停车"));
		Thread.sleep(3000);
		assertEquals(null, status(105));
		stopListener("start", "10");
		assertTrue(TestCluster.waitFor(30, () -> logged("监听器启动[GPS实时监听,10]") == 2));
		gps.put(105, fix(105, "行驶中"));
		assertTrue(TestCluster.waitFor(30, () -> "行驶中".equals(status(105))));

		stopListener("stopall");
		Path lock = work.resolve("tmp/listener.lock");
		assertTrue(TestCluster.waitFor(60, () -> {
			// tryLock returns null while another process holds the lock, so getting the lock means
			// the stopped daemon has released it.
			try (FileChannel c = FileChannel.open(lock, StandardOpenOption.WRITE); FileLock l = c.tryLock()) {
				return l != null;
			}
		}));
		Process second = TestCluster.start(TestCluster.java(work.toString(), StartListener.class.getName()),
				File.createTempFile("listener", ".log"));
		daemons.add(second);
		// The second daemon overwrites the pid file with its own pid, which shows a new daemon can
		// start after stopall.
		assertTrue(TestCluster.waitFor(120, () -> String.valueOf(second.pid())
				.equals(Files.readString(work.resolve("tmp/listener.pid")))));
	}
}
