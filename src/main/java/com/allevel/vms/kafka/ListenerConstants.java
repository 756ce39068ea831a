/*
 * Holds the name of the listener.properties file, the keys read from it for Kafka connections, and
 * a topic name.
 */
package com.allevel.vms.kafka;

/**
 * 监听器相关常量
 *
 */
public class ListenerConstants {

	public static String KAKFA_CONFIG = "listener.properties";
	public static String KAFKA_PROPERTIES_CONNECT = "connect";
	public static String KAFKA_PRODUCER_BROKER = "ProducerBroker";
	public static String GPS_KAFKA_TOPIC = "gpstopic"; //kafka中队列的名称
}
