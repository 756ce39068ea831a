package com.allevel.vms.kafka.coder;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;

import kafka.serializer.Decoder;

/**
 * kafka decoder
 * 
 */
public class VmsKafkaDecoder implements Decoder<java.io.Serializable> {

	/**
	 * Reads only what the project sends (its entities, and the java.lang, java.util, java.math and
	 * java.sql date values they hold); a message naming any other class is refused.
	 */
	private static final ObjectInputFilter filter = ObjectInputFilter.Config.createFilter(
			"com.allevel.vms.coherence.entity.*;com.allevel.vms.kafka.entity.*;java.lang.*;java.util.*;java.math.*;java.sql.Timestamp;java.sql.Date;!*");

	@Override
	public java.io.Serializable fromBytes(byte[] message) {
		ByteArrayInputStream inByte = new ByteArrayInputStream(message);
		ObjectInputStream inObj = null;
		java.io.Serializable res = null;
		try {
			if (inByte != null) {
				inObj = new ObjectInputStream(inByte);
				inObj.setObjectInputFilter(filter);
				res = (java.io.Serializable) inObj.readObject();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (inObj != null) {
					inObj.close();
				}
				if (inByte != null) {
					inByte.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return res;
	}

}
