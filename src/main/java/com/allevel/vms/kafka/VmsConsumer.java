/*
 * Reads one Kafka topic as a given consumer group through the ZooKeeper-based high-level consumer.
 * Each message is turned back into a Java object by VmsKafkaDecoder and handed to the
 * IKafkaConsumerAction given at construction. The constructor already builds the connector and the
 * decoder, so start can be called right away. start runs on the caller's thread, and close shuts
 * the connector down. The ZooKeeper address comes from listener.properties.
 */
package com.allevel.vms.kafka;

import com.allevel.vms.kafka.coder.VmsKafkaDecoder;
import com.allevel.vms.util.BaseUtil;

import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import kafka.consumer.Consumer;
import kafka.consumer.ConsumerConfig;
import kafka.consumer.ConsumerIterator;
import kafka.consumer.KafkaStream;
import kafka.javaapi.consumer.ConsumerConnector;

import org.apache.log4j.Logger;

/**
 * kafak消费者
 * 
 */
public class VmsConsumer {
	private static final Logger logger = Logger.getLogger(VmsConsumer.class);
	private String topic = null;
	private String groupId = null;
	private Properties props = null;
	private ConsumerConnector consumer;
	private VmsKafkaDecoder decoder;
	private IKafkaConsumerAction action = null;

	/**
	 * 构造kafka消费者
	 * 
	 * @param action
	 *            消费数据时 数据的处理动作
	 * @param topic
	 *            消费者关注的主题
	 * @param groupId
	 *            用户组group
	 */
	public VmsConsumer(IKafkaConsumerAction action, String topic, String groupId) {
		this.action = action;
		this.topic = topic;
		this.groupId = groupId;
		init();
	}

	/**
	 * 开始读取数据
	 */
	public void start() {
		// Asks for a single stream on the topic, so every message passes through this one loop on
		// the calling thread.
		Map<String, Integer> topicCountMap = new HashMap<String, Integer>();
		topicCountMap.put(topic, new Integer(1));

		Map<String, List<KafkaStream<byte[], byte[]>>> consumerMap = consumer
				.createMessageStreams(topicCountMap);

		List<KafkaStream<byte[], byte[]>> streams = consumerMap.get(topic);
		for (KafkaStream<byte[], byte[]> stream : streams) {
			ConsumerIterator<byte[], byte[]> it = stream.iterator();
			// hasNext waits for the next message, so start keeps running while the connector is
			// open.
			while (it.hasNext()) {
				Serializable ent = decoder.fromBytes(it.next().message());
				// The decoder gives null for a message it cannot read: that one is logged and passed over.
				if (ent == null) {
					logger.error("消息无法解析，已丢弃，主题：" + topic);
					continue;
				}
				action.consumerAction(ent);
			}
		}
	}

	public void close() {
		if (consumer != null) {
			consumer.shutdown();
		}
	}

	/**
	 * 生成Consumer
	 */
	private void init() {
		// 传递配置文件进行Consumer初始化
		consumer = Consumer.createJavaConsumerConnector(loadConfig());
		decoder = new VmsKafkaDecoder();
	}

	/**
	 * 获取consumer配置
	 * 
	 * @return 配置文件
	 */
	private ConsumerConfig loadConfig() {
		// The base properties are built once per instance, but group.id is written on every call.
		// Only zookeeper.connect and group.id are set; all other consumer settings stay at the
		// library defaults.
		if (props == null) {
			Properties prop = null;
			try {
				prop = BaseUtil.configFile(ListenerConstants.KAKFA_CONFIG);
			} catch (IOException e) {
				logger.error(e.getMessage(), e);
				e.printStackTrace();
			}
			Properties newProps = new Properties();
			// The value comes from the "connect" key of listener.properties.
			newProps.put("zookeeper.connect", prop
					.getProperty(ListenerConstants.KAFKA_PROPERTIES_CONNECT));
			props = newProps;
		}
		props.put("group.id", groupId);
		return new ConsumerConfig(props);
	}

}
