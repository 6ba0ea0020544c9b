/*
 * Application entry class that adds nothing to YLGameApplication; onCreate only runs the parent's
 * setup.
 */
package com.quavalin.cs;

import com.fenmevel.core.YLGameApplication;

/**
 * 游戏的Application配置类，须在android:name中的值设置为该类包名，如com.quavalin.cs.CBApplication
 */
@SuppressWarnings("unused")
public class CBApplication extends YLGameApplication {
    public CBApplication() {

    }

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
