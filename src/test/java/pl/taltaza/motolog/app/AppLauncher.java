package pl.taltaza.motolog.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;


import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way a launcher does: the MAIN/LAUNCHER activity named in the manifest, under
 * Robolectric, then prints the first screen's activity and the texts it shows. When the launcher
 * activity hands over to another one and finishes (a signed-out user goes to onboarding), the
 * screen it started is the first screen. Not a test (no *Test name); run it with
 * {@code mvn -q test -Dtest=AppLauncher -Dtest.output.toFile=false -Dsurefire.failIfNoSpecifiedTests=false},
 * adding {@code -Dsigned.in=true} to sign in through the FirebaseAuth stand-in first.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    /** Starts Firebase and the application as a device does (see AppStartRule), signed in when asked. */
    @Rule
    public final AppStartRule start = new AppStartRule(Boolean.getBoolean("signed.in"));

    @Test
    public void launch() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        ResolveInfo launcher = context.getPackageManager().resolveActivity(intent, 0);
        if (launcher == null) {
            throw new IllegalStateException("The manifest names no MAIN/LAUNCHER activity");
        }
        intent.setClassName(context, launcher.activityInfo.name);

        Activity activity = start(intent);
        // follow hand-overs: an activity that finished in onCreate after starting another one
        for (int hop = 0; hop < 3 && activity.isFinishing(); hop++) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                break;
            }
            System.out.println(activity.getClass().getName() + " started " + next.getComponent().getClassName() + " and finished");
            activity = start(next);
        }

        System.out.println("First screen: " + activity.getClass().getName());
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        for (String text : texts) {
            System.out.println("  " + text);
        }
    }

    private static Activity start(Intent intent) throws ClassNotFoundException, InterruptedException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // the screen's streams start off the main thread: give them a moment to arrive
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return activity;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
