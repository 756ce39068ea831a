/*
 * Carries the parameters for an alarm raised when a vehicle has not left a target area or point by
 * a set time. It has the same shape as the arrival variant, with leaveTime in place of the arrival
 * time. The fields cover the scope (effect object, org code, vehicle id), the target as an area
 * range with a graph type or as a point with x, y, z and radius, the deadline and a remark.
 * Nothing is validated, so any field may be null or inconsistent with the others. equals and
 * hashCode walk the same fifteen fields in the same order, so equal instances hash alike.
 */
package com.allevel.vms.coherence.entity.alarmparam;

import java.io.Serializable;
import java.util.Date;

/**   
 * @description   按时未离开目标区域或点报警参数实体类
 */
public class NotLeaveOnTimeParam implements Serializable {

	/**
	 * A fixed stream id; altering it breaks reading of previously serialized instances with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 8611471420743268415L;

	/**报警参数id*/
	private Integer notLeaveOnTimeParamId;

	/**报警生效对象**/
	private EfectObjectEnum efectObject;

	/**组织编码*/
	private String orgCode;

	/**车辆编号*/
	private Integer vehicleId;

	/**区域名称或点名称*/
	private String areaOrPointName;

	/**业务数据类型*/
	private String businessDataType;

	/**业务数据属性*/
	private Integer businessDataProperty;

	/**区域范围*/
	private String areaRange;

	/**区域图形类型**/
	private Integer areaGraphType;

	/**告警点x坐标*/
	private Double businessPointX;

	/**告警点y坐标*/
	private Double businessPointY;

	/**告警点z坐标*/
	private Double businessPointZ;

	/**业务数据半径*/
	private Long businessPointRadius;

	/**离开时间*/
	private Date leaveTime;

	/**描述*/
	private String remark;

	/**
	 * Leaves all fifteen fields null until the setters fill them.
	 */
	public NotLeaveOnTimeParam() {
		super();
	}

	/**
	 * Only the id is set; the remaining null fields still count in equals and hashCode, so two
	 * id-only objects with the same id are equal.
	 */
	public NotLeaveOnTimeParam(Integer notLeaveOnTimeParamId) {
		super();
		this.notLeaveOnTimeParamId = notLeaveOnTimeParamId;
	}

	/**
	 * Here the radius comes right after areaGraphType, followed by leaveTime and remark, with the
	 * Double coordinates last. NotArriveOnTimeParam orders the same data differently, so take care
	 * when porting a call between the two.
	 */
	public NotLeaveOnTimeParam(Integer notLeaveOnTimeParamId,
			EfectObjectEnum efectObject, String orgCode, Integer vehicleId,
			String areaOrPointName, String businessDataType, Integer businessDataProperty,
			String areaRange, Integer areaGraphType, Long businessPointRadius,
			Date leaveTime, String remark, Double businessPointX, Double businessPointY,
			Double businessPointZ) {
		super();
		this.notLeaveOnTimeParamId = notLeaveOnTimeParamId;
		this.efectObject = efectObject;
		this.orgCode = orgCode;
		this.vehicleId = vehicleId;
		this.areaOrPointName = areaOrPointName;
		this.businessDataType = businessDataType;
		this.businessDataProperty = businessDataProperty;
		this.areaRange = areaRange;
		this.areaGraphType = areaGraphType;
		this.businessPointX = businessPointX;
		this.businessPointY = businessPointY;
		this.businessPointZ = businessPointZ;
		this.businessPointRadius = businessPointRadius;
		// Stores the caller's Date reference directly, so mutating that Date later alters this
		// object's deadline and hash.
		this.leaveTime = leaveTime;
		this.remark = remark;
	}

	public Integer getNotLeaveOnTimeParamId() {
		return this.notLeaveOnTimeParamId;
	}

	public void setNotLeaveOnTimeParamId(Integer notLeaveOnTimeParamId) {
		this.notLeaveOnTimeParamId = notLeaveOnTimeParamId;
	}

	public EfectObjectEnum getEfectObject() {
		return this.efectObject;
	}

	public void setEfectObject(EfectObjectEnum efectObject) {
		this.efectObject = efectObject;
	}

	public String getOrgCode() {
		return this.orgCode;
	}

	public void setOrgCode(String orgCode) {
		this.orgCode = orgCode;
	}

	public Integer getVehicleId() {
		return this.vehicleId;
	}

