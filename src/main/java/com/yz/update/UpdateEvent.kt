package com.yz.update

/**
 * Posted on EventBus by the update flow. Types: 145 show the version dialog, 146 update accepted,
 * 147 permission result (Boolean), 148 download progress (Int percent), 149 downloaded, 150 failed.
 */
class UpdateEvent<T>(val data: T?, val updateEventType: Int)
