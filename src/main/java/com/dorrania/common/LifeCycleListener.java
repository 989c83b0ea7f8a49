/*
 * Callbacks mirroring the Android activity lifecycle stages, for components that follow them.
 */
package com.dorrania.common;

/**
 * 生命周期监听
 */

public interface LifeCycleListener {

     void onCreate();

     void onResume();

     void onPause();

     void onStart();

     void onStop();

     void onReStart();

     void onDestroy();
}
