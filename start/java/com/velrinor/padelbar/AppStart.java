/*
 * Runs as a JUnit test so that Robolectric supplies the Android runtime. The fixed 360dp by 640dp
 * mdpi qualifiers and the native graphics mode let the real window be measured and drawn into a
 * bitmap.
 */
package com.velrinor.padelbar;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start here: launches MainActivity under Robolectric against the booking-server stand-in,
 * opens the drawer destination named by -Dscreen (default nav_home), prints the texts that the screen
 * shows and saves a screenshot of the window to target/screenshot-SCREEN.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        String screen = System.getProperty("screen", "nav_home");
        MainActivity activity = AppHost.launch();
        // getIdentifier gives 0 for an unknown name. The drawer then has no entry to act on, and
        // the screen stays on home.
        int id = activity.getResources().getIdentifier(screen, "id", activity.getPackageName());
        if (id != R.id.nav_home) {
            AppHost.open(activity, id);
        }
        // Two seconds of looper time let server answers and delayed tasks fill the screen before
        // it is read.
        AppHost.settle(2000);

        View window = activity.getWindow().getDecorView();
        System.out.println("== " + screen);
        printTexts(activity.findViewById(R.id.app_bar_main));

        // At mdpi one dp is one pixel, so 360 by 640 pixels matches the configured screen exactly.
        window.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 360, 640);
        Bitmap bitmap = Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // The target folder has to exist already, or FileOutputStream throws.
        File png = new File("target/screenshot-" + screen + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: " + png.getAbsolutePath());
    }

    /**
     * Walks the views depth first. A view that is not VISIBLE is skipped together with all its
     * children, and a TextView is printed only when its text is not empty.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
