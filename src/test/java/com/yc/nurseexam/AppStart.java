package com.yc.nurseexam;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.yc.nurseexam.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start (see README): MainActivity from the launcher under Robolectric, against the
 * server that nurseexam.server names (else the stand-in server); prints what the first screen
 * shows and writes it to target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTest {

    @Test
    public void start() throws Exception {
        // The launcher intent starts the activity as a tap on the home screen would.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.yc.nurseexam");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        View screen = activity.getWindow().getDecorView();
        View page = activity.getSupportFragmentManager().getFragments().get(0).getView();
        // Waits until the first page has loaded from the server, which shows once a course title
        // it lists appears.
        waitFor(() -> texts(page).contains("基础护理学"));
        System.out.println("Tabs: " + texts((View) activity.findViewById(R.id.tv_main_two).getParent()));
        System.out.println("First page: " + texts(page));
        // Drawn at the window's laid-out size. NATIVE graphics mode makes the bitmap hold real
        // pixels.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The target directory must exist, or FileOutputStream throws FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start.png");
    }
}
