/*
 * Starts whichever activity the manifest registers for the launcher, waits for the splash's
 * progress to finish, then draws the window's decor view into a bitmap and writes it as a PNG. The
 * launch intent is resolved through the package manager, so the run follows the manifest rather
 * than a named activity class. The wait loop is the one SplashActivityTest uses.
 */
package com.allator.emoji;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as its launcher does, runs it until the splash's progress is done and saves the
 * screen as target/screen.png. Run it with: mvn -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        // resolveActivity gives null when no activity matches MAIN plus LAUNCHER in this package,
        // so a manifest without a launcher entry fails here with a NullPointerException on the
        // next line.
        ResolveInfo launcher = context.getPackageManager().resolveActivity(launch, 0);
        Class<? extends Activity> activity =
                Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        // The same launch intent goes to the controller, so the activity sees the intent a
        // launcher would send; setup() takes it through create, start and resume.
        Activity started = Robolectric.buildActivity(activity, launch).setup().get();
        SplashActivityTest.runUntilProgressDone(started);

        View screen = started.getWindow().getDecorView();
        // The decor view has been laid out by setup(), so its size is the emulated screen; a zero
        // width or height would make createBitmap throw.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        // The relative path resolves against the working directory, which is the module root under
        // Maven; the target folder must already exist, or FileOutputStream throws.
        File file = new File("target/screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to " + file);
    }
}
