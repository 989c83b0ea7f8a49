package com.dorrania.huiben.feature;

/**
 * The class declares no fields or methods.
 */
public class DeviceLogout {
}
