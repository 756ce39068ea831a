/*
 * Starts a broker, a database, storage and a separate StartListener process running listeners 2,
 * 11 and 3. It then attaches one VmsConsumer thread to the GPS topic and one to the notice topic,
 * and each thread appends everything it reads to its own shared list. Tests write into named
 * caches and poll those lists until the listener process has relayed the expected objects. The
 * lists keep what every test and the setup produced, including probe strings and the startup
 * history for vehicle -1, so checks filter by class, notice type id and vehicle. Both consumers
 * must be reading before the readiness loop puts anything.
 */
package com.allevel.vms.coherence.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.Serializable;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.allevel.vms.TestCluster;
import com.allevel.vms.TestKafka;
import com.allevel.vms.coherence.entity.DGpsInfoHis;
import com.allevel.vms.coherence.entity.DMapVehicle2AlarmInfo;
import com.allevel.vms.coherence.entity.SVehicleInfo;
import com.allevel.vms.coherence.util.CoherenceConstant;
import com.allevel.vms.kafka.ListenerConstants;
import com.allevel.vms.kafka.VmsConsumer;
import com.allevel.vms.kafka.VmsProducer;
import com.allevel.vms.kafka.entity.NoticeTaskDB;
import com.allevel.vms.kafka.producer.ProducerSend;
import com.tangosol.net.CacheFactory;
import com.tangosol.net.NamedCache;

/** listeners 2, 11 and 3 of one StartListener process, read back from the broker by VmsConsumer */
public class KafkaListenersTest {

	/**
	 * Consumer threads append while test threads stream over the list; a copy-on-write list lets a
	 * stream iterate over a snapshot without a ConcurrentModificationException.
	 */
	private static final List<Serializable> gps = new CopyOnWriteArrayList<Serializable>();
	private static final List<Serializable> notices = new CopyOnWriteArrayList<Serializable>();
	/**
	 * The child process is never asked to stop cleanly; stop() destroys it forcibly.
	 */
	private static Process listener;

	@BeforeClass
	public static void start() throws Exception {
		TestKafka.start();
		// the store nodes write each alarm through to the database
		TestCluster.startDatabase();
		TestCluster.startStorage();
		// The child runs in a work directory made with the listener=2,11,3 setting, and its output
		// goes to listener.log inside that directory.
		Path work = TestCluster.workdir("listener=2,11,3");
		listener = TestCluster.start(TestCluster.java(work.toString(), StartListener.class.getName()),
				work.resolve("listener.log").toFile());
		// The consumers are attached before the readiness loop so that the loop's fixes and every
		// test's output land in the lists.
		consume(ListenerConstants.GPS_KAFKA_TOPIC, gps);
		consume(ProducerSend.NOTICE_TOPIC, notices);
		// the listeners are up when a fix put into the GPS history reaches the topic (3 starts after 2 and 11)
		Callable<Boolean> read = () -> gps.stream().anyMatch(g -> g instanceof DGpsInfoHis);
		// Each round of at most 20 puts a fresh history under key -1, which replaces the previous
		// one, and waits up to 8 for it to show up. A put made before the listener has registered
		// may yield nothing, so it is repeated.
		for (int i = 0; i < 20 && !read.call(); i++) {
			CacheFactory.getCache("vms_wy_cahce_gps_his").put(-1, his(-1));
			TestCluster.waitFor(8, read);
		}
		// If 20 rounds pass with no history read back, the whole class fails in setup.
		assertTrue(read.call());
	}

	@AfterClass
	public static void stop() {
		listener.destroyForcibly();
		CacheFactory.shutdown();
	}

