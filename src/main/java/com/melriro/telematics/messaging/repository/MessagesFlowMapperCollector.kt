/*
 * Receives each list of message entities, converts every element with toMessage and forwards the
 * result downstream.
 */
package com.melriro.telematics.messaging.repository

import kotlinx.coroutines.flow.FlowCollector

class MessagesFlowMapperCollector(private val collector: FlowCollector<List<Message>>) :
    FlowCollector<List<MessageEntity>> {
    override suspend fun emit(value: List<MessageEntity>) {
        collector.emit(value.map { it.toMessage() })
    }
}
