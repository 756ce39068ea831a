package com.allevel.vms.coherence.util;

import com.allevel.vms.coherence.entity.TreeNodeOrg;

import java.util.List;
import java.util.Map;

/**
 * Org tree rules: org codes have two characters per level, so a child's code is its parent's
 * code plus two characters.
 */
public class VmsTreeCheckLevel implements ICheckLevelForTree {

	@Override
	public boolean isChild(Object parent, Object child) {
		String p = ((TreeNodeOrg) parent).getOrgCode();
		String c = ((TreeNodeOrg) child).getOrgCode();
		return c.length() == p.length() + 2 && c.startsWith(p);
	}

	/**
	 * The child-index path from the root to the org, as VmsTreeNode.creatTree put it in map.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<Integer> translate(Map<Object, Object> map, Object value) {
		return (List<Integer>) map.get(value);
	}

	@Override
	public Object getKey(Object object) {
		return ((TreeNodeOrg) object).getOrgCode();
	}
}
