/*
 * Converts audio files with ffmpeg, found through one VmsFFMPEGLocator built from the ffmpeg
 * setting in listener.properties. toMp3 and toWav run the ffmpeg command line directly and wait
 * for it to finish, while toMp3Old and toWavOld go through the JAVE Encoder with fixed audio
 * attributes. All methods are static and share that one locator.
 */
package com.allevel.vms.util;

import it.sauronsoftware.jave.AudioAttributes;
import it.sauronsoftware.jave.Encoder;
import it.sauronsoftware.jave.EncoderException;
import it.sauronsoftware.jave.EncodingAttributes;

import java.io.File;
import java.io.IOException;

import org.apache.log4j.Logger;

/**
 * 音频转换工具类
 */
public class VoiceConertUtil {
    private static final Logger logger = Logger.getLogger(VoiceConertUtil.class);
    private static final String ffmpeg;
    private static final VmsFFMPEGLocator locater;

    static {
        // If the properties cannot be read, the error is logged and ffmpeg stays null, but the
        // locator is still built from it, so loading the class does not fail here.
        String tmp = null;
        try {
            tmp = BaseUtil.configFile("listener.properties").getProperty("ffmpeg");
        } catch (IOException e) {
            logger.error(e.getMessage(), e);
            e.printStackTrace();
        }
        ffmpeg = tmp;
        locater = new VmsFFMPEGLocator(ffmpeg);
    }

    /**
     * 将v文件转换成mp3文件
     * @param sources
     * @param targets
     * @throws IOException
     */
    public static void toMp3(String sources,String targets) throws IOException{
    		File source = new File(sources);
    		File target = new File(targets);
    		// -y lets ffmpeg overwrite an existing target, and -f forces the output format
    		// whatever the target's extension.
    		String[] cmd = {locater.getFFMPEGExecutablePath(),"-i",source.getAbsolutePath(),"-f", "mp3", "-y",target.getAbsolutePath()};
    		try {
    			// Blocks the calling thread until the ffmpeg process exits. Its output is discarded, so a
    			// full pipe never stops it; a non-zero exit code is thrown as an IOException.
    			int code = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start().waitFor();
    			if (code != 0) {
    				throw new IOException("ffmpeg 转换失败，退出码 " + code + "：" + sources);
    			}
    		} catch (InterruptedException e) {
    			e.printStackTrace();
    		}
    }
    
    public static void toWav(String sources,String targets) throws IOException{
		File source = new File(sources);
		File target = new File(targets);
		String[] cmd = {locater.getFFMPEGExecutablePath(),"-i",source.getAbsolutePath(),"-f", "wav", "-y",target.getAbsolutePath()};
		try {
			// Runs the same command as toMp3 with the wav format, waiting for ffmpeg and turning a
			// non-zero exit code into an IOException.
			int code = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start().waitFor();
			if (code != 0) {
				throw new IOException("ffmpeg 转换失败，退出码 " + code + "：" + sources);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
    
    public static void toMp3Old(String sources,String targets) throws IllegalArgumentException, EncoderException{
		File source = new File(sources);
		File target = new File(targets);
		AudioAttributes audio = new AudioAttributes();
		// Mono output at a bit rate of 8000; no codec is set here, unlike toWavOld.
		audio.setBitRate(8000);//比特率
		audio.setChannels(1);
		audio.setVolume(256);
		EncodingAttributes attrs = new EncodingAttributes();
		attrs.setFormat("mp3");//转换格式
		attrs.setAudioAttributes(audio);
		Encoder encoder = new Encoder(locater);
		encoder.encode(source, target, attrs);
    }
    
    public static void toWavOld(String sources,String targets) throws IllegalArgumentException, EncoderException{
		File source = new File(sources);
		File target = new File(targets);
		AudioAttributes audio = new AudioAttributes();
		audio.setBitRate(8000);//比特率
		audio.setChannels(1);
		audio.setVolume(256);
		// Sets an explicit PCM codec for the wav output, with signed 16-bit little-endian samples.
		audio.setCodec("pcm_s16le");
		EncodingAttributes attrs = new EncodingAttributes();
		attrs.setFormat("wav");
		attrs.setAudioAttributes(audio);
		Encoder encoder = new Encoder(locater);
		encoder.encode(source, target, attrs);
}
}
