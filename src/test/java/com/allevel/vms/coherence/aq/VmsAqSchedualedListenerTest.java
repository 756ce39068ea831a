/*
 * Drives the VmsAqSchedualedListener program, started once for the class, through its buffered
 * updaters. It follows the same pattern as the direct listener test: write rows, send a queue
 * event, then await the value read from a named cache. Besides vehicles, these tests cover
 * terminal types, drivers, the GPS JSON entry, system configuration, user sets keyed by right code
 * and the vehicle list of each org.
 */
package com.allevel.vms.coherence.aq;

import static com.allevel.vms.coherence.aq.model.DbEvent.EventType.*;
import static com.allevel.vms.coherence.aq.model.DbEvent.TableType.*;

import java.util.Set;
import java.util.stream.Collectors;

import org.junit.BeforeClass;
import org.junit.Test;

import com.allevel.vms.coherence.entity.DGpsInfoHis;
import com.allevel.vms.coherence.entity.DOrgTreeInfo;
import com.allevel.vms.coherence.entity.SSysconfig;
import com.allevel.vms.coherence.entity.SVehicleInfo;
import com.allevel.vms.coherence.util.CoherenceConstant;

/** VmsAqSchedualedListener: the buffered updaters, one test each (ids and org codes kept apart per test) */
public class VmsAqSchedualedListenerTest extends AqProgramTest {

	@BeforeClass
	public static void startProgram() throws Exception {
		// Every test of the class shares this one program process.
		start(VmsAqSchedualedListener.class);
	}

	@Test
	public void vehicleUpdater() throws Exception {
		// Vehicle 401 also links to a terminal type through its terminal's TTYPE_ID and to a
		// driver through P_DRIVER_ID; the vehicle helper shows plate, SIM, terminal code, org
		// name, terminal type name and driver name.
		sql("insert into P_DEPARTMENT (ORG_ID, ORG_CODE, ORG_NAME) values (401, '41', 'org1')",
				"insert into T_SIMINFO (SIM_ID, SIM_NUM) values (401, 'sim1')",
				"insert into T_TERMINALTYPE (TTYPE_ID, TTYPE_NAME) values (401, 'type1')",
				"insert into T_TERMINALINFO (TERMINAL_ID, SIM_ID, TTYPE_ID, TERMINAL_CODE) values (401, 401, 401, 't1')",
				"insert into P_DRIVER (DRIVER_ID, DRIVER_NAME) values (401, 'drv1')",
				"insert into T_VEHICLEINFO (VEHICLE_ID, ORG_CODE, ID_NUMBER, TERMINAL_ID, P_DRIVER_ID) values (401, '41', 'A401', 401, 401)");
		event(INSERT, VEHICLE, null, "401");
		await("A401 sim1 t1 org1 type1 drv1", CoherenceConstant.VEHICLE_CACHE, 401, VmsAqSchedualedListenerTest::vehicle);
		await("A401", CoherenceConstant.GPS_HISTORY_CACHE, 401, (DGpsInfoHis h) -> h.getIdNumber());
		// The JSON entry is checked only for holding the plate.
		await(true, CoherenceConstant.GPS_JSON_CACHE, 401, (String json) -> json.contains("A401"));
		sql("update T_SIMINFO set SIM_NUM = 'sim2' where SIM_ID = 401");
		event(UPDATE, SIM, "401", "401");
		// Each update expects the full line, so a refresh must keep the other five values as they
		// were.
		await("A401 sim2 t1 org1 type1 drv1", CoherenceConstant.VEHICLE_CACHE, 401, VmsAqSchedualedListenerTest::vehicle);
		sql("update T_TERMINALINFO set TERMINAL_CODE = 't2' where TERMINAL_ID = 401");
		event(UPDATE, TERMINAL, "401", "401");
		await("A401 sim2 t2 org1 type1 drv1", CoherenceConstant.VEHICLE_CACHE, 401, VmsAqSchedualedListenerTest::vehicle);
		sql("update P_DEPARTMENT set ORG_NAME = 'org2' where ORG_ID = 401");
		event(UPDATE, ORG, "401", "401");
		await("A401 sim2 t2 org2 type1 drv1", CoherenceConstant.VEHICLE_CACHE, 401, VmsAqSchedualedListenerTest::vehicle);
		sql("update T_TERMINALTYPE set TTYPE_NAME = 'type2' where TTYPE_ID = 401");
		// Terminal type updates are keyed by TTYPE_ID and reach the vehicle through its terminal.
		event(UPDATE, TERMINAL_TYPE, "401", "401");
		await("A401 sim2 t2 org2 type2 drv1", CoherenceConstant.VEHICLE_CACHE, 401, VmsAqSchedualedListenerTest::vehicle);
		// a deleted terminal type re-reads the vehicles of the old type
		sql("delete from T_TERMINALTYPE where TTYPE_ID = 401");
		event(DELETE, TERMINAL_TYPE, "401", null);
		await("A401 sim2 t2 org2 null drv1", CoherenceConstant.VEHICLE_CACHE, 401, VmsAqSchedualedListenerTest::vehicle);
		// Deleting the vehicle clears all three entries under its id.
		event(DELETE, VEHICLE, "401", null);
		await(null, CoherenceConstant.VEHICLE_CACHE, 401, VmsAqSchedualedListenerTest::vehicle);
		await(null, CoherenceConstant.GPS_HISTORY_CACHE, 401, (DGpsInfoHis h) -> h);
		await(null, CoherenceConstant.GPS_JSON_CACHE, 401, (String json) -> json);
	}