	/**
	 * a consumer started while its topic is being made may miss the topic, and it starts at the topic's end: make
	 * the topic, then send until the consumer reads
	 */
	private static void consume(String topic, List<Serializable> into) throws Exception {
		VmsProducer probe = new VmsProducer(topic);
		// Send failures become false rather than an exception, so waitFor can keep retrying.
		Callable<Boolean> send = () -> {
			try {
				probe.sendMessage("probe");
				return true;
			} catch (Exception e) {
				return false;
			}
		};
		// The first wait only needs one send to succeed, which shows the topic exists before any
		// consumer subscribes.
		assertTrue(TestCluster.waitFor(60, send));
		// Every record read from the topic is handed to into.add under the group "test", so probe
		// strings end up in the list too.
		VmsConsumer consumer = new VmsConsumer(into::add, topic, "test");
		// The thread is named after the topic and marked daemon, so it does not keep the JVM alive
		// after the tests.
		Thread t = new Thread(consumer::start, topic);
		t.setDaemon(true);
		t.start();
		// Probes keep going out until one is read: the consumer starts at the topic's end and
		// skips anything sent before it joined.
		assertTrue(TestCluster.waitFor(60, () -> send.call() && !into.isEmpty()));
	}

	/**
	 * The history's vehicle has org "01". It is used both for the readiness key -1 and for the
	 * batch test.
	 */
	private static DGpsInfoHis his(int vehicleId) {
		SVehicleInfo v = new SVehicleInfo();
		v.setVehicleId(vehicleId);
		v.setOrgCode("01");
		return new DGpsInfoHis(v);
	}

	/**
	 * The plate is "浙A000" plus the id, so vehicle 12 gives 浙A00012, and the description is "描述"
	 * plus the alarm id; the expected command text is built from both.
	 */
	private static DMapVehicle2AlarmInfo alarm(String id, int vehicleId, String type) {
		DMapVehicle2AlarmInfo a = new DMapVehicle2AlarmInfo();
		a.setAlarmId(id);
		a.setVehicleId(vehicleId);
		a.setPlate("浙A000" + vehicleId);
		a.setOrgCode("0102");
		a.setAlarmType(type);
		a.setDescription("描述" + id);
		a.setGpstime(new Date());
		a.setStartTime(new Date());
		return a;
	}

	/** notices of the type, in the order read */
	private static List<NoticeTaskDB> notices(String type) {
		// Only NoticeTaskDB objects of the given type are kept, which drops probe strings and
		// relayed GPS objects.
		return notices.stream().filter(n -> n instanceof NoticeTaskDB).map(n -> (NoticeTaskDB) n)
				.filter(n -> type.equals(n.getNoticeTypeId())).collect(Collectors.toList());
	}

	private static Callable<Boolean> noticeFor(String type, int vehicleId) {
		// This is an exact string match of the id against receive vehicles, so "12" does not match
		// "112".
		return () -> notices(type).stream().anyMatch(n -> n.getReceiveVehicles().equals(String.valueOf(vehicleId)));
	}

	@Test
	public void gpsHistoryReachesGpstopicPastFullBatches() throws Exception {
		Map<Integer, DGpsInfoHis> sent = new HashMap<Integer, DGpsInfoHis>();
		// 4100 distinct vehicle ids go into one putAll, enough that the relay has to send more
		// than one full batch.
		for (int i = 1; i <= 4100; i++) {
			sent.put(i, his(i));
		}
		CacheFactory.getCache("vms_wy_cahce_gps_his").putAll(sent);
		Callable<HashSet<Integer>> read = () -> gps.stream().filter(g -> g instanceof DGpsInfoHis)
				.map(g -> ((DGpsInfoHis) g).getVehicleId()).collect(Collectors.toCollection(HashSet::new));
		// The wait result is ignored so that the next assertion can report exactly which ids never
		// arrived. Duplicates are harmless because the read ids are collected into a set.
		TestCluster.waitFor(60, () -> read.call().containsAll(sent.keySet()));
		HashSet<Integer> missing = new HashSet<Integer>(sent.keySet());
		missing.removeAll(read.call());
		assertEquals(new HashSet<Integer>(), missing);
	}

