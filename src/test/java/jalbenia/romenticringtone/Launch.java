package jalbenia.romenticringtone;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import jalbenia.romenticringtone.fragments.GenralFragment;
import jalbenia.romenticringtone.fragments.OnlineFragment;

/**
 * The start (README): MainActivity under Robolectric, each page shown, its rows printed and a
 * screenshot of it saved under target/. The test command leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launch {

    @Test
    public void start() throws IOException {
        MainActivity activity = Host.start();
        show(activity, Host.page(activity, 0, GenralFragment.class).recyclerview, "local");
        show(activity, Host.page(activity, 1, OnlineFragment.class).recyclerview, "online");
    }

    static void show(MainActivity activity, android.support.v7.widget.RecyclerView list, String name) throws IOException {
        System.out.println("== " + name + " page: " + list.getAdapter().getItemCount() + " rows");
        for (String row : Host.rows(list)) System.out.println(row);
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File file = new File("target", name + "-page.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file);
    }
}
