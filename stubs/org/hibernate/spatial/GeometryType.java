/*
 * Stand-in for org.hibernate.spatial.GeometryType of Hibernate Spatial 4 (not served for Hibernate 5.6).
 * Maps a JTS 1.13 com.vividsolutions.jts.geom.Geometry to its WKT text in a CLOB/VARCHAR column,
 * instead of a database spatial type.
 */
package org.hibernate.spatial;

import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.io.ParseException;
import com.vividsolutions.jts.io.WKTReader;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Objects;

import org.hibernate.HibernateException;
import org.hibernate.engine.spi.SharedSessionContractImplementor;
import org.hibernate.usertype.UserType;

public class GeometryType implements UserType {

	@Override
	public int[] sqlTypes() {
		return new int[] { Types.CLOB };
	}

	@Override
	public Class returnedClass() {
		return Geometry.class;
	}

	@Override
	public boolean equals(Object x, Object y) {
		return Objects.equals(x, y);
	}

	@Override
	public int hashCode(Object x) {
		return x.hashCode();
	}

	@Override
	public Object nullSafeGet(ResultSet rs, String[] names, SharedSessionContractImplementor session, Object owner)
			throws SQLException {
		String wkt = rs.getString(names[0]);
		if (wkt == null) {
			return null;
		}
		try {
			return new WKTReader().read(wkt);
		} catch (ParseException e) {
			throw new HibernateException("Bad WKT in column " + names[0] + ": " + wkt, e);
		}
	}

	@Override
	public void nullSafeSet(PreparedStatement st, Object value, int index, SharedSessionContractImplementor session)
			throws SQLException {
		if (value == null) {
			st.setNull(index, Types.CLOB);
		} else {
			// WKT holds no SRID, so a geometry read back gets WKTReader's default SRID 0. The
			// default 2D writer also drops Z values, which a spatial column would keep.
			st.setString(index, ((Geometry) value).toText());
		}
	}

	@Override
	public Object deepCopy(Object value) {
		return value == null ? null : ((Geometry) value).clone();
	}

	@Override
	public boolean isMutable() {
		return true;
	}

	@Override
	public Serializable disassemble(Object value) {
		return (Serializable) deepCopy(value);
	}

	@Override
	public Object assemble(Serializable cached, Object owner) {
		return deepCopy(cached);
	}

	@Override
	public Object replace(Object original, Object target, Object owner) {
		return deepCopy(original);
	}
}
