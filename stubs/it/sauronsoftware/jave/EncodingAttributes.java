// Stand-in for JAVE (it.sauronsoftware.jave, not served by any registry): output format and audio
// settings of an encoding.
package it.sauronsoftware.jave;

public class EncodingAttributes {

	private String format;
	private AudioAttributes audioAttributes;

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public AudioAttributes getAudioAttributes() {
		return audioAttributes;
	}

	public void setAudioAttributes(AudioAttributes audioAttributes) {
		this.audioAttributes = audioAttributes;
	}
}
