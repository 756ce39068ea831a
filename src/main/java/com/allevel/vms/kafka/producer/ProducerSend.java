/*
 * Kafka producer wrapper for notice tasks. The constructor builds a producer from a ZooKeeper
 * address and a broker list, with values written by VmsKafkaEncoder. send puts each NoticeTaskDB
 * on NOTICE_TOPIC, and close releases the producer, after which the instance cannot send again.
 */
package com.allevel.vms.kafka.producer;

import com.allevel.vms.kafka.entity.NoticeTaskDB;

import java.io.Serializable;
import java.util.Properties;

import kafka.javaapi.producer.Producer;
import kafka.producer.KeyedMessage;
import kafka.producer.ProducerConfig;

/**
 * 通知任务的kafka生产者，发送到通知队列
 * 
 */
public class ProducerSend {
	/**
	 * 通知任务所在的队列
	 */
	public static final String NOTICE_TOPIC = "noticetopic";
	private Producer<String, Serializable> producer;

	/**
	 * @param connect
	 *            zookeeper 地址
	 * @param broker
	 *            kafka broker 列表
	 */
	public ProducerSend(String connect, String broker) {
		Properties pro = new Properties();
		pro.put("zk.connect", connect);
		// Values are written with Java serialization by this encoder; an unserializable notice
		// fails in send with the encoder's IllegalArgumentException.
		pro.put("serializer.class", "com.allevel.vms.kafka.coder.VmsKafkaEncoder");
		pro.put("metadata.broker.list", broker);
		producer = new Producer<String, Serializable>(new ProducerConfig(pro));
	}

	public void send(NoticeTaskDB notice) {
		// No key is given, so the message carries only topic and value, and partition choice is
		// left to the producer.
		producer.send(new KeyedMessage<String, Serializable>(NOTICE_TOPIC, notice));
	}

	public void close() {
		// There is no way to reopen the producer, so a new ProducerSend is needed to send again.
		producer.close();
	}

}
