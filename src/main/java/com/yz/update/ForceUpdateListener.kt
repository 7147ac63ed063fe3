package com.yz.update

/**
 * Called when the user leaves a forced update; the caller closes itself.
 */
fun interface ForceUpdateListener {
    fun onForceUpdate()
}
