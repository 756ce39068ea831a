/*
 * Drives the VmsAqListener program, started once for the class, through its direct cache updaters.
 * Each test writes rows with sql, then sends a queue event naming the event type, the table and
 * the old and new keys. It then awaits the value that the given function reads out of a named
 * cache, and a null expectation stands for a removed entry. Ids and org codes differ per test, so
 * entries written by one test do not meet the keys another test checks.
 */
package com.allevel.vms.coherence.aq;

import static com.allevel.vms.coherence.aq.model.DbEvent.EventType.*;
import static com.allevel.vms.coherence.aq.model.DbEvent.TableType.*;

import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Test;

import com.allevel.vms.coherence.entity.DGpsInfoHis;
import com.allevel.vms.coherence.entity.DOrgTreeInfo;
import com.allevel.vms.coherence.entity.GpsInfoFromTerminal;
import com.allevel.vms.coherence.entity.STerminalInfo;
import com.allevel.vms.coherence.entity.SVehicleInfo;
import com.allevel.vms.coherence.util.CoherenceConstant;
import com.tangosol.net.CacheFactory;

/** VmsAqListener: the direct updaters, one test each (ids and org codes kept apart per test) */
public class VmsAqListenerTest extends AqProgramTest {

	/**
	 * Runs once before any test, so every test of the class talks to the same program process.
	 */
	@BeforeClass
	public static void startProgram() throws Exception {
		start(VmsAqListener.class);
	}

	@Test
	public void terminalUpdater() throws Exception {
		sql("insert into T_TERMINALINFO (TERMINAL_ID, TERMINAL_CODE) values (301, 't1')");
		// An insert gives only the new key, an update gives both and a delete gives only the old
		// one.
		event(INSERT, TERMINAL, null, "301");
		await("t1", CoherenceConstant.TERMINAL_CACHE, 301, (STerminalInfo t) -> t.getTerminalCode());
		sql("update T_TERMINALINFO set TERMINAL_CODE = 't2' where TERMINAL_ID = 301");
		event(UPDATE, TERMINAL, "301", "301");
		await("t2", CoherenceConstant.TERMINAL_CACHE, 301, (STerminalInfo t) -> t.getTerminalCode());
		event(DELETE, TERMINAL, "301", null);
		// The identity extractor lets the await pass only when the entry is gone.
		await(null, CoherenceConstant.TERMINAL_CACHE, 301, (STerminalInfo t) -> t);
	}

