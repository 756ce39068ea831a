/*
 * Looks up keys typed on standard input in the Coherence cache named by the first argument and
 * prints each value, or "null" when the key is absent.
 */
package com.allevel.vms.coherence.server;

import com.tangosol.net.CacheFactory;
import com.tangosol.net.NamedCache;

import java.util.Scanner;

public class VmsStringTool {
	
	public static void main(String[] args) {
		NamedCache cache=  CacheFactory.getCache(args[0]);
		Scanner in =new Scanner(System.in);
		while(true){
			System.out.println("please input a key");
			// Reads one whitespace-separated token; the loop ends only by an exception, such as
			// Scanner.next at the end of input.
			String key =  in.next();
			Object value= cache.get(key);
			System.out.println(value);
		}
	}
	
}
