/*
 * Static start-up helpers: parsing numeric arguments, logging the chosen mode, loading .properties
 * files from the system class path, and a null-or-empty string test.
 */
package com.allevel.vms.util;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Properties;

import org.apache.log4j.Logger;

public class BaseUtil {

	private static Logger logger = Logger.getLogger(BaseUtil.class);
	
	/**
	 * 处理参数输入
	 * 
	 * 1 使用coherence
	 * 0 使用分布式计算
	 * 
	 * @param args
	 */
	public static void processArgument(String[] args){
		
		if(args == null || args.length < 1){
			logger.info("no arguments inputed");
			return;
		}
		// A non-numeric first argument throws NumberFormatException; any further arguments are
		// ignored.
		int flag = Integer.parseInt(args[0]);
		
		// 设置coherence
		coherenceSetting(flag);
		
	}
	/**
	 * 得到参数的整数数组形式
	 * @param args
	 */
	public static Integer[] getIntArray(String[] args){
		// Every element must parse as an int, e.g. {"3","7"} gives [3, 7]; a null array throws.
		ArrayList<Integer> ints = new ArrayList<Integer>();
		for(String arg : args){
			ints.add(Integer.parseInt(arg));	
		}
		return ints.toArray(new Integer[0]);
	}
	
	/**
	 * 通过flag 设置
	 * 
	 * flag = 1 : 设置为 coherence server
	 * flag = 0 : 为分布式计算 
	 * 
	 * @param flag
	 */
	public static void coherenceSetting(int flag){
		
		// Only logs the mode: 0, 1, or anything else as the default.
		switch(flag){
		
			case 0 : 	
					logger.info("using distribute");
					break;
			case 1 :
					logger.info("using ext ");
					break;
			default :
					logger.info("using defalut setting ");
					break;
		}
	}
	
	public synchronized static Properties configFile(Class<?> clz)
			throws IOException {
		// E.g. a class named Foo loads Foo.properties.
		String fileName = clz.getSimpleName()+".properties";
		return configFile(fileName);
	}
	/**
	 * 加载配置文件
	 * 
	 * @throws IOException 
	 */
	public synchronized static Properties configFile(String fileName) throws IOException {

		Properties pro = new Properties();
		logger.info("loading " + fileName);
		// Looked up from the root of the system class path. A missing file raises
		// FileNotFoundException rather than returning empty properties.
		InputStream in = ClassLoader.getSystemResourceAsStream(fileName);
		if (in == null) {
			throw new FileNotFoundException(fileName);
		}
		// Closes the stream after loading, even if load fails.
		try (in) {
			pro.load(in);
		}
		return pro;

	}
	/**
	 * 判断字符串是否为空（包括null)
	 * @param str
	 */
	public static boolean isEmpty(String str){
		if(str == null || str.isEmpty() )
			return true;
		return false;
	}
 
	
}
