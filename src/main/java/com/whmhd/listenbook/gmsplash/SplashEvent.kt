/*
 * Results of one splash: Success once it has closed, or Failure with the SDK's error code and
 * message when loading failed.
 */
package com.whmhd.listenbook.gmsplash

/** Not sealed: its receivers handle Success and only log the rest. */
interface SplashEvent {
    /** The splash closed: code is the close type, data the position id. */
    data class Success(val code: Int, val data: String) : SplashEvent

    data class Failure(val code: Int, val message: String) : SplashEvent
}
