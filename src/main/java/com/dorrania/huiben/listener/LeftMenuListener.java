/*
 * The settings fragment calls these to switch eye-protection mode on its host.
 */
package com.dorrania.huiben.listener;

/** What the settings menu asks of its host. */
public interface LeftMenuListener {

    void openProtectEyeMode();

    void closeProtectEyeMode();
}
