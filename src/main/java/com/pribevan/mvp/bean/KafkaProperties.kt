package com.pribevan.mvp.bean

/**
 * 描述 :Kafka上报的属性
 */
class KafkaProperties(
    val news_id: String? = null,
    val channel_id: String? = null,
    val redirect_url: String? = null,
)
