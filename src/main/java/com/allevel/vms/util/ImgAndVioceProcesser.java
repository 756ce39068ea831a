/*
 * Derives names for resized image files and reads size settings from listener.properties on the
 * system class path. The converter program path is loaded once, when the class is initialized.
 */
package com.allevel.vms.util;

import java.io.IOException;

import org.apache.log4j.Logger;

public class ImgAndVioceProcesser {
	
	static Logger logger = Logger.getLogger(ImgAndVioceProcesser.class);
	static String sZoomName;
	
	static{
		try {
			// If the file cannot be loaded, the error is logged and sZoomName stays null.
			sZoomName = BaseUtil.configFile("listener.properties").getProperty("sZoomName");
		} catch (IOException e) {
			logger.error(e.getMessage(),e);
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 生成新的图片名称
	 * 
	 * @param imgPath
	 */
	public static String processImg(String imgPath,String type, int height, int width) {
		// E.g. /a/pic.png with type M gives /a/pic_M.jpg; the path must contain a dot.
		String sOutFile = imgPath.substring(0,imgPath.lastIndexOf("."))+"_"+type;
		return sOutFile+".jpg";
	}

	/**
	 * 获取大小图的宽与高
	 * 
	 * @param type
	 */
	public static String getWH(String type) {
		String result = "";
		// M and S select M_img_wh or S_img_wh, rereading the file on every call. Other types give
		// "", and a null type throws.
		if (type.equals("M")) {
			try {
				result = BaseUtil.configFile("listener.properties").getProperty("M_img_wh");
			} catch (IOException e) {
				logger.error(e.getMessage(),e);
				e.printStackTrace();
			}
		} else if (type.equals("S")){
			try {
				result = BaseUtil.configFile("listener.properties").getProperty("S_img_wh");
			} catch (IOException e) {
				logger.error(e.getMessage(),e);
				e.printStackTrace();
			}
		}
		
		return result;

	}

}
