/*
 * Declares an empty class with no fields, methods or behavior.
 */
package com.dorrania.huiben.feature;

public class DeviceLogout {
}