	@Test
	public void vehicleUpdater() throws Exception {
		// Vehicle 401 links to its department by ORG_CODE and to its terminal by TERMINAL_ID,
		// which links on to the SIM by SIM_ID; the vehicle entry must show a value from each.
		sql("insert into P_DEPARTMENT (ORG_ID, ORG_CODE, ORG_NAME) values (401, '41', 'org1')",
				"insert into T_SIMINFO (SIM_ID, SIM_NUM) values (401, 'sim1')",
				"insert into T_TERMINALINFO (TERMINAL_ID, SIM_ID, TERMINAL_CODE) values (401, 401, 't1')",
				"insert into T_VEHICLEINFO (VEHICLE_ID, ORG_CODE, ID_NUMBER, TERMINAL_ID) values (401, '41', 'A401', 401)");
		event(INSERT, VEHICLE, null, "401");
		await("A401 sim1 t1 org1", CoherenceConstant.VEHICLE_CACHE, 401,
				(SVehicleInfo v) -> v.getIdNumber() + " " + v.getSimNum() + " " + v.getTerminalCode() + " " + v.getOrgName());
		// The same insert also seeds a GPS history entry and a GPS entry under the vehicle id.
		await("A401", "vms_wy_cahce_gps_his", 401, (DGpsInfoHis h) -> h.getIdNumber());
		await("A401 sim1 t1", CoherenceConstant.GPS_CACHE, 401,
				(GpsInfoFromTerminal g) -> g.getPlain() + " " + g.getSim() + " " + g.getTerminalCode());
		sql("update T_SIMINFO set SIM_NUM = 'sim2' where SIM_ID = 401");
		// A SIM, terminal or org update is keyed by that row's own id, here also 401, yet it must
		// refresh the vehicle that refers to it.
		event(UPDATE, SIM, "401", "401");
		await("sim2", CoherenceConstant.VEHICLE_CACHE, 401, (SVehicleInfo v) -> v.getSimNum());
		sql("update T_TERMINALINFO set TERMINAL_CODE = 't2' where TERMINAL_ID = 401");
		event(UPDATE, TERMINAL, "401", "401");
		await("t2", CoherenceConstant.VEHICLE_CACHE, 401, (SVehicleInfo v) -> v.getTerminalCode());
		sql("update P_DEPARTMENT set ORG_NAME = 'org2' where ORG_ID = 401");
		event(UPDATE, ORG, "401", "401");
		await("org2", CoherenceConstant.VEHICLE_CACHE, 401, (SVehicleInfo v) -> v.getOrgName());
		// a terminal delete leaves the vehicle of the same number
		sql("delete from T_TERMINALINFO where TERMINAL_ID = 401");
		event(DELETE, TERMINAL, "401", null);
		await(null, CoherenceConstant.TERMINAL_CACHE, 401, (STerminalInfo t) -> t);
		await("A401", CoherenceConstant.VEHICLE_CACHE, 401, (SVehicleInfo v) -> v.getIdNumber());
		// Deleting the vehicle removes both the vehicle entry and its GPS history entry.
		event(DELETE, VEHICLE, "401", null);
		await(null, CoherenceConstant.VEHICLE_CACHE, 401, (SVehicleInfo v) -> v);
		await(null, "vms_wy_cahce_gps_his", 401, (DGpsInfoHis h) -> h);
	}

	@Test
	public void vehicleUserListUpdater() throws Exception {
		// Vehicle 501 sits in org 5101; u501 belongs to the upper org 51 and u503 to 5101 itself,
		// and both are expected in the vehicle's user set.
		sql("insert into T_VEHICLEINFO (VEHICLE_ID, ORG_CODE) values (501, '5101')",
				"insert into P_USER (USER_ID, USER_CODE, ORG_CODE) values (501, 'u501', '51'), (503, 'u503', '5101')");
		event(INSERT, VEHICLE, null, "501");
		await(set("u501", "u503"), CoherenceConstant.VEHICLE_USER_CACHE, 501, (Set<String> s) -> s);
		sql("insert into P_USER (USER_ID, USER_CODE, ORG_CODE) values (502, 'u502', '5101')");
		// A U_ORG insert carries the user code as the new key and adds u502 to the vehicles of the
		// user's org.
		event(INSERT, U_ORG, null, "u502");
		await(set("u501", "u502", "u503"), CoherenceConstant.VEHICLE_USER_CACHE, 501, (Set<String> s) -> s);
		sql("update P_USER set ORG_CODE = '52' where USER_ID = 502");
		// The old key is the org the user left, 5101, so u502 drops out of vehicle 501's set.
		event(UPDATE, U_ORG, "5101", "u502");
		await(set("u501", "u503"), CoherenceConstant.VEHICLE_USER_CACHE, 501, (Set<String> s) -> s);
		// a user leaving an upper org leaves the vehicles of its sub-orgs
		sql("update P_USER set ORG_CODE = '52' where USER_ID = 501");
		event(UPDATE, U_ORG, "51", "u501");
		await(set("u503"), CoherenceConstant.VEHICLE_USER_CACHE, 501, (Set<String> s) -> s);
		event(DELETE, VEHICLE, "501", null);
		await(null, CoherenceConstant.VEHICLE_USER_CACHE, 501, (Set<String> s) -> s);
	}

