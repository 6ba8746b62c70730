package com.valtelin.android.common.online;

/**
 * Connection to the online services. Only its type is used so far.
 */
public class OnlineConnection {
}
