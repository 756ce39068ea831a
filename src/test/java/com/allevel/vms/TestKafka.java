/*
 * Starts ZooKeeper and one Kafka broker inside the test JVM, from the project's
 * config/zookeeper.properties and config/server.properties. Their data directories are redirected
 * into a new temp folder so each run starts empty. ZooKeeper runs on its own daemon thread, and
 * the broker is started right after that thread is launched.
 */
package com.allevel.vms;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.zookeeper.server.ServerConfig;
import org.apache.zookeeper.server.ZooKeeperServerMain;
import org.apache.zookeeper.server.quorum.QuorumPeerConfig;

import com.allevel.vms.util.StartMgrUtil;

import kafka.server.KafkaConfig;
import kafka.server.KafkaServerStartable;

/**
 * Test helper: ZooKeeper and the Kafka broker of config/zookeeper.properties and config/server.properties in this
 * JVM, their data in a fresh folder; they stop with this JVM
 */
public class TestKafka {

	public static void start() throws Exception {
		// Lowers these loggers to WARN so broker and ZooKeeper start-up output does not flood the
		// test log.
		for (String name : new String[] { "kafka", "org.apache.zookeeper", "org.I0Itec" }) {
			Logger.getLogger(name).setLevel(Level.WARN);
		}
		Path data = Files.createTempDirectory("vmskafka");
		Properties zk = StartMgrUtil.getProperties(TestCluster.ROOT + "/config/zookeeper.properties");
		// Overrides the configured data directory, so state from an earlier run is never reused.
		zk.setProperty("dataDir", data.resolve("zookeeper").toString());
		QuorumPeerConfig peer = new QuorumPeerConfig();
		// ZooKeeper's parser reads the properties into a quorum config, and readFrom then turns
		// that into the standalone ServerConfig used by runFromConfig.
		peer.parseProperties(zk);
		ServerConfig config = new ServerConfig();
		config.readFrom(peer);
		// runFromConfig blocks while the server runs, so it needs its own thread; an exception
		// there is only printed and does not fail start.
		Thread zookeeper = new Thread(() -> {
			try {
				new ZooKeeperServerMain().runFromConfig(config);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}, "zookeeper");
		// A daemon thread does not keep the JVM alive, so ZooKeeper stops when the tests end.
		zookeeper.setDaemon(true);
		zookeeper.start();
		Properties broker = StartMgrUtil.getProperties(TestCluster.ROOT + "/config/server.properties");
		// Same reason as dataDir: the broker's logs go into the fresh folder instead of the
		// configured path.
		broker.setProperty("log.dirs", data.resolve("kafka-logs").toString());
		new KafkaServerStartable(new KafkaConfig(broker)).startup();
	}
}
