/*
 * Tests the listener that handles terminal command answers. This JVM holds the database and the
 * cache storage, and a StartListener process runs listener 5 with a temporary directory as its
 * file store. Each test inserts an N_INSTRBACK row for a user, puts a response with the same id
 * into the result cache, and waits for the JSON pushed under that user's code. It then checks the
 * updated row, the extra record tables and the files moved into the store. The seed rows supply
 * the names of vehicle 7, user u1, org 01 and SIM 3 for the pushed fields.
 */
package com.allevel.vms.coherence.listener;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.imageio.ImageIO;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.allevel.vms.TestCluster;
import com.allevel.vms.coherence.entity.DTerminalCommandResponse;
import com.allevel.vms.coherence.util.CoherenceConstant;
import com.tangosol.net.CacheFactory;
import com.tangosol.net.NamedCache;

/** listener 5 (InstructListener808) in a StartListener process of its own; this JVM the storage member */
public class InstructListener808Test {

	private static Connection db;
	private static Path work, hbase;
	private static Process listener;
	private static NamedCache results, push;
	/**
	 * Today in yyyy/MM/dd form, the folder below voice/ and images/ where stored files are
	 * expected, formatted once when the class loads.
	 */
	private static final String day = new SimpleDateFormat("yyyy/MM/dd").format(new Date());

	@BeforeClass
	public static void start() throws Exception {
		db = TestCluster.startDatabase();
		TestCluster.startStorage();
		results = CacheFactory.getCache(CoherenceConstant.INSTRUCTION_RESULT_CACHE);
		push = CacheFactory.getCache("vms_wy_cahce_command");
		hbase = Files.createTempDirectory("hbase");
		work = TestCluster.workdir("listener=5", "hbase_dir=" + hbase);
		// The source files that the responses point to are written to in/ under the work
		// directory.
		Files.createDirectories(work.resolve("in"));
		// The V_VEHICLE_ROLL_CALL row (1, 9) ties roll call 1 to instruction type 9, named
		// tachograph, which the first test expects as commandType.
		db.createStatement().execute("insert into N_INSTRUCT_TYPE values (9, 'tachograph', '100', 1, 0);"
				+ "insert into V_VEHICLE_ROLL_CALL values (1, 9);"
				+ "insert into T_VEHICLEINFO (VEHICLE_ID, ORG_CODE, ID_NUMBER) values (7, '01', 'A12345');"
				+ "insert into P_USER (USER_ID, USER_CODE, USER_NAME) values (1, 'u1', 'Tom');"
				+ "insert into P_DEPARTMENT (ORG_ID, ORG_CODE, ORG_NAME) values (1, '01', 'Fleet');"
				+ "insert into T_SIMINFO values (3, '13900001111');");
		listener = TestCluster.start(TestCluster.java(work.toString(), StartListener.class.getName()),
				work.resolve("listener.log").toFile());
		assertTrue(TestCluster.waitFor(120, () -> Files.exists(work.resolve("tmp/listener.pid"))));
	}

	@AfterClass
	public static void stop() {
		listener.destroyForcibly();
		CacheFactory.shutdown();
	}

	/** an n_instrback row of user, a response to it put into the result cache; returns the pushed JSON */
	private static String answer(int backId, String user, String oldContent, int cmd, String content) throws Exception {
		// Roll call 1 and result 0: a successful answer of the tachograph type.
		return answer(backId, 1, 0, user, oldContent, cmd, content);
	}

	/** the same for a roll call of another instruction type, answered with result */
	private static String answer(int backId, int rollCall, int result, String user, String oldContent, int cmd,
			String content) throws Exception {
		// The last column is the old content, passed as SQL text: a quoted string or null.
		db.createStatement().execute("insert into N_INSTRBACK values (" + backId + ", " + rollCall + ", 7, 3, '01', '"
				+ user + "', 1, timestamp '2024-01-02 10:00:00', null, " + oldContent + ")");
		DTerminalCommandResponse r = new DTerminalCommandResponse();
		r.setSeqID(backId);
		r.setCmdID(cmd);
		r.setResult(result);
		r.setContent(content);
		// Keyed by back id, the same number as the sequence id and the row's BACK_ID.
		results.put(backId, r);
		// Any push under the user's key ends the wait, and each test uses its own user, so an
		// earlier push is not taken for this one.
		assertTrue(TestCluster.waitFor(60, () -> push.get(user) != null));
		return (String) push.get(user);
	}

	private static ResultSet row(String sql) throws Exception {
		ResultSet rs = db.createStatement().executeQuery(sql);
		assertTrue(sql, rs.next());
		return rs;
	}

	@Test
	public void tachographAnswerUpdatesItsRowAddsRecordsAndIsPushedToItsUser() throws Exception {
		// Records are separated by '--', and each record splits at '#' into a time and a text;
		// with old content 'sent', the row's new content is 'sent;' followed by the answer.
		String json = answer(101, "u1", "'sent'", 0x64, "2024-01-02 10:30#speed 60--2024-01-02 10:31#speed 62");
		assertTrue(json, json.startsWith("{datatype:\"command\",data:{") && json.endsWith("}}"));
		for (String part : new String[] { "\"backId\":101", "\"backStatus\":\"0\"", "\"userCode\":\"u1\"",
				"\"plate\":\"A12345\"", "\"userName\":\"Tom\"", "\"orgName\":\"Fleet\"", "\"simId\":\"13900001111\"",
				"\"commandType\":\"tachograph\"", "\"content\":\"sent;2024-01-02 10:30#speed 60--2024-01-02 10:31#speed 62\"" }) {
			assertTrue(json, json.contains(part));
		}
		ResultSet back = row("select CONTENT, BACK_STATUS from N_INSTRBACK where BACK_ID = 101");
		assertEquals("sent;2024-01-02 10:30#speed 60--2024-01-02 10:31#speed 62", back.getString(1));
		assertEquals(0, back.getInt(2));
		ResultSet rec = db.createStatement().executeQuery(
				"select GATHER_DATE, CONTENT from N_TACHOGRAPHS_RECORD where BACK_ID = 101 order by GATHER_DATE");
		assertTrue(rec.next());
		// Each record becomes one N_TACHOGRAPHS_RECORD row, whose GATHER_DATE is the parsed time
		// with zero seconds.
		assertEquals(Timestamp.valueOf("2024-01-02 10:30:00"), rec.getTimestamp(1));
		assertEquals("speed 60", rec.getString(2));
		assertTrue(rec.next());
		assertEquals("speed 62", rec.getString(2));
		assertFalse(rec.next());
	}

