/*
 * Sends Java objects to one Kafka topic through the older producer API; each instance is bound to
 * the topic it was built with. Values are turned into bytes by the encoder class named in the
 * config. The config is read from listener.properties once per JVM and shared by all instances
 * through a static field. close releases the producer.
 */
package com.allevel.vms.kafka;

import com.allevel.vms.util.BaseUtil;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import kafka.javaapi.producer.Producer;
import kafka.producer.KeyedMessage;
import kafka.producer.ProducerConfig;

import org.apache.log4j.Logger;

/**
 * kafka生产者
 * 
 */
public class VmsProducer {
	private static final Logger logger = Logger.getLogger(VmsProducer.class);
	private static Properties config = null;
	private Producer<String, java.io.Serializable> producer; // kafka 生产者对象
	private String topic = null;

	/**
	 * 构造一个Kafka生产者，每个生产者发送到一个队列上
	 * 
	 * @param topic
	 *            当前生产者生产的JAVA bean所隶属于的队列
	 */
	public VmsProducer(String topic) {
		this.topic = topic;
		init();
	}

	/**
	 * 发送一个消息
	 * 
	 * @param data
	 *            任意的Java bean实例
	 */
	public void sendMessage(java.io.Serializable data) {
		// The message has no key, so the producer library chooses the partition.
		KeyedMessage<String, java.io.Serializable> msg = new KeyedMessage<>(
				topic, data);
		producer.send(msg);
	}

	/**
	 * 发送消息数组
	 * 
	 * @param list
	 *            任意的Java bean 数组
	 */
	public void sendMessages(List<java.io.Serializable> list) {
		// A null list sends nothing, while an empty list is still passed to send.
		if (list == null) {
			return;
		}
		List<KeyedMessage<String, java.io.Serializable>> msges = new ArrayList<KeyedMessage<String, java.io.Serializable>>();

		for (Serializable obj : list) {
			KeyedMessage<String, java.io.Serializable> msg = new KeyedMessage<String, java.io.Serializable>(
					topic, obj);
			msges.add(msg);
		}
		// The whole batch goes out in one send call.
		producer.send(msges);
	}

	public void close() {
		if (producer != null) {
			producer.close();
		}
	}

	/**
	 * 生产者初始化
	 */
	private void init() {
		producer = new Producer<String, Serializable>(loadProperties());
	}

	/**
	 * 获取配置文件
	 * 
	 * @return 配置文件
	 */
	private static synchronized ProducerConfig loadProperties() {
		// Synchronized on the class, so constructors running at the same time build the shared
		// config only once. A read failure throws, so no producer is created without a config.
		if (config == null) {
			Properties pro = null;
			try {
				pro = BaseUtil.configFile(ListenerConstants.KAKFA_CONFIG);

			} catch (IOException e) {
				logger.error(e.getMessage(), e);
				e.printStackTrace();
				throw new IllegalStateException("生产者读取配置文件失败。");

			}
			Properties newConfig = new Properties();
			newConfig.put("zk.connect", pro
					.getProperty(ListenerConstants.KAFKA_PROPERTIES_CONNECT));
			// Kafka loads this class by name through reflection, so the string must follow the
			// encoder if that class is moved or renamed.
			newConfig.put("serializer.class",
					"com.allevel.vms.kafka.coder.VmsKafkaEncoder");
			// The broker list comes from the "ProducerBroker" key, and zk.connect comes from the
			// "connect" key.
			newConfig.put("metadata.broker.list", pro
					.getProperty(ListenerConstants.KAFKA_PRODUCER_BROKER));
			config = newConfig;
		}
		return new ProducerConfig(config);
	}

}
