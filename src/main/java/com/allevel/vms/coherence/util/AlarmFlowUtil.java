/*
 * Finds a vehicle's alarm escalation flow: its organisation code from the vehicle cache is cut to
 * ever shorter prefixes, and the first prefix found in the workflow cache wins.
 */
package com.allevel.vms.coherence.util;

import com.allevel.vms.coherence.dao.VehicleIncoCache;
import com.allevel.vms.coherence.dao.WorkFlowCache;
import com.allevel.vms.coherence.entity.AlarmFlowCache;
import com.allevel.vms.coherence.entity.SVehicleInfo;

public class AlarmFlowUtil {
    private VehicleIncoCache vehicleCacheDao = new VehicleIncoCache();
    private WorkFlowCache flowCacheDao = new WorkFlowCache();

    public AlarmFlowCache findFlowByVehicle(int vehicleId){
        SVehicleInfo v = vehicleCacheDao.get(vehicleId);
        if(v != null){
            String orgCode = v.getOrgCode();
            int orgCodeLength = orgCode.length();
            // Prefixes shrink by two characters: "123456" tries "123456", "1234", then "12". An
            // empty code skips the loop and returns null.
            for(int i = orgCodeLength/2; i >= 1; i--){
                String code = orgCode.substring(0, i * 2);
                AlarmFlowCache flowCache =  flowCacheDao.findByKey(code);
                if(flowCache != null){
                    return flowCache;
                }
            }
        }
       return null;
    }
}
