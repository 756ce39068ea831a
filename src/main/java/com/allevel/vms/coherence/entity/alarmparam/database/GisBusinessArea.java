/*
 * JPA entity that maps the SHAPE column of GIS_BUSINESS_AREA to a JTS Geometry, keyed by OBJECTID.
 * Annotations are on the getters, so access is by property.
 */
package com.allevel.vms.coherence.entity.alarmparam.database;

import com.vividsolutions.jts.geom.Geometry;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.Type;

/**
 * GIS 业务区域图形（持久化单元 VMSGIS）
 */
@Entity
@Table(name = "GIS_BUSINESS_AREA")
public class GisBusinessArea implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer objectId;
	private Geometry shape;

	@Id
	@Column(name = "OBJECTID", unique = true, nullable = false)
	public Integer getObjectId() {
		return this.objectId;
	}

	public void setObjectId(Integer objectId) {
		this.objectId = objectId;
	}

	/**
	 * Hibernate Spatial's GeometryType converts between the database's spatial column and a JTS
	 * Geometry; without it, Hibernate has no mapping for Geometry.
	 */
	@Type(type = "org.hibernate.spatial.GeometryType")
	@Column(name = "SHAPE")
	public Geometry getShape() {
		return this.shape;
	}

	public void setShape(Geometry shape) {
		this.shape = shape;
	}
}
