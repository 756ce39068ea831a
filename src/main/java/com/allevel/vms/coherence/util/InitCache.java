/*
 * Runs fourteen cache loaders one after another in a fixed order, creating each and calling
 * loadData once. Nothing here catches exceptions, so a loader that throws stops every loader after
 * it. The alarm type cache and then the alarm parameter caches are loaded last.
 */
package com.allevel.vms.coherence.util;

/**
 * 
 * @desc 	(初始化缓存)
 */
public class InitCache {

	public static void main(String[] args) {
		InitUserCache user = new InitUserCache();
		user.loadData();
		
		InitVehicleCache vehicle = new InitVehicleCache();
		vehicle.loadData();
		
		InitGpsCache gps = new InitGpsCache();
		gps.loadData();
		
		InitTerminalCache terminal = new InitTerminalCache();
		terminal.loadData();
		
		InitVehicleUsersCache vehicleUser = new InitVehicleUsersCache();
		vehicleUser.loadData();
		
		InitOrgCache org = new InitOrgCache();
		org.loadData();
		
		InitSystemConfig sys = new InitSystemConfig();
		sys.loadData();
		
		InitReconfig config = new InitReconfig();
		config.loadData();
		
		InitSSysFunction fun = new InitSSysFunction();
		fun.loadData();
		
		InitOrgOtherVehicleCache otherVehicle = new InitOrgOtherVehicleCache();
		otherVehicle.loadData();
		
		InitOrgStaticCache tree = new InitOrgStaticCache();
		tree.loadData();
		
		InitVehicleDriver driver = new InitVehicleDriver();
		driver.loadData();
		
		// Alarm types are loaded before the alarm parameter caches; both loaders clear their
		// caches before refilling them.
		InitAlarmType type = new InitAlarmType();
		type.loadData();

		InitAlarmParamCache alarm = new InitAlarmParamCache();
		alarm.loadData();
	}
}