	public void setVehicleId(Integer vehicleId) {
		this.vehicleId = vehicleId;
	}

	public String getAreaOrPointName() {
		return this.areaOrPointName;
	}

	public void setAreaOrPointName(String areaOrPointName) {
		this.areaOrPointName = areaOrPointName;
	}

	public String getBusinessDataType() {
		return this.businessDataType;
	}

	public void setBusinessDataType(String businessDataType) {
		this.businessDataType = businessDataType;
	}

	public Integer getBusinessDataProperty() {
		return this.businessDataProperty;
	}

	public void setBusinessDataProperty(Integer businessDataProperty) {
		this.businessDataProperty = businessDataProperty;
	}

	public String getAreaRange() {
		return this.areaRange;
	}

	public void setAreaRange(String areaRange) {
		this.areaRange = areaRange;
	}

	public Integer getAreaGraphType() {
		return this.areaGraphType;
	}

	public void setAreaGraphType(Integer areaGraphType) {
		this.areaGraphType = areaGraphType;
	}

	public Long getBusinessPointRadius() {
		return this.businessPointRadius;
	}

	public void setBusinessPointRadius(Long businessPointRadius) {
		this.businessPointRadius = businessPointRadius;
	}

	/**
	 * Hands out the stored Date itself; changing it in place changes equals and hashCode of this
	 * object.
	 */
	public Date getLeaveTime() {
		return this.leaveTime;
	}

	public void setLeaveTime(Date leaveTime) {
		this.leaveTime = leaveTime;
	}

