package com.allevel.vms.kafka.coder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

import kafka.serializer.Encoder;
import kafka.utils.VerifiableProperties;

/**
 * kafka encoder: Java serialization, read back by VmsKafkaDecoder
 * 
 */
public class VmsKafkaEncoder implements Encoder<java.io.Serializable> {

	/**
	 * Kafka creates the encoder through this constructor; no property is read.
	 */
	public VmsKafkaEncoder(VerifiableProperties props) {
	}

	@Override
	public byte[] toBytes(java.io.Serializable message) {
		ByteArrayOutputStream outByte = new ByteArrayOutputStream();
		try (ObjectOutputStream outObj = new ObjectOutputStream(outByte)) {
			outObj.writeObject(message);
		} catch (IOException e) {
			throw new IllegalArgumentException("序列化失败：" + message, e);
		}
		return outByte.toByteArray();
	}

}
