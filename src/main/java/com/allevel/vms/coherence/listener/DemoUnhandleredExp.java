/*
 * Listens on the cache "mapTest" and throws an IllegalStateException for about one event in ten.
 * It overrides uncaughtException to log through the base class and then print its own line.
 */
package com.allevel.vms.coherence.listener;

import com.allevel.vms.coherence.listener.StartListener.ListenerEnum;
import com.tangosol.util.MapEvent;

import java.util.Random;

public class DemoUnhandleredExp extends BaseListener {
	public DemoUnhandleredExp() {
		super("mapTest", ListenerEnum.UNKONWN);
		addFlag(ALL);
	}

	@Override
	protected void process(MapEvent evt) {
		Random random=new Random();
		// nextInt(10) returns 0..9, so the value 4 comes up with probability 1/10.
		int value = random.nextInt(10);
		if(value==4){
			throw new IllegalStateException("error is 4.");
		}
	}
	
	@Override
	public void uncaughtException(Thread t, Throwable e) {
		super.uncaughtException(t, e);
		System.out.println("children exception process");
	}

	public static void main(String[] args) {
		DemoUnhandleredExp li = new DemoUnhandleredExp();
		li.startListener();
	}
}