	@Test
	public void driveWarningSendsOneNoticePerVehicleAndTypeAndPushesToTheOrgChainUsers() throws Exception {
		NamedCache users = CacheFactory.getCache(CoherenceConstant.VEHICLE_USER_CACHE);
		users.put("01", new HashSet<String>(Arrays.asList("u1")));
		users.put("0102", new HashSet<String>(Arrays.asList("u1", "u2")));
		users.put("02", new HashSet<String>(Arrays.asList("u3")));
		NamedCache warn = CacheFactory.getCache("vms_wy_cahce_warnMsg");
		// Vehicle 11 gets two type-3 alarms and vehicle 12 gets one, and w3 is put last, so the
		// notice for 12 marks the end of the run.
		warn.put("w1", alarm("w1", 11, "3"));
		warn.put("w2", alarm("w2", 11, "3"));
		warn.put("w3", alarm("w3", 12, "3"));
		assertTrue(TestCluster.waitFor(60, noticeFor("1011", 12)));
		List<String> vehicles = new ArrayList<String>();
		for (NoticeTaskDB n : notices("1011")) {
			vehicles.add(n.getReceiveVehicles());
		}
		// Only one notice per vehicle and type 1011 is expected, in put order; w2 adds none
		// because vehicle 11 already had one.
		assertEquals(Arrays.asList("11", "12"), vehicles);
		// The first notice carries w1's description, so the first alarm for a vehicle is the one
		// that counts.
		assertEquals("描述w1", notices("1011").get(0).getParametersList());
		NamedCache command = CacheFactory.getCache("vms_wy_cahce_command");
		String msg = "{datatype:\"driverWarn\",data:{\"content\":\"浙A00012产生危险驾驶预警:描述w3\"}}";
		// The command text comes from w3: its plate 浙A00012 and description 描述w3. Users of orgs 01
		// and 0102 (u1, u2) get it; u3 of org 02 does not.
		assertEquals(msg, command.get("u1"));
		assertEquals(msg, command.get("u2"));
		assertNull(command.get("u3"));
	}

	@Test
	public void oilAlarmSendsOneNoticePerVehicleAndTypeAndNoneForOtherTypes() throws Exception {
		SVehicleInfo v = new SVehicleInfo();
		v.setVehicleId(21);
		v.setPDriverId(7);
		// Vehicle 21 has driver 7, vehicle 22 is an empty vehicle record, and vehicle 23 is left
		// out of the cache.
		CacheFactory.getCache(CoherenceConstant.VEHICLE_CACHE).put(21, v);
		CacheFactory.getCache(CoherenceConstant.VEHICLE_CACHE).put(22, new SVehicleInfo());
		NamedCache alarms = CacheFactory.getCache(CoherenceConstant.ALARM_CACHE);
		alarms.put("a1", alarm("a1", 21, "25"));
		alarms.put("a2", alarm("a2", 21, "25"));
		alarms.put("a3", alarm("a3", 22, "3"));
		alarms.put("a4", alarm("a4", 22, "25"));
		// vehicle 23 is not in the vehicle cache
		alarms.put("a5", alarm("a5", 23, "25"));
		// a5 is put last, so its notice for vehicle 23 marks the end. The expected three type-1012
		// notices are a1 for 21 (a2 is a repeat), a4 for 22 (a3 is type 3), and a5 for 23.
		assertTrue(TestCluster.waitFor(60, noticeFor("1012", 23)));
		List<NoticeTaskDB> sent = notices("1012");
		assertEquals(3, sent.size());
		assertEquals("21", sent.get(0).getReceiveVehicles());
		// The receive drivers value comes from the vehicle cache's driver 7.
		assertEquals("7", sent.get(0).getReceiveDrivers());
		assertEquals("**车牌号浙A00021发生油量提醒", sent.get(0).getNoticeTitle());
		// The second notice is a4's, showing that vehicle 22's type-3 alarm a3 produced no
		// type-1012 notice before it.
		assertEquals("描述a4", sent.get(1).getParametersList());
		assertEquals("23", sent.get(2).getReceiveVehicles());
	}

	@Test
	public void consumerHandsEachObjectSentToItsAction() throws Exception {
		// Three different value types check that objects come back as sent, not as text.
		List<Serializable> sent = new ArrayList<Serializable>(Arrays.asList("c1", new Date(5), 42));
		new VmsProducer(ProducerSend.NOTICE_TOPIC).sendMessages(sent);
		assertTrue(TestCluster.waitFor(30, () -> notices.containsAll(sent)));
		int first = notices.indexOf("c1");
		// The three values must sit next to each other in send order, starting at the first "c1".
		// This relies on "c1" being sent by this test only.
		assertEquals(sent, notices.subList(first, first + 3));
	}
}