	@Test
	public void voiceIsConvertedAndAllThreeStored() throws Exception {
		File src = work.resolve("in/v1.wav").toFile();
		// 8000 Hz, 16-bit, mono, signed little-endian: 16000 zero bytes make 8000 two-byte frames,
		// one second of silence.
		AudioFormat fmt = new AudioFormat(8000, 16, 1, true, false);
		AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(new byte[16000]), fmt, 8000),
				AudioFileFormat.Type.WAVE, src);
		byte[] original = Files.readAllBytes(src.toPath());
		String json = answer(102, "u2", "null", 0x75, src.getPath());
		// The pushed and stored content is the day path plus the file's base name, not the source
		// path.
		assertTrue(json, json.contains("\"content\":\"/" + day + "//v1\""));
		assertEquals("/" + day + "//v1", row("select CONTENT from N_INSTRBACK where BACK_ID = 102").getString(1));
		Path dir = hbase.resolve("voice/" + day);
		// The original WAV is stored unchanged, beside an MP3, checked by its ID3 header, and a
		// converted WAV, both named with a _t suffix.
		assertArrayEquals(original, Files.readAllBytes(dir.resolve("v1.wav")));
		assertEquals("ID3", new String(Files.readAllBytes(dir.resolve("v1_t.mp3")), 0, 3));
		assertEquals(AudioFileFormat.Type.WAVE, AudioSystem.getAudioFileFormat(dir.resolve("v1_t.wav").toFile()).getType());
		// None of the three files may remain in in/ afterwards.
		assertFalse(src.exists() || new File(work + "/in/v1_t.mp3").exists() || new File(work + "/in/v1_t.wav").exists());
	}

	@Test
	public void voiceFileWhoseStoreFailsStaysInPlace() throws Exception {
		File src = work.resolve("in/v2.wav").toFile();
		AudioFormat fmt = new AudioFormat(8000, 16, 1, true, false);
		AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(new byte[16000]), fmt, 8000),
				AudioFileFormat.Type.WAVE, src);
		// the store refuses the mp3: a folder stands under its key
		Files.createDirectories(hbase.resolve("voice/" + day + "/v2_t.mp3"));
		// Only the push is awaited; the MP3 that could not be stored must still be in in/.
		answer(104, "u4", "null", 0x75, src.getPath());
		assertEquals("ID3", new String(Files.readAllBytes(work.resolve("in/v2_t.mp3")), 0, 3));
	}

	@Test
	public void answerTextWithQuotesIsPushedAsValidJson() throws Exception {
		// type 10 sets terminal parameters (IF_TER_PAR_FLAG 1): an answer that failed is pushed as a string
		db.createStatement().execute("insert into N_INSTRUCT_TYPE values (10, 'params', '104', 1, 1);"
				+ "insert into V_VEHICLE_ROLL_CALL values (2, 10);");
		// Roll call 2 maps to type 10, answered with result 1.
		String json = answer(105, 2, 1, "u5", "null", 0x41, "speed \"80\" \\ set");
		assertTrue(json, json.contains("\"content\":\"speed \\\"80\\\" \\\\ set\""));
		// A plain answer of the tachograph type must escape its quotes as well.
		json = answer(106, "u6", "null", 0x41, "driver \"Li\"");
		assertTrue(json, json.contains("\"content\":\"driver \\\"Li\\\"\""));
	}

	@Test
	public void pictureIsStoredAndItsUrlsAndSizesRecorded() throws Exception {
		File src = work.resolve("in/p1.jpg").toFile();
		// A 64 by 48 image; the recorded sizes are 0 by 0 for the original, 160 by 120 for the _S
		// version and 320 by 240 for the _M version.
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", src);
		byte[] original = Files.readAllBytes(src.toPath());
		String json = answer(103, "u3", "null", 0x72, src.getPath());
		assertTrue(json, json.contains("\"content\":\"/" + day + "//p1.jpg\""));
		assertArrayEquals(original, Files.readAllBytes(hbase.resolve("images/" + day + "/p1.jpg")));
		assertFalse(src.exists());
		ResultSet img = row("select PHOTO_URL, PHOTO_WIDTH, PHOTO_HEIGHT, PHOTO_URL_S, PHOTO_WIDTH_S, PHOTO_HEIGHT_S,"
				+ " PHOTO_URL_M, PHOTO_WIDTH_M, PHOTO_HEIGHT_M from N_INSTRBACK_IMG where BACK_ID = 103");
		String url = "/images/" + day + "//p1";
		StringBuilder got = new StringBuilder();
		for (int i = 1; i <= 9; i++) {
			// Columns 1, 4 and 7 are URLs, read as strings; the others are sizes, read as ints.
			got.append(i % 3 == 1 ? img.getString(i) : img.getInt(i)).append('|');
		}
		assertEquals(url + ".jpg|0|0|" + url + "_S.jpg|160|120|" + url + "_M.jpg|320|240|", got.toString());
	}
}
