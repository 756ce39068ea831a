// Stand-in for JAVE (it.sauronsoftware.jave, not served by any registry): encodes a file by running
// the ffmpeg executable given by the locator with the given attributes.
package it.sauronsoftware.jave;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Encoder {

	private final FFMPEGLocator locator;

	public Encoder(FFMPEGLocator locator) {
		this.locator = locator;
	}

	public void encode(File source, File target, EncodingAttributes attributes) throws EncoderException {
		List<String> cmd = new ArrayList<String>();
		cmd.add(locator.getFFMPEGExecutablePath());
		cmd.add("-i");
		cmd.add(source.getAbsolutePath());
		AudioAttributes audio = attributes.getAudioAttributes();
		// With no audio attributes, this stub passes no audio option and ffmpeg keeps the audio.
		// JAVE instead adds -an and drops the audio.
		if (audio != null) {
			if (audio.getCodec() != null) {
				cmd.add("-acodec");
				cmd.add(audio.getCodec());
			}
			if (audio.getBitRate() != null) {
				cmd.add("-ab");
				cmd.add(String.valueOf(audio.getBitRate()));
			}
			if (audio.getChannels() != null) {
				cmd.add("-ac");
				cmd.add(String.valueOf(audio.getChannels()));
			}
			if (audio.getVolume() != null) {
				cmd.add("-af");
				// Volume becomes a factor of ffmpeg's volume filter: 512 gives volume=2.0. JAVE
				// passes the integer with -vol.
				cmd.add("volume=" + (audio.getVolume() / 256.0));
			}
		}
		if (attributes.getFormat() != null) {
			cmd.add("-f");
			cmd.add(attributes.getFormat());
		}
		cmd.add("-y");
		cmd.add(target.getAbsolutePath());
		try {
			Process p = new ProcessBuilder(cmd).redirectErrorStream(true)
					.redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
			int code = p.waitFor();
			if (code != 0) {
				throw new EncoderException("ffmpeg exited with " + code + ": " + cmd);
			}
		} catch (IOException e) {
			throw new EncoderException(e);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new EncoderException(e);
		}
	}
}
