/*
 * Declares an empty class that has no fields or methods.
 */
package com.allevel.vms.coherence.timer;

public class Et809HeartBeatTimerClient {
}
