/*
 * Holds the alarm parameters for lost network transmission signal: an integer id and a Long scan
 * interval. Both fields can be null, and nothing is validated. equals and hashCode use exactly
 * these two fields, so an instance works as a hash key as long as neither field changes while it
 * is stored.
 */
package com.allevel.vms.coherence.entity.alarmparam;

import java.io.Serializable;

/**   
 * @description   网络传输信号丢失报警参数实体类
 */
public class NetworkSignalLostParam implements Serializable {

	/**
	 * Fixed serialization id. Keeping it unchanged lets previously written streams still
	 * deserialize; changing it makes them fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 4938423001509841732L;

	/**报警参数id*/
	private Integer networkSignalLostParamId;

	/**扫描间隔*/
	private Long sweepSpacing;

	public NetworkSignalLostParam() {
		super();
	}

	public NetworkSignalLostParam(Integer networkSignalLostParamId) {
		super();
		this.networkSignalLostParamId = networkSignalLostParamId;
	}

	public NetworkSignalLostParam(Integer networkSignalLostParamId, Long sweepSpacing) {
		super();
		this.networkSignalLostParamId = networkSignalLostParamId;
		this.sweepSpacing = sweepSpacing;
	}

	public Integer getNetworkSignalLostParamId() {
		return this.networkSignalLostParamId;
	}

	public void setNetworkSignalLostParamId(Integer networkSignalLostParamId) {
		this.networkSignalLostParamId = networkSignalLostParamId;
	}

	public Long getSweepSpacing() {
		return this.sweepSpacing;
	}

	public void setSweepSpacing(Long sweepSpacing) {
		this.sweepSpacing = sweepSpacing;
	}

	@Override
	public int hashCode() {
		// Folds each field into a base-31 sum, with null counting as 0. For example, id 5 and
		// sweepSpacing 1000 give 31*1+5=36, then 31*36+1000=2116; both null give 961.
		final int prime = 31;
		int result = 1;
		result = prime
				* result
				+ ((this.networkSignalLostParamId == null) ? 0 : this.networkSignalLostParamId
						.hashCode());
		result = prime * result
				+ ((this.sweepSpacing == null) ? 0 : this.sweepSpacing.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Requires an exact class match, so a subclass instance never equals this one even when
		// the fields are the same.
		if (this.getClass() != obj.getClass()) {
			return false;
		}
		final NetworkSignalLostParam other = (NetworkSignalLostParam) obj;
		if (this.networkSignalLostParamId == null) {
			if (other.networkSignalLostParamId != null) {
				return false;
			}
		} else if (!this.networkSignalLostParamId.equals(other.networkSignalLostParamId)) {
			return false;
		}
		if (this.sweepSpacing == null) {
			if (other.sweepSpacing != null) {
				return false;
			}
		} else if (!this.sweepSpacing.equals(other.sweepSpacing)) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		return "NetworkSignalLostParam [networkSignalLostParamId="
				+ this.networkSignalLostParamId + ", sweepSpacing=" + this.sweepSpacing
				+ "]";
	}

}
