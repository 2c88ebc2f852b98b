package com.zalrevex.watchshop.run;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import com.zalrevex.watchshop.AppTestCase;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.time.Duration;

/**
 * The start command (README, "Start the app"), not a test: starts the backend stand-in, launches
 * the launcher activity as on a fresh install, lets the main looper run, and writes a PNG and the
 * view tree of each screen shown to target/run/. It taps nothing, so it stops at the first screen
 * that waits for the user.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestCase {

    private static final File OUT = new File("target/run");

    @Test
    public void run() throws IOException {
        OUT.mkdirs();
        Activity activity = launch().get();
        for (int screen = 1; activity != null && screen <= 10; screen++) {
            settle(1500);
            wait(Duration.ofSeconds(3));
            settle(500);
            save(activity, screen);
            Intent intent = nextStarted();
            activity = intent == null ? null : next(intent).get();
        }
    }

    private static void save(Activity activity, int screen) throws IOException {
        String name = String.format("%02d-%s", screen, activity.getClass().getSimpleName());
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(OUT, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        try (PrintWriter out = new PrintWriter(new File(OUT, name + ".txt"), "UTF-8")) {
            dump(root, "", out);
        }
        System.out.println("screen " + screen + ": " + activity.getClass().getName() + " -> target/run/" + name + ".png");
    }

    private static void dump(View view, String indent, PrintWriter out) {
        String id = "";
        try {
            id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            // an id made in code has no name
        }
        String text = view instanceof android.widget.TextView ? " \"" + ((android.widget.TextView) view).getText() + "\"" : "";
        String shown = view.getVisibility() == View.VISIBLE ? "" : " (hidden)";
        out.println(indent + view.getClass().getSimpleName() + id + text + shown);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), indent + "  ", out);
            }
        }
    }
}
