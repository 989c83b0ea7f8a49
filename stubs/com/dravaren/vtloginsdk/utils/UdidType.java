/*
 * Stand-in for the vendor cloud/licence SDK, which no registry serves. It holds only the members
 * this app calls, written from its callers.
 */
package com.dravaren.vtloginsdk.utils;

/** How the device id is derived. */
public enum UdidType {
    MAC_ADDRESS
}
