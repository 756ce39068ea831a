/*
 * Runs operations tools in child JVMs from a prepared work directory and checks what they change.
 * DeployApp pushes a public key over SSH to an in-process Apache SSHD server, UpdateCmdAndFuncFlag
 * sets instruction flags from a mapping file, LoadFileToHDFS stores and reads back bytes, and the
 * log4j "vmsdb" logger writes rows to LOG_INFO. The database is started once for the class, before
 * log4j is configured.
 */
package com.allevel.vms.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermissions;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;
import org.apache.sshd.common.config.keys.PublicKeyEntry;
import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.server.Environment;
import org.apache.sshd.server.ExitCallback;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.channel.ChannelSession;
import org.apache.sshd.server.command.Command;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;
import org.junit.BeforeClass;
import org.junit.Test;

import com.allevel.vms.TestCluster;

public class OperationsToolsTest {

	private static Connection db;

	@BeforeClass
	public static void database() throws Exception {
		// before log4j starts: the vmsdb appender opens its pool when configured
		db = TestCluster.startDatabase();
	}

	/** the README command of main, run from the work directory with these JVM options; its output */
	private static String run(Path work, Class<?> main, String... options) throws Exception {
		File out = File.createTempFile("tool", ".log");
		List<String> cmd = TestCluster.java(work.toString(), main.getName());
		cmd.addAll(1, Arrays.asList(options));
		Process p = new ProcessBuilder(cmd).directory(work.toFile())
				.redirectErrorStream(true).redirectOutput(out).start();
		assertTrue(p.waitFor(120, TimeUnit.SECONDS));
		return Files.readString(out.toPath());
	}

	@Test
	public void deployPutsTheKeyOnEveryHostThatTakesTheLogin() throws Exception {
		Path work = TestCluster.workdir();
		Path home = Files.createTempDirectory("sshhome");
		Path key = Files.writeString(work.resolve("id_rsa.pub"), "ssh-rsa AAAAB3NzaC1yc2EAAAADAQABAAABAQC7 vms@test\n");
		Properties cfg = StartMgrUtil.getProperties(work + "/config/deploy.properties");
		// 127.0.0.2 refuses its password, 127.0.0.3 is not in known_hosts; the host after them still gets the key
		cfg.setProperty("ip_after", "2,3,1");
		cfg.setProperty("p_2", "wrong");
		cfg.setProperty("src_file", key.toString());
		StartMgrUtil.storeProperties(cfg, work + "/config/deploy.properties");

		SimpleGeneratorHostKeyProvider keys = new SimpleGeneratorHostKeyProvider();
		SshServer sshd = SshServer.setUpDefaultServer();
		sshd.setPort(22);
		sshd.setKeyPairProvider(keys);
		// Only the configured user with default_password gets in, so host 2, whose password p_2 is
		// set to "wrong", is refused.
		sshd.setPasswordAuthenticator((user, password, session) -> user.equals(cfg.getProperty("user"))
				&& password.equals(cfg.getProperty("default_password")));
		// SFTP and file access are rooted at the temp home, where the authorized_keys checks below
		// look.
		sshd.setFileSystemFactory(new VirtualFileSystemFactory(home));
		sshd.setSubsystemFactories(List.of(new SftpSubsystemFactory()));
		// exec: sh in the user's home, run to its end as a real sshd's child does
		sshd.setCommandFactory((channel, command) -> new Command() {
			private ExitCallback exit;

			public void setExitCallback(ExitCallback callback) {
				exit = callback;
			}

			public void setInputStream(InputStream in) {
			}

			public void setOutputStream(OutputStream out) {
			}

			public void setErrorStream(OutputStream err) {
			}

			public void start(ChannelSession ch, Environment env) throws IOException {
				ProcessBuilder sh = new ProcessBuilder("sh", "-c", command);
				sh.environment().put("HOME", home.toString());
				try {
					exit.onExit(sh.start().waitFor());
				} catch (InterruptedException e) {
					throw new IOException(e);
				}
			}

			public void destroy(ChannelSession ch) {
			}
		});
		sshd.start();
		// the deploying user's ~/.ssh/known_hosts: a home of its own that knows 127.0.0.1 and 127.0.0.2
		Path client = Files.createDirectories(Files.createTempDirectory("userhome").resolve(".ssh"));
		Files.writeString(client.resolve("known_hosts"),
				"127.0.0.1,127.0.0.2 " + PublicKeyEntry.toString(keys.loadKeys(null).iterator().next().getPublic()) + "\n");
		try {
			// user.home is moved to the temp home so that DeployApp reads the known_hosts written
			// above.
			String log = run(work, DeployApp.class, "-Duser.home=" + client.getParent());
			// Each failing host must show up as a WARN line from DeployApp ending in its address.
			assertTrue(log, log.matches("(?s).*WARN [^\n]*DeployApp - \\S*127\\.0\\.0\\.2\n.*"));
			assertTrue(log, log.matches("(?s).*WARN [^\n]*DeployApp - \\S*127\\.0\\.0\\.3\n.*"));
			// The key must appear exactly once: the file equals the key, written by host 1 alone.
			assertEquals(log, Files.readString(key), Files.readString(home.resolve(".ssh/authorized_keys")));
			// Permissions 700 on .ssh and 600 on authorized_keys.
			assertEquals("rwx------", PosixFilePermissions.toString(Files.getPosixFilePermissions(home.resolve(".ssh"))));
			assertEquals("rw-------", PosixFilePermissions.toString(Files.getPosixFilePermissions(home.resolve(".ssh/authorized_keys"))));
		} finally {
			sshd.stop();
		}
	}

