/*
 * Runs the launcher and the tools as child processes against the storage started here.
 * VmsCoherenceServer starts store0, store1 and proxy0 and records each as "pid,status" in
 * tmp/status.tmp, while VmsStartServer keeps its status in a per-node file. VmsStringTool and
 * VmsCacheConsole print stored values. The nodes outlive the launcher, so their pids are collected
 * and destroyed after the class.
 */
package com.allevel.vms.coherence.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.allevel.vms.TestCluster;
import com.allevel.vms.util.StartMgrUtil;
import com.tangosol.net.CacheFactory;
import com.tangosol.net.NamedCache;

public class VmsCoherenceServerTest {

	private static Path work;
	/**
	 * Pids of started nodes, which are destroyed forcibly after the class if still alive.
	 */
	private static final List<Long> pids = new ArrayList<Long>();

	@BeforeClass
	public static void workdir() throws Exception {
		work = TestCluster.workdir();
		TestCluster.startStorage();
	}

	@AfterClass
	public static void stop() {
		for (Long pid : pids) {
			ProcessHandle.of(pid).ifPresent(ProcessHandle::destroyForcibly);
		}
		CacheFactory.shutdown();
	}

	private static Properties launch() throws Exception {
		Process p = TestCluster.start(TestCluster.java(work.toString(), VmsCoherenceServer.class.getName()), null);
		// The launcher's output is copied until it closes it, so the child cannot block on a full
		// pipe, and then it must exit within 60.
		p.getInputStream().transferTo(System.out);
		assertTrue(p.waitFor(60, TimeUnit.SECONDS));
		return StartMgrUtil.getProperties(work + "/tmp/status.tmp");
	}

	@Test
	public void launcherStartsStoresAndProxyOnceAndAClientJoins() throws Exception {
		Properties status = launch();
		for (String node : new String[] { "store0", "store1", "proxy0" }) {
			String[] st = status.getProperty(node).split(",");
			// Status "2" marks a running node; startServerRecordsStopped expects "3" once a node
			// has stopped.
			assertEquals(node, "2", st[1]);
			pids.add(Long.valueOf(st[0]));
			assertTrue(node, ProcessHandle.of(Long.valueOf(st[0])).get().isAlive());
		}
		// this member and the three nodes
		assertTrue(TestCluster.waitFor(90, () -> CacheFactory.getCluster().getMemberSet().size() >= 4));
		assertTrue(TestCluster.waitFor(60, () -> {
			// The proxy is ready when port 9099 accepts a connection.
			try (Socket s = new Socket("127.0.0.1", 9099)) {
				return true;
			} catch (Exception e) {
				return false;
			}
		}));
		NamedCache cache = CacheFactory.getCache("launcher-test");
		cache.put("k", "v");
		assertEquals("v", cache.get("k"));

		// a node recorded as running is left alone
		Properties again = launch();
		// A second launch leaves the status file unchanged and the member count at exactly 4, so
		// no new nodes were started.
		assertEquals(status, again);
		assertEquals(4, CacheFactory.getCluster().getMemberSet().size());
	}

	@Test
	public void startServerRecordsStopped() throws Exception {
		Files.createDirectories(work.resolve("tmp"));
		// The node file is made first with status 2, so the test sees it change.
		Files.writeString(work.resolve("tmp/node9"), "pid=1\nstatus=2\n");
		List<String> cmd = TestCluster.java(work.toString(), VmsStartServer.class.getName(), "node9");
		// The arguments at index 2 and 4 of the built command are replaced so that the node uses
		// the store cache config and local storage.
		cmd.set(2, "-Dtangosol.coherence.cacheconfig=coherence-cache-config-store.xml");
		cmd.set(4, "-Dtangosol.coherence.distributed.localstorage=true");
		int before = CacheFactory.getCluster().getMemberSet().size();
		Process p = TestCluster.start(cmd, null);
		pids.add(p.pid());
		assertTrue(TestCluster.waitFor(90, () -> CacheFactory.getCluster().getMemberSet().size() > before));
		// A normal destroy, not a forcible one, lets the node update its file to status 3 before
		// it exits.
		p.destroy();
		assertTrue(p.waitFor(60, TimeUnit.SECONDS));
		assertEquals("3", StartMgrUtil.getProperties(work + "/tmp/node9").getProperty("status"));
	}

	@Test
	public void stringToolAndConsolePrintStoredValues() throws Exception {
		CacheFactory.getCache("tool-test").put("key1", "value-one");
		Process tool = TestCluster.start(TestCluster.java(work.toString(), VmsStringTool.class.getName(), "tool-test"), null);
		// Closing stdin after the two lines ends the tool's input; the missing key prints "null".
		tool.getOutputStream().write("key1\nnokey\n".getBytes());
		tool.getOutputStream().close();
		String printed = new String(tool.getInputStream().readAllBytes());
		assertTrue(printed, printed.contains("value-one"));
		assertTrue(printed, printed.contains("null"));

		// the console reads what stands in its input at once: one command at a time
		File out = File.createTempFile("console", ".log");
		Process console = TestCluster.start(TestCluster.java(work.toString(), VmsCacheConsole.class.getName()), out);
		int prompts = 0;
		for (String command : new String[] { "cache tool-test", "get key1", "bye" }) {
			final int seen = prompts;
			// Each command is written only after one more "Map (" prompt has appeared than before,
			// so the console never finds two commands waiting at once.
			assertTrue(TestCluster.waitFor(60, () -> Files.readString(out.toPath()).split("Map \\(", -1).length - 1 > seen));
			prompts = Files.readString(out.toPath()).split("Map \\(", -1).length - 1;
			console.getOutputStream().write((command + "\n").getBytes());
			console.getOutputStream().flush();
		}
		assertTrue(console.waitFor(60, TimeUnit.SECONDS));
		String cout = Files.readString(out.toPath());
		assertTrue(cout, cout.contains("Map (tool-test): value-one"));
	}
}