	/** totals from the database, status counts from the fixes in the GPS history cache */
	@Test
	public void orgStaticsUpdater() throws Exception {
		sql("insert into P_DEPARTMENT (ORG_ID, ORG_CODE, ORG_NAME) values (701, '71', 'top'), (702, '7101', 'sub')",
				"insert into T_VEHICLEINFO (VEHICLE_ID, ORG_CODE) values (701, '7101'), (702, '7101')");
		// Org 7101 is a sub-org of 71, and its two vehicles get one history fix each, 701 counted
		// running and 702 stopped. Both orgs then show total 2, running 1, stopped 1, offline 0,
		// unused 0 and online 2.
		his(701, "行驶中");
		his(702, "停车");
		event(INSERT, ST_ORG, null, "7101");
		await("sub 2 1 1 0 0 2", "vms_wy_cahce_orgstatic", "7101", VmsAqListenerTest::counts);
		await("top 2 1 1 0 0 2", "vms_wy_cahce_orgstatic", "71", VmsAqListenerTest::counts);
		// Vehicle 703 gets a fix counted offline and 704 gets none, which the expected counts
		// place under unused: total 4, offline 1, unused 1, online still 2.
		sql("insert into T_VEHICLEINFO (VEHICLE_ID, ORG_CODE) values (703, '7101'), (704, '7101')");
		his(703, "离线");
		event(UPDATE, V_ORG, null, "7101");
		await("sub 4 1 1 1 1 2", "vms_wy_cahce_orgstatic", "7101", VmsAqListenerTest::counts);
		sql("update P_DEPARTMENT set ORG_NAME = 'renamed' where ORG_ID = 702");
		// An old code of a single space reloads the name only, so the counts stay at 4 1 1 1 1 2.
		event(UPDATE, ST_ORG, " ", "7101");
		await("renamed 4 1 1 1 1 2", "vms_wy_cahce_orgstatic", "7101", VmsAqListenerTest::counts);
		// a null old code reloads only the name too; the counts stay as cached
		sql("update P_DEPARTMENT set ORG_NAME = 'again' where ORG_ID = 702", "insert into T_VEHICLEINFO (VEHICLE_ID, ORG_CODE) values (705, '7101')");
		event(UPDATE, ST_ORG, null, "7101");
		await("again 4 1 1 1 1 2", "vms_wy_cahce_orgstatic", "7101", VmsAqListenerTest::counts);
		event(DELETE, ST_ORG, "7101", null);
		await(null, "vms_wy_cahce_orgstatic", "7101", VmsAqListenerTest::counts);
		// a top-level org has no ancestors to recount, and the events after it are taken
		event(DELETE, ST_ORG, "71", null);
		// The fresh insert recounts 7101: 705 joined without a fix, so the total is 5 and unused
		// is 2.
		event(INSERT, ST_ORG, null, "7101");
		await("again 5 1 1 1 2 2", "vms_wy_cahce_orgstatic", "7101", VmsAqListenerTest::counts);
	}

	/**
	 * Joins name, total, running, stopped, offline, unused and online with spaces, in the order
	 * the expected strings use; org 'sub' with counts 2,1,1,0,0,2 gives 'sub 2 1 1 0 0 2'.
	 */
	private static Object counts(DOrgTreeInfo o) {
		return o.getOrgName() + " " + o.getTotal() + " " + o.getRunning() + " " + o.getStopped() + " " + o.getOffline() + " "
				+ o.getUnUsed() + " " + o.getOnline();
	}

	/**
	 * Puts a GPS history entry straight into the cache from this JVM, for a vehicle of org 7101
	 * holding one fix with the given status, so the status counts have something to read.
	 */
	private static void his(int vehicleId, String status) {
		SVehicleInfo v = new SVehicleInfo();
		v.setVehicleId(vehicleId);
		v.setOrgCode("7101");
		DGpsInfoHis his = new DGpsInfoHis(v);
		GpsInfoFromTerminal gps = new GpsInfoFromTerminal();
		gps.setStatus(status);
		his.put(gps);
		CacheFactory.getCache("vms_wy_cahce_gps_his").put(vehicleId, his);
	}
}
