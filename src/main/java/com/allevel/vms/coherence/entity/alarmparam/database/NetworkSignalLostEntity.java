/*
 * Maps one row of B_NETWORK_SIGNAL_LOST_PARAM to a JPA entity holding only a key and a Long
 * sweepSpacing. Access goes through the annotated getters, and the key is assigned by the caller
 * because no generator is declared.
 */
package com.allevel.vms.coherence.entity.alarmparam.database;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 网络信号丢失设置实体
 * 
 * 
 */
@Entity
@Table(name = "B_NETWORK_SIGNAL_LOST_PARAM")
public class NetworkSignalLostEntity implements Serializable {

	/**
	 * Fixed stream version; changing it breaks deserialization of instances written under the
	 * current value.
	 */
	private static final long serialVersionUID = 4938423001509841732L;

	private Integer networkSignalLostParamId;

	private Long sweepSpacing;

	public NetworkSignalLostEntity() {
	}

	public NetworkSignalLostEntity(Integer networkSignalLostParamId) {
		this.networkSignalLostParamId = networkSignalLostParamId;
	}

	public NetworkSignalLostEntity(Integer networkSignalLostParamId, Long sweepSpacing) {
		this.networkSignalLostParamId = networkSignalLostParamId;
		this.sweepSpacing = sweepSpacing;
	}

	@Id
	@Column(name = "NETWORK_SIGNAL_LOST_PARAM_ID", unique = true, nullable = false, precision = 22, scale = 0)
	public Integer getNetworkSignalLostParamId() {
		return this.networkSignalLostParamId;
	}

	public void setNetworkSignalLostParamId(Integer networkSignalLostParamId) {
		this.networkSignalLostParamId = networkSignalLostParamId;
	}

	/**
	 * Nullable column, so a row may have no spacing; callers of getSweepSpacing must handle null
	 * before unboxing.
	 */
	@Column(name = "SWEEP_SPACING", precision = 22, scale = 0)
	public Long getSweepSpacing() {
		return this.sweepSpacing;
	}

	public void setSweepSpacing(Long sweepSpacing) {
		this.sweepSpacing = sweepSpacing;
	}

}
