package com.allevel.vms.kafka;

import java.io.Serializable;

/**
 * kafka消费者消费动作
 *
 */
public interface IKafkaConsumerAction {
    /**
     * 当kafka消费者拿到kafka队列里面的数据后，要做的动作
     *
     * @param ent 已经转换为java bean的消息
     */
    public void consumerAction(Serializable ent);
}
