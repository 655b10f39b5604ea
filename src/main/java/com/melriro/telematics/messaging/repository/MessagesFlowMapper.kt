/*
 * Exposes a flow of stored message entities as a flow of messages, converting each emitted list
 * when it is collected.
 */
package com.melriro.telematics.messaging.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MessagesFlowMapper(
    private val messagesFlow: Flow<List<MessageEntity>>
) : Flow<List<Message>> {
    override suspend fun collect(collector: FlowCollector<List<Message>>) {
        messagesFlow.collect(MessagesFlowMapperCollector(collector))
    }
}
