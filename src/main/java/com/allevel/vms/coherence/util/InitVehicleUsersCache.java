/*
 * Builds the vehicle-to-monitoring-users cache from the department tree: each vehicle of an org is
 * mapped to the user codes held on that org and on the orgs along its path. getOrgTree reads the
 * org codes and builds a VmsTreeNode tree through creatTree, handing over the static orgCodeMap.
 * loadData then reads vehicles and users sorted by org code, spreads them onto the tree nodes in
 * one merge pass, and writes the per-vehicle user sets in batches. Both loadDataFrom methods only
 * call loadData.
 */
package com.allevel.vms.coherence.util;

import com.allevel.vms.coherence.entity.TreeNodeOrg;
import com.allevel.vms.dbutil.DBUtil;
import com.tangosol.net.CacheFactory;
import com.tangosol.net.NamedCache;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.apache.log4j.Logger;

@SuppressWarnings({"unchecked", "rawtypes"})
public class InitVehicleUsersCache implements ICacheLoader {

    private static final Logger logger = Logger.getLogger(InitVehicleUsersCache.class);
    private static final int MAX_LENGTH = 2000;
    // Shared by all instances and installed as VmsTreeNode.check when the tree is built. loadData
    // uses it to turn an org code into a list of integers whose prefixes are looked up with
    // root.get.
    private static final VmsTreeCheckLevel checktool = new VmsTreeCheckLevel();
    // Static and never cleared by this class, so codes from an earlier load stay in it. It is
    // passed to creatTree and then consulted by org code in loadData.
    private static final HashMap orgCodeMap = new HashMap();
    private DBUtil util;
    private NamedCache cache;

    public InitVehicleUsersCache(DBUtil util) {
        this.util = util;
    }

    public InitVehicleUsersCache() {
        util = DBUtil.getConnection();
    }

    public void loadDataFromClient() {
        loadData();
    }

    public void loadDataFromServer() {
        loadData();
    }

    @Override
    public void loadData() {
        logger.info(">>>>> 开始加载车辆对应监控用户缓存 <<<<<");
        cache = CacheFactory.getCache(CoherenceConstant.VEHICLE_USER_CACHE);


        VmsTreeNode<Object, Object> root = getOrgTree();
        // Without the org tree the cache is left as it is.
        if (root == null) return;
        String vehiclesSql = "select vehicle_id,org_code from v_vehicleinfo order by org_code";
        String usersSql = "select user_code, right_code from p_user order by right_code";

        List<Object[]> vehicles = null;
        List<Object[]> users = null;
        List<VmsTreeNode<Object, Object>> org = root.getList();
        try {
            // Both queries must succeed before anything changes. On an SQLException the method
            // returns with the previous cache contents intact.
            vehicles = util.getResults(vehiclesSql, null);
            users = util.getResults(usersSql, null);
        } catch (SQLException e) {
            e.printStackTrace();
            return;
        }
        // Cleared once the rows are read; orgs with no vehicles add nothing back.
        cache.clear();

        // v and u are cursors into the vehicle rows and user rows. They carry over from one org
        // node to the next, so each row is examined in a single pass.
        int v = 0, u = 0;

        // Both result sets are ordered by org code, so walk them alongside the org list
        for (VmsTreeNode<Object, Object> node : org) {
            TreeNodeOrg value = (TreeNodeOrg) node.getValue();
            if (value == null) continue;
            String orgCode = value.getOrgCode();
            // Stops at the first row of another org of the tree; a row whose org is not in the
            // tree is passed over.
            for (; v < vehicles.size(); v++) {
                // Example: vehicle rows have orgs A, A, X, B, X is not in orgCodeMap, and the tree
                // lists A then B. Org A takes rows 0 and 1, passes over X and breaks at row 3; org
                // B then starts at row 3.
                if (orgCode.equals(vehicles.get(v)[1])) {
                    value.getVehicleIds().add(((BigDecimal) vehicles.get(v)[0]).intValue());
                } else if (orgCodeMap.containsKey(vehicles.get(v)[1])) {
                    break;
                }
            }

            for (; u < users.size(); u++) {
                if (orgCode.equals(users.get(u)[1])) {
                    value.getUserCodes().add((String) users.get(u)[0]);
                } else if (orgCodeMap.containsKey(users.get(u)[1])) {
                    break;
                }
            }
        }

        for (VmsTreeNode<Object, Object> node : org) {
            if (node.getValue() == null) {
                continue;
            }
            TreeNodeOrg tmp = (TreeNodeOrg) node.getValue();
            List<Integer> vehicle = tmp.getVehicleIds();
            // Orgs without vehicles are skipped, so their users reach the cache only through
            // descendant orgs that have vehicles.
            if (tmp.getVehicleIds() != null && vehicle.size() != 0) {
                List<String> userList = new ArrayList<String>();
                List<Integer> path = checktool.translate(orgCodeMap, tmp.getOrgCode());
                List<Integer> tmpPath = null;

                // Collect the users of this org and of every ancestor org
                for (int i = 1; i <= path.size(); i++) {
                    // Each prefix of the path, from length 1 up to the full path, is looked up as
                    // one node. The prefix is copied into a new list rather than passed as a
                    // subList view.
                    tmpPath = new ArrayList<Integer>(path.subList(0, i));
                    VmsTreeNode orgNode = root.get(tmpPath);
                    if (orgNode != null) {
                        userList.addAll(((TreeNodeOrg) orgNode.getValue()).getUserCodes());
                    } else {
                        // A prefix with no node is logged, and that level's users are left out.
                        logger.info("null" + path + "," + tmp.getOrgCode());
                    }
                }
                HashMap<Integer, HashSet<String>> map = new HashMap<Integer, HashSet<String>>();
                for (Integer vid : vehicle) {
                    // Each vehicle gets its own HashSet, which also drops user codes gathered more
                    // than once from several levels.
                    HashSet<String> set = new HashSet<String>();
                    set.addAll(userList);
                    map.put(vid, set);
                    if (map.size() >= MAX_LENGTH) {
                        cache.putAll(map);
                        map.clear();
                    }
                }
                cache.putAll(map);
            }
        }
        logger.info(">>>>> 加载车辆对应监控用户缓存结束 <<<<<");
    }

    /**
     * 获取组织机构树.
     */
    private VmsTreeNode<Object, Object> getOrgTree() {
        String sql = " select org_code from p_department order by org_code";
        List<Object> res = null;
        // A null handle or a failed query makes this return null, and loadData then returns
        // without touching the cache.
        if (util == null) return null;
        try {
            res = util.getResultList(sql, null);
        } catch (SQLException e) {
            logger.error("车辆监控权限列表初始化失败" + e.getMessage(), e);
            return null;
        }

        List<Object> list = new ArrayList<Object>();
        TreeNodeOrg org;
        for (Object obj : res) {
            org = new TreeNodeOrg();
            org.setOrgCode((String) obj);
            list.add(org);
        }

        // The root holds no org value; both loops in loadData skip nodes whose value is null.
        VmsTreeNode<Object, Object> tree = new VmsTreeNode<Object, Object>();
        tree.setValue(null);
        VmsTreeNode.check = checktool;
        VmsTreeNode.creatTree(list, tree, orgCodeMap);
        return tree;
    }

    public static void main(String[] args) {
        InitVehicleUsersCache init = new InitVehicleUsersCache(DBUtil.getConnection());
        logger.info("start loading vehicle-users");
        init.loadData();
        logger.info("end loading vehicle-users");
    }
}