	@Test
	public void flagsOfTheMappingFileGoToTheirCommands() throws Exception {
		// Both 8103 and 8201 start at flag 0; 8300 starts at 5 and has no line in the mapping
		// file.
		db.createStatement().execute("insert into N_INSTRUCT_TYPE (INSTRUCT_TYPE_ID, CMD_CODE, INST_FLAG) values (1, '8103', 0), (2, '8201', 0), (3, '8300', 5)");
		Path work = TestCluster.workdir();
		// its path C:\test/codemapping.config, relative here: the folder "C:\test" in the working directory
		Files.writeString(Files.createDirectories(work.resolve("C:\\test")).resolve("codemapping.config"), "8103\t7\n8201\t9\n");
		String log = run(work, UpdateCmdAndFuncFlag.class);
		ResultSet rs = db.createStatement().executeQuery("select INST_FLAG from N_INSTRUCT_TYPE order by INSTRUCT_TYPE_ID");
		// The mapped codes get 7 and 9, while 8300 keeps its 5.
		for (int flag : new int[] { 7, 9, 5 }) {
			assertTrue(rs.next());
			assertEquals(log, flag, rs.getInt(1));
		}
	}

	@Test
	public void hdfsFilesComeBack() throws Exception {
		byte[] bytes = new byte[5000];
		new Random().nextBytes(bytes);
		assertEquals("/test/a.bin", LoadFileToHDFS.loadHDFS("/test/a.bin", bytes));
		assertArrayEquals(bytes, LoadFileToHDFS.readHDFS("/test/a.bin"));
		// A path never written gives an empty array rather than an error.
		assertEquals(0, LoadFileToHDFS.readHDFS("/test/none.bin").length);

		// its main uploads its fixed file C:\test/200834188_1.JPEG, relative to the working directory here
		Path work = TestCluster.workdir();
		new Random().nextBytes(bytes);
		Files.write(Files.createDirectories(work.resolve("C:\\test")).resolve("200834188_1.JPEG"), bytes);
		String log = run(work, LoadFileToHDFS.class);
		// main ignores its arguments and stores the file under a fixed dated path, which is read
		// back here.
		assertArrayEquals(log, bytes, LoadFileToHDFS.readHDFS("/images/2014/12/13/200834188_1.JPEG"));
	}

	@Test
	public void vmsdbLoggerWritesLogRows() throws Exception {
		Logger.getLogger("vmsdb").warn("cache reloaded");
		// Queried right after warn returns, so the row must already be written by then.
		ResultSet rs = db.createStatement().executeQuery("select LOGGER, LOG_LEVEL, MESSAGE, LOG_DATE from LOG_INFO");
		assertTrue(rs.next());
		assertEquals("vmsdb", rs.getString(1));
		assertEquals("WARN", rs.getString(2));
		assertEquals("cache reloaded", rs.getString(3));
		// LOG_DATE must fall within a minute of now.
		assertTrue(System.currentTimeMillis() - rs.getTimestamp(4).getTime() < 60000);
	}
}
