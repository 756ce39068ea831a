package com.allevel.vms;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Properties;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.h2.tools.RunScript;
import org.h2.tools.Server;

import com.allevel.vms.util.StartMgrUtil;
import com.tangosol.net.CacheFactory;

/**
 * Test helper: this JVM as a storage member of the loopback cluster, and programs of the project started as
 * they are from the README (class path config:build:lib/*, the work directory property).
 */
public class TestCluster {

	public static final String ROOT = new File("").getAbsolutePath();

	/** this JVM joins the cluster as a store node, with the store nodes' cache configuration */
	public static void startStorage() {
		System.setProperty("tangosol.coherence.cacheconfig", "coherence-cache-config-store.xml");
		System.setProperty("tangosol.coherence.override", "vms_coherence_server_cluster.xml");
		System.setProperty("tangosol.coherence.distributed.localstorage", "true");
		System.setProperty("coherence.log.level", "3");
		CacheFactory.ensureCluster();
		// starts this member's cache service, so that clients find a storage-enabled node
		CacheFactory.getCache("vms-test");
	}

	/** the replacement database of config/db.properties, fresh, with config/schema.sql; stops with this JVM */
	public static Connection startDatabase() throws Exception {
		Path base = Files.createTempDirectory("vmsdb");
		Server.createTcpServer("-tcpPort", "9092", "-ifNotExists", "-baseDir", base.toString()).start();
		Connection c = db();
		RunScript.execute(c, Files.newBufferedReader(new File(ROOT, "config/schema.sql").toPath(), StandardCharsets.UTF_8));
		return c;
	}

	public static Connection db() throws Exception {
		Properties p = StartMgrUtil.getProperties(ROOT + "/config/db.properties");
		return DriverManager.getConnection(p.getProperty("url"), p.getProperty("user"), p.getProperty("password"));
	}

	/**
	 * a work directory of its own: a copy of config/ whose listener.properties takes the given key=value
	 * settings, build/ and lib/ linked
	 */
	public static Path workdir(String... settings) throws IOException {
		Path work = Files.createTempDirectory("vmswork");
		Files.createDirectories(work.resolve("config"));
		try (var files = Files.list(new File(ROOT, "config").toPath())) {
			for (Path f : (Iterable<Path>) files::iterator) {
				if (Files.isRegularFile(f)) {
					Files.copy(f, work.resolve("config").resolve(f.getFileName()), StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
		Properties p = StartMgrUtil.getProperties(work + "/config/listener.properties");
		for (String kv : settings) {
			p.setProperty(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
		}
		StartMgrUtil.storeProperties(p, work + "/config/listener.properties");
		for (String d : new String[] { "build", "lib" }) {
			Files.createSymbolicLink(work.resolve(d), new File(ROOT, d).toPath());
		}
		return work;
	}

	/** the java command of a cache client started from the README: storage disabled, in the work directory */
	public static List<String> java(String workdir, String... args) {
		List<String> cmd = new ArrayList<String>(Arrays.asList("java",
				"-Dcom.allevel.vms.coherence.workdir=" + workdir,
				"-Dtangosol.coherence.cacheconfig=vms_coherence_server_cache.xml",
				"-Dtangosol.coherence.override=vms_coherence_server_cluster.xml",
				"-Dtangosol.coherence.distributed.localstorage=false", "-Dcoherence.log.level=3",
				"-cp", ROOT + "/config:" + ROOT + "/build:" + ROOT + "/lib/*"));
		cmd.addAll(Arrays.asList(args));
		return cmd;
	}

	public static Process start(List<String> cmd, File out) throws IOException {
		ProcessBuilder pb = new ProcessBuilder(cmd).directory(new File(ROOT)).redirectErrorStream(true);
		if (out != null) {
			pb.redirectOutput(out);
		}
		return pb.start();
	}

	/** waits up to seconds for the condition */
	public static boolean waitFor(int seconds, Callable<Boolean> condition) throws Exception {
		long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(seconds);
		while (System.nanoTime() < end) {
			if (Boolean.TRUE.equals(condition.call())) {
				return true;
			}
			Thread.sleep(250);
		}
		return condition.call();
	}
}