	@Test
	public void sysconfigUpdater() throws Exception {
		// Configuration entries are keyed by CONFIG_NAME, not by the row id 801.
		sql("insert into B_SYS_CONFIGURE (SYS_CONFIGURE_ID, CONFIG_NAME, CONFIG_VALUE) values (801, 'cfg1', 'v1')");
		event(INSERT, SYSCONFIG, null, "cfg1");
		await("v1", "vms_wy_cahce_sysconfig", "cfg1", (SSysconfig c) -> c.getConfigValue());
		sql("update B_SYS_CONFIGURE set CONFIG_VALUE = 'v2' where SYS_CONFIGURE_ID = 801");
		event(UPDATE, SYSCONFIG, "cfg1", "cfg1");
		await("v2", "vms_wy_cahce_sysconfig", "cfg1", (SSysconfig c) -> c.getConfigValue());
		// a rename moves the entry to the new name
		sql("update B_SYS_CONFIGURE set CONFIG_NAME = 'cfg2' where SYS_CONFIGURE_ID = 801");
		event(UPDATE, SYSCONFIG, "cfg1", "cfg2");
		await("v2", "vms_wy_cahce_sysconfig", "cfg2", (SSysconfig c) -> c.getConfigValue());
		// The entry under the old name must be gone, not left beside the new one.
		await(null, "vms_wy_cahce_sysconfig", "cfg1", (SSysconfig c) -> c);
		event(DELETE, SYSCONFIG, "cfg2", null);
		await(null, "vms_wy_cahce_sysconfig", "cfg2", (SSysconfig c) -> c);
	}

	/** the vehicle count of the org and of each of its ancestors, all counted unused */
	@Test
	public void orgStatisticsUpdater() throws Exception {
		sql("insert into P_DEPARTMENT (ORG_ID, ORG_CODE, ORG_NAME) values (701, '71', 'top'), (702, '7101', 'sub')",
				"insert into T_VEHICLEINFO (VEHICLE_ID, ORG_CODE) values (701, '7101'), (702, '7101')");
		// No GPS history is written here, so both vehicles count as unused: total 2 and unused 2
		// for 7101 and for its parent 71.
		event(INSERT, ST_ORG, null, "7101");
		await("sub 2 2", "vms_wy_cahce_orgstatic", "7101", VmsAqSchedualedListenerTest::counts);
		await("top 2 2", "vms_wy_cahce_orgstatic", "71", VmsAqSchedualedListenerTest::counts);
		sql("insert into T_VEHICLEINFO (VEHICLE_ID, ORG_CODE) values (703, '7101')");
		// A VEHICLE_ORG update with 7101 as both keys recounts the org and its ancestor, and
		// vehicle 703 makes it 3 3.
		event(UPDATE, VEHICLE_ORG, "7101", "7101");
		await("sub 3 3", "vms_wy_cahce_orgstatic", "7101", VmsAqSchedualedListenerTest::counts);
		await("top 3 3", "vms_wy_cahce_orgstatic", "71", VmsAqSchedualedListenerTest::counts);
		// With the department row of 7101 deleted, 71 is expected to recount to 0 0, although the
		// three vehicles still carry ORG_CODE 7101.
		sql("delete from P_DEPARTMENT where ORG_ID = 702");
		event(DELETE, ST_ORG, "7101", null);
		await(null, "vms_wy_cahce_orgstatic", "7101", VmsAqSchedualedListenerTest::counts);
		await("top 0 0", "vms_wy_cahce_orgstatic", "71", VmsAqSchedualedListenerTest::counts);
	}

