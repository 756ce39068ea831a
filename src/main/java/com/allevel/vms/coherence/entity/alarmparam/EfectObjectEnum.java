package com.allevel.vms.coherence.entity.alarmparam;

/**
 * @description   报警生效对象。EFECT_OBJECT 列存放常量的序号（0 组织，1 车辆，2 车型），不可调整顺序。
 */
public enum EfectObjectEnum {
	ORG, VEHICLE, VEHICLE_TYPE
}
