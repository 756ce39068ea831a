/*
 * Listens on the cache "mapTest" and prints, for each event, the id of the thread that constructed
 * the listener.
 */
package com.allevel.vms.coherence.listener;

import com.allevel.vms.coherence.listener.StartListener.ListenerEnum;
import com.tangosol.util.MapEvent;

public class DemoThread extends BaseListener {

	private String data;

	public DemoThread() {
		super("mapTest", ListenerEnum.UNKONWN);
		// Captured once in the constructor, so the printed id is the creating thread, not the
		// thread that runs process().
		data=Thread.currentThread().getId()+"";
		addFlag(ALL);
	}

	@Override
	protected void process(MapEvent evt) {
		System.out.println(data);
	}

	public static void main(String[] args) {
		DemoThread listener = new DemoThread();
		listener.startListener();
	}
}
