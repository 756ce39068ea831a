package com.allevel.vms.kafka.coder;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;

import kafka.serializer.Decoder;

/**
 * kafka decoder
 * 
 */
public class VmsKafkaDecoder implements Decoder<java.io.Serializable> {

	@Override
	public java.io.Serializable fromBytes(byte[] message) {
		ByteArrayInputStream inByte = new ByteArrayInputStream(message);
		ObjectInputStream inObj = null;
		java.io.Serializable res = null;
		try {
			if (inByte != null) {
				inObj = new ObjectInputStream(inByte);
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
