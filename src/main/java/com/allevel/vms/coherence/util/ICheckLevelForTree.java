/*
 * Declares a parent-child test, a map-to-integer-list translation and key extraction.
 */
package com.allevel.vms.coherence.util;

import java.util.List;
import java.util.Map;

public interface ICheckLevelForTree {

	boolean isChild(Object parent, Object child);
	
	List<Integer> translate(Map<Object, Object> map, Object value);
	
	Object getKey(Object object);
}
