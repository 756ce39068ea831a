// Stand-in for JAVE (it.sauronsoftware.jave, not served by any registry): audio settings of an
// encoding; a null value leaves the ffmpeg default.
package it.sauronsoftware.jave;

public class AudioAttributes {

	private String codec;
	private Integer bitRate;
	private Integer channels;
	/** 256 is the unchanged volume */
	private Integer volume;

	public String getCodec() {
		return codec;
	}

	public void setCodec(String codec) {
		this.codec = codec;
	}

	public Integer getBitRate() {
		return bitRate;
	}

	public void setBitRate(Integer bitRate) {
		this.bitRate = bitRate;
	}

	public Integer getChannels() {
		return channels;
	}

	public void setChannels(Integer channels) {
		this.channels = channels;
	}

	public Integer getVolume() {
		return volume;
	}

	public void setVolume(Integer volume) {
		this.volume = volume;
	}
}
