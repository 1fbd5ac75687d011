/*
 * Starts MainActivity under Robolectric with native graphics. It then draws the activity's window
 * and every window above it into one bitmap, printing each window's visible texts as it goes. The
 * bitmap is saved as a PNG: launch builds the picture and printTexts walks each window's view
 * tree.
 */
package com.cyroro.materialpods;

import static org.robolectric.Shadows.shadowOf;
import org.robolectric.RuntimeEnvironment;
import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The start command (README): runs MainActivity as Android would, prints its texts, saves target/screen.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {
    @Test
    public void launch() throws Exception {
        // From here on, any bind to Room's invalidation service returns false in this run.
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(new ComponentName(RuntimeEnvironment.getApplication(), "androidx.room.MultiInstanceInvalidationService"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the tasks the activity posted during setup, so windows and texts added by them are
        // in place before drawing.
        ShadowLooper.idleMainLooper();
        // the activity's window first, then the windows over it (dialogs, popups)
        View root = activity.getWindow().getDecorView();
        List<View> windows = new ArrayList<>(WindowManagerGlobal.getInstance().getWindowViews());
        windows.remove(root);
        // The decor view goes first so later windows paint over it. The bitmap takes the decor's
        // size, so any part of a window reaching past it is clipped.
        windows.add(0, root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        System.out.println("MainActivity is showing:");
        for (View window : windows) {
            int[] at = new int[2];
            // Each window is drawn at its own screen offset. Save and restore stop one window's
            // translation from carrying into the next.
            window.getLocationOnScreen(at);
            canvas.save();
            canvas.translate(at[0], at[1]);
            window.draw(canvas);
            canvas.restore();
            printTexts(window);
        }
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so quality 100 has no effect. The relative path needs a target
            // directory under the working directory.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Depth-first walk that prints each shown TextView with text, which includes buttons because
     * they are TextViews.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
