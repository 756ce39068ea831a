/*
 * Gives JAVE the ffmpeg executable path chosen by the caller, returning it unchanged from
 * getFFMPEGExecutablePath.
 */
package com.allevel.vms.util;

import it.sauronsoftware.jave.FFMPEGLocator;

/**
 * FFmpeg工具类
 */
public class VmsFFMPEGLocator extends FFMPEGLocator {
	/**
	 *	ffmpeg可执行文件路径
	 */
    private String path;
    /**
     * 指定ffmpeg可执行文件路径
     * @param customPath
     */
    public VmsFFMPEGLocator(String customPath){
        path = customPath;
    }
    
    /**
     * 获取ffmpeg可执行文件路径
     */
    protected String getFFMPEGExecutablePath(){
    	return path;
    }

}
