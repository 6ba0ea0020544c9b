/*
 * show() registers a one-shot lifecycle callback on the Application, and the first activity to
 * resume is handed to cover(). cover() inflates the splash into that activity's decor view and
 * loads its image from assets. It then either removes the splash on a timer or turns it into a
 * consent gate with agree and disagree buttons. Both removal paths run the same runnable, which
 * also clears the shared YLManager isSplash flag.
 */
package com.pridevio;

import android.app.Activity;
import android.app.Application;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenmevel.core.YLManager;
import com.pridevio.sdk.utils.ResourceUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * Runs from Application.onCreate: covers the first activity with the asset xj_splash_bg.png.
 * Until the privacy terms are agreed the cover asks for it; otherwise it goes after 1.5 s.
 */
public class SplashHelper {

    public static void show() {
        final Application app = (Application) AppUtils.getContext().getApplicationContext();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                // Unregistering before covering makes the callback fire once, so later resumes of
                // this or any other activity get no splash.
                app.unregisterActivityLifecycleCallbacks(this);
                cover(activity);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public static void cover(final Activity activity) {
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The decor is passed only to supply layout parameters (attachToRoot is false); the view
        // is attached later by addView, after its image is set.
        final View splash = LayoutInflater.from(activity).inflate(
                ResourceUtils.getIdentifier(activity, "layout", "xj_splash_layout"), decor, false);
        ImageView image = splash.findViewById(ResourceUtils.getIdentifier(activity, "id", "xj_iv_splash"));
        // The stream is closed by try-with-resources; if the asset cannot be opened the error is
        // printed and the splash is still added, without its bitmap.
        try (InputStream is = activity.getAssets().open("xj_splash_bg.png")) {
            image.setImageBitmap(BitmapFactory.decodeStream(is));
        } catch (IOException e) {
            e.printStackTrace();
        }
        decor.addView(splash);
        // Shared by the timed path and the agree button, so both remove the view and reset
        // isSplash in the same way.
        final Runnable end = () -> {
            decor.removeView(splash);
            YLManager.getInstance().isSplash = false;
        };
        if (PrefsHelper.isPrivacyAgreed(activity)) {
            // Posted on the splash view, so it runs on that view's UI thread 1500 ms later.
            splash.postDelayed(end, 1500);
            return;
        }
        // Consent path: no timer is set, so the splash stays until a button is pressed.
        splash.findViewById(ResourceUtils.getIdentifier(activity, "id", "xj_ll_privacy")).setVisibility(View.VISIBLE);
        splash.findViewById(ResourceUtils.getIdentifier(activity, "id", "xj_btn_privacy_agree")).setOnClickListener(v -> {
            // Stored before removing the splash, so a later launch finds the flag set and takes
            // the timed path.
            PrefsHelper.setPrivacyAgreed(activity, true);
            end.run();
        });
        // Disagreeing finishes the activity without running end, so the view is not removed and
        // isSplash is not cleared.
        splash.findViewById(ResourceUtils.getIdentifier(activity, "id", "xj_btn_privacy_disagree")).setOnClickListener(v -> activity.finish());
    }
}
