/*
 * Background worker that takes statistics records one at a time from a
 * SchedualedOrgStaticsListener and hands each back to its updateVehicle until the getter returns
 * null.
 */
package com.allevel.vms.coherence.listener;

import com.allevel.vms.coherence.listener.SchedualedOrgStaticsListener.VechileStatisticsInfo;

import org.apache.log4j.Logger;

class UpdateVehicleStaticThread implements Runnable {

	private static final Logger logger = Logger.getLogger(UpdateVehicleStaticThread.class);
	private SchedualedOrgStaticsListener orgstatics; 
	
	public UpdateVehicleStaticThread(SchedualedOrgStaticsListener orgstatics) {
		this.orgstatics = orgstatics;
	}
	
	public void run() {
		// The outer loop never ends: after an empty queue it polls again at once, and after any
		// exception it pauses three seconds and then resumes.
		while(true) {
			try {
				while(true) {
					VechileStatisticsInfo data = orgstatics.getVechileStatisticsInfo();
					if (null == data) {
						logger.info("队列已空，结束本次进程");
						break;
					} else {
						orgstatics.updateVehicle(data);
					}
					
				}
			} catch(Exception e) {
				logger.warn("车辆信息定时统计异常结束，3秒后自动重启\n" +  e.getMessage(), e);
				try {
					Thread.sleep(3000);
				} catch (InterruptedException e1) {
					logger.error(e.getMessage(), e);
				}
			}
		}
	}
}
