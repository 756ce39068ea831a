/*
 * Compares serial-number strings as numbers built from at most their first 13 characters. Null
 * sorts first, and a string whose prefix is not a valid long sorts before one whose prefix is.
 */
package com.allevel.vms.coherence.comparator;

import com.tangosol.io.pof.annotation.Portable;

import java.io.Serializable;
import java.util.Comparator;

/**
 * 依据流水号大小排序,先转成数字 然后再排
 */
@Portable
public class ComparatorStringNumber implements Comparator<String>, Serializable
{
	private static final long serialVersionUID = -7805774277282594930L;

	@Override
	public int compare(String arg0, String arg1)
	{
		if(arg1 == null)
		{
			if(arg0 == null)
				return 0;
			else
				return 1;
		}
		else if(arg0 == null)
			return -1;
		
		long v0 = 0l;
		long v1 = 0l;
		
		long tmp;
		// Both "12345678901234" and "12345678901235" parse as 1234567890123, so the tie falls to
		// compareTo at the last line.
		String str1st = arg0.length() < 13 ? arg0 : arg0.substring(0, 13);
		String str2nd = arg1.length() < 13 ? arg1 : arg1.substring(0, 13);
		
		try {
			v0 = Long.parseLong(str1st);
		}catch(Exception e) {
			try {
				v1 = Long.parseLong(str2nd);
				return -1;
			}catch(Exception exc) {
				return 0;
			}
		}
		
		try {
			v1 = Long.parseLong(str2nd);
		}catch(Exception e) {
			return 1;
		}
		
		tmp = v0 - v1;
		
		return  tmp != 0 ? (tmp > 0 ? 1 : -1) : arg0.compareTo(arg1);
	}

}
