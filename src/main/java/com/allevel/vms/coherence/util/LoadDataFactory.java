/*
 * Maps a command-line choice to one or more cache loaders and runs them. main accepts either
 * "all", which walks every LoadDataType in declaration order, or a list of numeric codes that
 * getLoadDataType turns into types and loads in argument order. Both paths build each loader
 * through getCacheLoader, which creates a fresh instance per call. A type with no loader comes
 * back as null, and both paths skip it.
 */
package com.allevel.vms.coherence.util;

import com.allevel.vms.dbutil.DBUtil;

import org.apache.log4j.Logger;

public class LoadDataFactory {

	private static final Logger logger = Logger.getLogger(LoadDataFactory.class);

	/**
	 * Returns a new loader on every call, and null for a type with no case here, such as
	 * InitVehicleUsersCache. InitAlarmFlag is the only loader handed a connection from DBUtil when
	 * it is built. The method is synchronized on the class.
	 */
	public static synchronized ICacheLoader getCacheLoader(LoadDataType type) {
		ICacheLoader loader = null;
		switch (type) {
			case InitUserCache:
				loader = new InitUserCache();
				break;
			case InitVehicleCache:
				loader = new InitVehicleCache();
				break;
			case InitGpsCache:
				loader = new InitGpsCache();
				break;
			case InitTerminalCache:
				loader = new InitTerminalCache();
				break;
			case InitOrgCache:
				loader = new InitOrgCache();
				break;
			case InitSystemConfig:
				loader = new InitSystemConfig();
				break;
			case InitReconfig:
				loader = new InitReconfig();
				break;
			case InitSSysFunction:
				loader = new InitSSysFunction();
				break;
			case InitOrgOtherVehicleCache:
				loader = new InitOrgOtherVehicleCache();
				break;
			case InitOrgStaticCache:
				loader = new InitOrgStaticCache();
				break;
			case InitVehicleDriver:
				loader = new InitVehicleDriver();
				break;
			case InitAlarmType:
				loader = new InitAlarmType();
				break;
			case InitAlarmParamCache:
				loader = new InitAlarmParamCache();
				break;
			case InitAlarmFlow:
				loader = new InitAlarmFlowCache();
				break;
			case InitOrgUserListCache:
				loader = new InitOrgUserListCache();
				break;
			case InitAlarmFlag:
				loader = new InitAlarmFlag(DBUtil.getConnection());
				break;
			case InitOrgVehicleInfo:
				loader = new InitOrgVehicleInfo();
			default:
				break;
		}
		return loader;
	}

	
	/**
	 * 入参为数字时，数据加载方式如下：
	 * 	1-用户缓存  2-车辆缓存  3-GPS位置缓存  4-终端缓存  6-组织机构缓存
	 */
	public static void main(String[] args) {
		// With no arguments, print each type's description and numeric code, then exit with status
		// 1.
		if (args.length < 1) {
			System.out.println("usage：initCache.sh [option] 参数对应如下：");
			System.out.println("	全部加载  -- all");
			for (LoadDataType elements : LoadDataType.values()) {
				System.out.println("	" + elements.getStrValue() + " -- " + elements.getIntValue());
			}
			System.exit(1);
		}
		// "all" is matched case-sensitively and only as the first argument; any arguments after it
		// are ignored.
		if ("all".equals(args[0])) {
			for (LoadDataType elements : LoadDataType.values()) {
				ICacheLoader loader = getCacheLoader(elements);
				// A failing loader is logged and printed so that the remaining types still load.
				try {
					if (loader != null) {
						loader.loadData();
					}
				} catch (Exception e) {
					logger.error(elements.getStrValue()+"加载失败"+e.getMessage(), e);
					e.printStackTrace();
				}
			}
			return;
		}
		// Failures are not caught on this path, so an exception from loadData ends the run and
		// later codes stay unloaded. Each code is checked only when reached: for "1 x", cache 1
		// loads before the parse of "x" exits with status 1.
		for (String code : args) {
			LoadDataType type = null;
			try {
				type = LoadDataType.getLoadDataType(Integer.parseInt(code));
			} catch (NumberFormatException e) {
				System.out.println("请确保参数为 \"all\"，或者为数字");
				System.exit(1);
			}
			// A number outside 1 to 18, such as 19, maps to null, so the usage list is printed and
			// the program exits with status 1.
			if (type == null) {
				System.out.println("usage：initCache.sh [option] 参数对应如下：");
				System.out.println("	全部加载  -- all");
				for (LoadDataType elements : LoadDataType.values()) {
					System.out.println("	" + elements.getStrValue() + " -- " + elements.getIntValue());
				}
				System.exit(1);
			}
			ICacheLoader loader = getCacheLoader(type);
			if (loader != null) {
				loader.loadData();
			}
		}
	}

