/*
 * Holds an action and its properties; with no getters, Gson in reportKafka reads these private
 * fields directly.
 */
package com.pribevan.mvp.bean;

/**
 * 描述 :Kafka上报
 */
public class KafkaReportBean {
    private final String action;
    private final KafkaProperties properties;

    public KafkaReportBean(String action, KafkaProperties properties) {
        this.action = action;
        this.properties = properties;
    }
}