	/** the users whose right code is the code of the message */
	@Test
	public void vehicle2UserList() throws Exception {
		// Both users have right code 91, so the entry under key 91 holds both; here the cache keys
		// are codes, not the vehicle ids the other test class uses.
		sql("insert into P_USER (USER_ID, USER_CODE, ORG_CODE, RIGHT_CODE) values (901, 'u901', '91', '91'), (902, 'u902', '91', '91')");
		event(INSERT, VHICLE2USER, "91", "91");
		await(set("u901", "u902"), CoherenceConstant.VEHICLE_USER_CACHE, "91", (Set<String> s) -> s);
		sql("update P_USER set RIGHT_CODE = '92' where USER_ID = 902");
		// Old key 91 and new key 92 rebuild both entries, so u902 moves from the first to the
		// second.
		event(UPDATE, VHICLE2USER, "91", "92");
		await(set("u901"), CoherenceConstant.VEHICLE_USER_CACHE, "91", (Set<String> s) -> s);
		await(set("u902"), CoherenceConstant.VEHICLE_USER_CACHE, "92", (Set<String> s) -> s);
		event(DELETE, VHICLE2USER, "92", null);
		await(null, CoherenceConstant.VEHICLE_USER_CACHE, "92", (Set<String> s) -> s);
	}

	/** the undeleted vehicles of an org, each with its driver's name */
	@Test
	public void orgVehicleList() throws Exception {
		// Vehicle 1101 has a driver and 1102 has none, which prints as 'B2 null'.
		sql("insert into P_DEPARTMENT (ORG_ID, ORG_CODE, ORG_NAME) values (1101, '1101', 'o1'), (1102, '1102', 'o2')",
				"insert into P_DRIVER (DRIVER_ID, DRIVER_NAME, MOBILEPHONE) values (1101, 'drv', '13900001101')",
				"insert into T_VEHICLEINFO (VEHICLE_ID, ORG_CODE, ID_NUMBER, P_DRIVER_ID) values (1101, '1101', 'B1', 1101), (1102, '1101', 'B2', null)");
		event(INSERT, ST_ORG, null, "1101");
		await("B1 drv,B2 null", "vms_wy_cahce_org_vehicle", "1101", VmsAqSchedualedListenerTest::plates);
		sql("update T_VEHICLEINFO set ORG_CODE = '1102' where VEHICLE_ID = 1102");
		// Moving 1102 to org 1102 is sent with both codes, so both lists are rebuilt.
		event(UPDATE, VEHICLE_ORG, "1101", "1102");
		await("B1 drv", "vms_wy_cahce_org_vehicle", "1101", VmsAqSchedualedListenerTest::plates);
		await("B2 null", "vms_wy_cahce_org_vehicle", "1102", VmsAqSchedualedListenerTest::plates);
		sql("update T_VEHICLEINFO set DELETE_FLAG = 1 where VEHICLE_ID = 1102");
		// Once 1102 is flagged deleted, a VEHICLE_ORG delete leaves an empty list for org 1102,
		// printed as an empty string, while an ST_ORG delete removes the org's entry altogether.
		event(DELETE, VEHICLE_ORG, "1102", null);
		await("", "vms_wy_cahce_org_vehicle", "1102", VmsAqSchedualedListenerTest::plates);
		event(DELETE, ST_ORG, "1101", null);
		await(null, "vms_wy_cahce_org_vehicle", "1101", VmsAqSchedualedListenerTest::plates);
	}

	private static Object vehicle(SVehicleInfo v) {
		return v.getIdNumber() + " " + v.getSimNum() + " " + v.getTerminalCode() + " " + v.getOrgName() + " " + v.getTerminalName() + " "
				+ v.getDriverName();
	}

	/**
	 * Only name, total and unused, since these tests leave every vehicle unused.
	 */
	private static Object counts(DOrgTreeInfo o) {
		return o.getOrgName() + " " + o.getTotal() + " " + o.getUnUsed();
	}

	/**
	 * Sorted, so the result does not depend on set order: B1 with driver drv and B2 with none give
	 * 'B1 drv,B2 null'.
	 */
	private static Object plates(Set<SVehicleInfo> vehicles) {
		return vehicles.stream().map(v -> v.getIdNumber() + " " + v.getDriverName()).sorted().collect(Collectors.joining(","));
	}
}
