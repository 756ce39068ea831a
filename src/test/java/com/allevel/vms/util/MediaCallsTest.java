/*
 * Exercises VoiceConertUtil's audio conversions and ImgUtil.zoomFile on inputs built in temporary
 * directories: a silent stereo WAV, an empty file, and a blank 400x200 PNG. The resize program's
 * path comes from listener.properties through BaseUtil.configFile, and one test wraps that program
 * in a script that floods its error stream.
 */
package com.allevel.vms.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.junit.Test;

/** the media calls with the programs listener.properties names: ffmpeg through JAVE, the nconvert stand-in */
public class MediaCallsTest {

	@Test
	public void voiceConvertsThroughJaveToMonoMp3AndWav() throws Exception {
		Path dir = Files.createTempDirectory("voice");
		File src = dir.resolve("v.wav").toFile();
		// 8000 Hz, 16-bit, two channels, signed little-endian; 32000 bytes at 4 bytes per frame is
		// 8000 frames, one second of silence.
		AudioFormat stereo = new AudioFormat(8000, 16, 2, true, false);
		AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(new byte[32000]), stereo, 8000),
				AudioFileFormat.Type.WAVE, src);
		VoiceConertUtil.toMp3Old(src.getPath(), dir + "/v_t.mp3");
		VoiceConertUtil.toWavOld(src.getPath(), dir + "/v_t.wav");
		// The MP3 output must begin with an ID3 tag header.
		assertEquals("ID3", new String(Files.readAllBytes(dir.resolve("v_t.mp3")), 0, 3));
		AudioFormat wav = AudioSystem.getAudioFileFormat(dir.resolve("v_t.wav").toFile()).getFormat();
		// The stereo source must come out down-mixed to a single channel.
		assertEquals(1, wav.getChannels());
		assertEquals(16, wav.getSampleSizeInBits());
	}

	@Test
	public void voiceThatFfmpegCannotReadIsReported() throws Exception {
		Path dir = Files.createTempDirectory("voice");
		// An empty file is not audio, so the non-Old conversions must report it as an IOException.
		String src = Files.writeString(dir.resolve("v.wav"), "").toString();
		assertThrows(IOException.class, () -> VoiceConertUtil.toMp3(src, dir + "/v_t.mp3"));
		assertThrows(IOException.class, () -> VoiceConertUtil.toWav(src, dir + "/v_t.wav"));
	}

	/**
	 * If zoomFile did not consume the child's error output, the child could stall on a full pipe,
	 * and the 60 s timeout turns that stall into a failure.
	 */
	@Test(timeout = 60000)
	public void zoomFileEndsWhenTheProgramWritesMuchToItsErrorStream() throws Exception {
		Path dir = Files.createTempDirectory("img");
		String in = dir + "/p.png";
		ImageIO.write(new BufferedImage(400, 200, BufferedImage.TYPE_INT_RGB), "png", new File(in));
		// the configured program, with 200 kB of warnings before it
		Path zoom = Files.writeString(dir.resolve("zoom"), "#!/bin/sh\nhead -c 200000 /dev/zero | tr '\\0' w >&2\nexec "
				+ new File(BaseUtil.configFile("listener.properties").getProperty("sZoomName")).getAbsolutePath() + " \"$@\"\n");
		zoom.toFile().setExecutable(true);
		assertTrue(ImgUtil.zoomFile(zoom.toString(), "jpg", in, dir + "/p_m.jpg", 80, 60));
	}

	@Test
	public void zoomFileResizesToFitThroughTheConfiguredProgram() throws Exception {
		Path dir = Files.createTempDirectory("img");
		String in = dir + "/p.png";
		ImageIO.write(new BufferedImage(400, 200, BufferedImage.TYPE_INT_RGB), "png", new File(in));
		String zoom = BaseUtil.configFile("listener.properties").getProperty("sZoomName");
		assertTrue(ImgUtil.zoomFile(zoom, "jpg", in, dir + "/p_m.jpg", 80, 60));
		BufferedImage m = ImageIO.read(new File(dir + "/p_m.jpg"));
		// Fitting 400x200 into an 80x60 box keeps the aspect ratio: the scale is min(80/400,
		// 60/200) = 0.2, which gives 80x40.
		assertEquals("80x40", m.getWidth() + "x" + m.getHeight());
		// the gif form of the command
		assertTrue(ImgUtil.zoomFile(zoom, "gif", in, dir + "/p_s.gif", 60, 60));
		BufferedImage s = ImageIO.read(new File(dir + "/p_s.gif"));
		// Here min(60/400, 60/200) = 0.15, which gives 60x30.
		assertEquals("60x30", s.getWidth() + "x" + s.getHeight());
	}
}
