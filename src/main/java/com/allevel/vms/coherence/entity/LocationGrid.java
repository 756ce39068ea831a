/*
 * Serializable, POF-portable value pairing an integer longitude and latitude with the grid codes
 * of its valid area. Each field has a plain getter and setter. The constructor and setCode store
 * the given array reference itself, so later changes to that array show through this object.
 */
package com.allevel.vms.coherence.entity;

import com.tangosol.io.pof.annotation.Portable;
import com.tangosol.io.pof.annotation.PortableProperty;

import java.io.Serializable;

@Portable
public class LocationGrid implements Serializable{
    private static final long serialVersionUID = -7969698568800185003L;

    /**
     * POF indexes 0 to 2 fix each field's slot in the serialized form, so changing them alters how
     * stored data is read back.
     */
    @PortableProperty(0)
    private int longitude;

    @PortableProperty(1)
    private int latitude;

    /**保存有效区域的grid code值*/
    @PortableProperty(2)
    private String[] code;

    public LocationGrid(int longitude, int latitude, String[] code) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.code = code;
    }

    public int getLongitude() {
        return longitude;
    }

    public void setLongitude(int longitude) {
        this.longitude = longitude;
    }


    public int getLatitude() {
        return latitude;
    }

    public void setLatitude(int latitude) {
        this.latitude = latitude;
    }

    public String[] getCode() {
        return code;
    }

    public void setCode(String[] code) {
        this.code = code;
    }
    
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("LocationGrid [longitude=").append(longitude);
		sb.append(", latitude=").append(latitude);
		
		// A null array and an empty one print differently, as "code=null" and "code=length is 0".
		// A filled array prints only its first code followed by "...".
		if(code == null)
			sb.append(", code=").append("null");
		else if(code.length > 0) {
			sb.append(", code=").append(code[0]);
			sb.append(" ...");
		}
		else
			sb.append(", code=").append("length is 0");
		
		sb.append("]");
		
		return sb.toString();
	}
}