	public String getRemark() {
		return this.remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public Double getBusinessPointX() {
		return this.businessPointX;
	}

	public void setBusinessPointX(Double businessPointX) {
		this.businessPointX = businessPointX;
	}

	public Double getBusinessPointY() {
		return this.businessPointY;
	}

	public void setBusinessPointY(Double businessPointY) {
		this.businessPointY = businessPointY;
	}

	public Double getBusinessPointZ() {
		return this.businessPointZ;
	}

	public void setBusinessPointZ(Double businessPointZ) {
		this.businessPointZ = businessPointZ;
	}

	@Override
	public int hashCode() {
		// A base-31 rolling hash over fifteen fields, with null contributing 0 and overflow
		// wrapping silently. orgCode is followed by two more fields (remark, vehicleId), so a
		// change only in orgCode shifts the hash by 31*31 times the difference of the two orgCode
		// hashes.
		final int prime = 31;
		int result = 1;
		// Fields added later must join both this sum and equals so that equal objects keep equal
		// hashes.
		result = prime * result
				+ ((this.areaGraphType == null) ? 0 : this.areaGraphType.hashCode());
		result = prime * result
				+ ((this.areaOrPointName == null) ? 0 : this.areaOrPointName.hashCode());
		result = prime * result + ((this.areaRange == null) ? 0 : this.areaRange.hashCode());
		result = prime
				* result
				+ ((this.businessDataProperty == null) ? 0
						: this.businessDataProperty.hashCode());
		result = prime * result
				+ ((this.businessDataType == null) ? 0 : this.businessDataType.hashCode());
		result = prime
				* result
				+ ((this.businessPointRadius == null) ? 0 : this.businessPointRadius
						.hashCode());
		// Double hashes follow the bit pattern, in line with Double.equals, so 0.0 and -0.0 fall
		// into different buckets.
		result = prime * result
				+ ((this.businessPointX == null) ? 0 : this.businessPointX.hashCode());
		result = prime * result
				+ ((this.businessPointY == null) ? 0 : this.businessPointY.hashCode());
		result = prime * result
				+ ((this.businessPointZ == null) ? 0 : this.businessPointZ.hashCode());
		// Using efectObject.hashCode() agrees with the reference comparison in equals, since one
		// reference has one hash.
		result = prime * result
				+ ((this.efectObject == null) ? 0 : this.efectObject.hashCode());
		result = prime * result
				+ ((this.leaveTime == null) ? 0 : this.leaveTime.hashCode());
		result = prime
				* result
				+ ((this.notLeaveOnTimeParamId == null) ? 0
						: this.notLeaveOnTimeParamId.hashCode());
		result = prime * result + ((this.orgCode == null) ? 0 : this.orgCode.hashCode());
		result = prime * result + ((this.remark == null) ? 0 : this.remark.hashCode());
		result = prime * result + ((this.vehicleId == null) ? 0 : this.vehicleId.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		// An identical reference returns at once without comparing fields.
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// An exact class match is required, so subclasses never compare equal to this type.
		if (this.getClass() != obj.getClass()) {
			return false;
		}
		final NotLeaveOnTimeParam other = (NotLeaveOnTimeParam) obj;
		if (this.areaGraphType == null) {
			if (other.areaGraphType != null) {
				return false;
			}
		} else if (!this.areaGraphType.equals(other.areaGraphType)) {
			return false;
		}
		if (this.areaOrPointName == null) {
			if (other.areaOrPointName != null) {
				return false;
			}
		} else if (!this.areaOrPointName.equals(other.areaOrPointName)) {
			return false;
		}
		if (this.areaRange == null) {
			if (other.areaRange != null) {
				return false;
			}
		} else if (!this.areaRange.equals(other.areaRange)) {
			return false;
		}
		if (this.businessDataProperty == null) {
			if (other.businessDataProperty != null) {
				return false;
			}
		} else if (!this.businessDataProperty.equals(other.businessDataProperty)) {
			return false;
		}
		if (this.businessDataType == null) {
			if (other.businessDataType != null) {
				return false;
			}
		} else if (!this.businessDataType.equals(other.businessDataType)) {
			return false;
		}
		if (this.businessPointRadius == null) {
			if (other.businessPointRadius != null) {
				return false;
			}
		} else if (!this.businessPointRadius.equals(other.businessPointRadius)) {
			return false;
		}
		// Coordinates are compared with Double.equals, so they must be bit-identical: NaN equals
		// NaN, while 0.0 and -0.0 do not match.
		if (this.businessPointX == null) {
			if (other.businessPointX != null) {
				return false;
			}
		} else if (!this.businessPointX.equals(other.businessPointX)) {
			return false;
		}
		if (this.businessPointY == null) {
			if (other.businessPointY != null) {
				return false;
			}
		} else if (!this.businessPointY.equals(other.businessPointY)) {
			return false;
		}
		if (this.businessPointZ == null) {
			if (other.businessPointZ != null) {
				return false;
			}
		} else if (!this.businessPointZ.equals(other.businessPointZ)) {
			return false;
		}
		// A reference comparison: two objects match here only when both hold the same efectObject
		// reference or both hold null.
		if (this.efectObject != other.efectObject) {
			return false;
		}
		// Date.equals compares the millisecond instant, so separately built Dates for the same
		// moment count as equal.
		if (this.leaveTime == null) {
			if (other.leaveTime != null) {
				return false;
			}
		} else if (!this.leaveTime.equals(other.leaveTime)) {
			return false;
		}
		if (this.notLeaveOnTimeParamId == null) {
			if (other.notLeaveOnTimeParamId != null) {
				return false;
			}
		} else if (!this.notLeaveOnTimeParamId.equals(other.notLeaveOnTimeParamId)) {
			return false;
		}
		if (this.orgCode == null) {
			if (other.orgCode != null) {
				return false;
			}
		} else if (!this.orgCode.equals(other.orgCode)) {
			return false;
		}
		if (this.remark == null) {
			if (other.remark != null) {
				return false;
			}
		} else if (!this.remark.equals(other.remark)) {
			return false;
		}
		if (this.vehicleId == null) {
			if (other.vehicleId != null) {
				return false;
			}
		} else if (!this.vehicleId.equals(other.vehicleId)) {
			return false;
		}
		// All fifteen fields matched, with a pair of nulls treated as equal.
		return true;
	}

	@Override
	public String toString() {
		// Lists the id, effect object, org code, vehicle id, name, graph type, point coordinates,
		// radius and leave time. Area range, business data type and property, and remark are not
		// included, so use equals to compare instances.
		return "NotLeaveOnTimeParam [notLeaveOnTimeParamId="
				+ this.notLeaveOnTimeParamId + ", efectObject=" + this.efectObject
				+ ", orgCode=" + this.orgCode + ", vehicleId=" + this.vehicleId
				+ ", areaOrPointName=" + this.areaOrPointName + ", areaGraphType="
				+ this.areaGraphType + ", businessPointX=" + this.businessPointX
				+ ", businessPointY=" + this.businessPointY + ", businessPointZ="
				+ this.businessPointZ + ", businessPointRadius="
				+ this.businessPointRadius + ", leaveTime=" + this.leaveTime + "]";
	}

}
