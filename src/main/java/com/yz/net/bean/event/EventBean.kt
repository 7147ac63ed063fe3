/*
 * Holds an integer event code plus an optional message that only the two-argument constructor can
 * set.
 */
package com.yz.net.bean.event

class EventBean {

    val eventType: Int

    var eventMessage: String? = null
        private set

    constructor(eventType: Int) {
        this.eventType = eventType
    }

    constructor(eventType: Int, eventMessage: String) {
        this.eventType = eventType
        this.eventMessage = eventMessage
    }
}
