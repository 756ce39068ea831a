/*
 * Starts Coherence's interactive command-line console with no arguments.
 */
package com.allevel.vms.coherence.server;

import com.tangosol.net.CacheFactory;

/**
 * VMS COherence 数据控制台
 */
public class VmsCacheConsole {

	@SuppressWarnings("deprecation")
	public static void main(String[] args) throws Exception 
	{
		CacheFactory.main(new String[]{});	
	}
}
