/*
 * Orders DMapVehicle2AlarmInfo records newest GPS time first. A null record compares as smaller
 * than any other, and a record with a null GPS time compares as smaller than a dated one, so both
 * sort ahead of dated records.
 */
package com.allevel.vms.coherence.comparator;

import com.allevel.vms.coherence.entity.DMapVehicle2AlarmInfo;
import com.tangosol.io.pof.annotation.Portable;

import java.io.Serializable;
import java.util.Comparator;

@Portable
public class ComparatorDMapVehicle2AlarmInfo implements Serializable,Comparator<DMapVehicle2AlarmInfo>
{
	private static final long serialVersionUID = -1609113598899315462L;
	
	public ComparatorDMapVehicle2AlarmInfo(){
		
	}
	
	@Override
	/**
	 * desc order
	 */
	public int compare(DMapVehicle2AlarmInfo arg0, DMapVehicle2AlarmInfo arg1)
	{
		if(arg1 == null)
		{
			if(arg0 != null)
				return 1;
			else
				return 0;
		}
		else
		{
			if(arg0 == null)
				return -1;
			
			if(arg0.getGpstime() == null)
			{
				if(arg1.getGpstime() == null)
					return 0;
				else
					return -1;
			}
			
			if(arg1.getGpstime() == null)
				return 1;
			
			// The result is reversed: for 10:00 against 11:00, arg0 is before, so 1 places the
			// older record after the newer one.
			if(arg0.getGpstime().before(arg1.getGpstime()))
				return 1;
			if(arg0.getGpstime().after(arg1.getGpstime()))
				return -1;
			else
				return 0;
		}
	}
}
