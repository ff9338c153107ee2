/*
 * Each constant carries the lowercase action string that getValue returns for a report.
 */
package com.pribevan.mvp.bean;

/**
 * 描述 :Kafka上报的行为
 */
public enum KafkaReportAction {
    FORWARD("forward");

    private final String value;

    KafkaReportAction(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
