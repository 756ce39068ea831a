package com.allevel.vms.coherence.server;

import com.allevel.vms.coherence.listener.BaseListener;

import java.util.HashMap;

public class VmsStartListener {
	private HashMap<String,BaseListener> listeners = new HashMap<String,BaseListener>();
	
	
	/***
	 * 关闭工作线程
	 * @param tName 线程的名称
	 * @return 成功与否
	 */
	public boolean stopThread(String tName)
	{
		// Looks up the listener by thread name and asks it to stop; an unknown name stops nothing.
		BaseListener lis=listeners.get(tName);
		if(lis==null){
			return false;
		}
		lis.stopListner();
		
		return false;
	}
}
