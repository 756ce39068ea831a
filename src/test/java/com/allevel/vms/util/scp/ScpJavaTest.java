/*
 * Tests ScpJava.copyFile against an SSH server with SFTP that the test starts in its own JVM. The
 * server's file system is rooted at a temporary folder, and it accepts only the user and password
 * from ssh.properties. The first test places a remote file and points user.home at a temporary
 * home whose known_hosts trusts the server's generated host key. It then checks that the file
 * arrives under basedir/images/<today as yyyy/MM/dd>, keeps its content and is gone from the
 * remote side. The second test expects null when no server is running.
 */
package com.allevel.vms.util.scp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.PublicKey;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Properties;

import org.apache.sshd.common.config.keys.PublicKeyEntry;
import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;
import org.junit.Test;

import com.allevel.vms.util.BaseUtil;
import com.allevel.vms.util.FileTypeEnum;

/** ScpJava against an SFTP server in this JVM on the port of config/ssh.properties */
public class ScpJavaTest {

	@Test
	public void copyFilePullsTheRemoteFileIntoTheDatedFolderOfItsType() throws Exception {
		Properties ssh = BaseUtil.configFile("ssh.properties");
		int port = Integer.parseInt(ssh.getProperty("port"));
		Path remote = Files.createTempDirectory("sftp");
		Files.createDirectories(remote.resolve("in"));
		Files.writeString(remote.resolve("in/s1.jpg"), "picture");
		SimpleGeneratorHostKeyProvider keys = new SimpleGeneratorHostKeyProvider();
		SshServer sshd = SshServer.setUpDefaultServer();
		sshd.setHost(ssh.getProperty("host"));
		sshd.setPort(port);
		sshd.setKeyPairProvider(keys);
		sshd.setPasswordAuthenticator((u, p, s) -> u.equals(ssh.getProperty("user")) && p.equals(ssh.getProperty("password")));
		sshd.setSubsystemFactories(Collections.singletonList(new SftpSubsystemFactory()));
		// Roots the SFTP view at the temporary folder, so the client's path /in/s1.jpg resolves to
		// remote/in/s1.jpg.
		sshd.setFileSystemFactory(new VirtualFileSystemFactory(remote));
		sshd.start();
		// the client checks the host key in ~/.ssh/known_hosts: a home of its own that knows the server
		Path home = Files.createTempDirectory("home");
		Files.createDirectories(home.resolve(".ssh"));
		// The provider keeps the pair it generated, so this is the same key the running server
		// presents.
		PublicKey key = keys.loadKeys(null).iterator().next().getPublic();
		Files.writeString(home.resolve(".ssh/known_hosts"),
				"[" + ssh.getProperty("host") + "]:" + port + " " + PublicKeyEntry.toString(key) + "\n");
		System.setProperty("user.home", home.toString());
		try {
			String got = new ScpJava().copyFile("/in/s1.jpg", FileTypeEnum.JPG);
			String base = BaseUtil.configFile("listener.properties").getProperty("basedir");
			// Today's date as three nested folders (year, month, day), the layout copyFile is
			// expected to use under images.
			String day = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
			assertEquals(new File(base, "images/" + day + "/s1.jpg"), new File(got));
			assertEquals("picture", Files.readString(new File(got).toPath()));
			// copyFile must move the file, not just copy it.
			assertFalse(Files.exists(remote.resolve("in/s1.jpg")));
			Files.delete(new File(got).toPath());
		} finally {
			// Stopped in finally so the port is freed even when an assertion fails.
			sshd.stop();
		}
	}

	@Test
	public void copyFileFromAHostThatIsNotUpIsNull() throws Exception {
		// no server on the port of config/ssh.properties
		assertNull(new ScpJava().copyFile("/in/s2.jpg", FileTypeEnum.JPG));
	}
}
