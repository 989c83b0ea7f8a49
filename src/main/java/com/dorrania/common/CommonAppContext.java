/*
 * Application start-up. It publishes the instance in sInstance first, then registers a fixed list
 * of ARouter route classes, then initialises ARouter and the HTTP helper, in that order.
 */
package com.dorrania.common;

import android.app.Application;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dorrania.common.http.CommonHttpUtil;
import com.dorrania.common.utils.L;

import java.lang.reflect.Method;

/**
 * The application. sInstance is set before anything reads CommonAppConfig, SpUtil or WordUtil.
 */
public class CommonAppContext extends Application {

    /**
     * Null until onCreate runs; assigned before anything else in it.
     */
    public static CommonAppContext sInstance;

    /**
     * The route tables that ARouter's build plugin registers on a device; nothing scans for them
     * when the app runs without dex files.
     */
    private static final String[] ROUTE_TABLES = {
            "com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$app",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$main",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$huiben",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$huiben",
    };

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        registerRoutes();
        ARouter.init(this);
        CommonHttpUtil.init();
    }

    /**
     * Calls LogisticsCenter's non-public register(String) once for each name in ROUTE_TABLES. The
     * whole loop is inside one try, so the first failure, such as a missing class, is logged and
     * the remaining tables are skipped. The app still starts.
     */
    private void registerRoutes() {
        try {
            Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
            register.setAccessible(true);
            for (String table : ROUTE_TABLES) {
                // The null target works only because register is static.
                register.invoke(null, table);
            }
        } catch (Exception e) {
            L.e("CommonAppContext", "route registration failed: " + e);
        }
    }
}