	/**
	 * Each constant pairs the numeric code accepted on the command line with the description shown
	 * in the usage list.
	 */
	public enum LoadDataType {
		InitUserCache(1, "用户静态缓存"),
		InitVehicleCache(2, "车辆静态缓存"),
		InitGpsCache(3, "GPS缓存"),
		InitTerminalCache(4, "初始化终端静态缓存"),
		InitVehicleUsersCache(5, "初始化车辆对应用户缓存"),
		InitOrgCache(6, "初始化组织机构静态缓存"),
		InitSystemConfig(7, "初始化系统配置缓存"),
		InitReconfig(8, "初始化809上级平台配置缓存"),
		InitSSysFunction(9, "初始化系统功能缓存"),
		InitOrgOtherVehicleCache(10, "初始化外单位权限车辆缓存"),
		InitOrgStaticCache(11, "静态统计信息"),
		InitVehicleDriver(12, "初始化车辆驾驶员缓存"),
		InitAlarmType(13, "初始化报警类型缓存"),
		InitAlarmParamCache(14, "初始化报警参数缓存"),
		InitAlarmFlow(15, "初始化报警流程"),
		InitOrgUserListCache(16, "初始化组织机构对应用户信息"),
		InitAlarmFlag(17,"初始化报警开关"),
		InitOrgVehicleInfo(18, "初始化组织机构对应车辆信息");

		private int intValue;

		private String strValue;

		LoadDataType(int intValue, String strValue) {
			this.intValue = intValue;
			this.strValue = strValue;
		}

		public int getIntValue() {
			return intValue;
		}

		/**
		 * Changing the code here does not change how getLoadDataType maps numbers, because that
		 * method uses fixed cases.
		 */
		public void setIntValue(int intValue) {
			this.intValue = intValue;
		}

		public String getStrValue() {
			return strValue;
		}

		public void setStrValue(String strValue) {
			this.strValue = strValue;
		}

		/**
		 * Finds the constant through a fixed switch rather than by reading intValue, and returns
		 * null for any other number.
		 */
		public static LoadDataType getLoadDataType(int intValue) {
			LoadDataType res = null;
			switch (intValue) {
			case 1:
				res = InitUserCache;
				break;
			case 2:
				res = InitVehicleCache;
				break;
			case 3:
				res = InitGpsCache;
				break;
			case 4:
				res = InitTerminalCache;
				break;
			case 5:
				res = InitVehicleUsersCache;
				break;
			case 6:
				res = InitOrgCache;
				break;
			case 7:
				res = InitSystemConfig;
				break;
			case 8:
				res = InitReconfig;
				break;
			case 9:
				res = InitSSysFunction;
				break;
			case 10:
				res = InitOrgOtherVehicleCache;
				break;
			case 11:
				res = InitOrgStaticCache;
				break;
			case 12:
				res = InitVehicleDriver;
				break;
			case 13:
				res = InitAlarmType;
				break;
			case 14:
				res=InitAlarmParamCache;
				break;
			case 15:
				res=InitAlarmFlow;
				break;
			case 16:
				res=InitOrgUserListCache;
				break;
			case 17:
				res=InitAlarmFlag;
				break;
			case 18:
				res = InitOrgVehicleInfo;
			default:
				break;
			}
			return res;
		}
	}
}
