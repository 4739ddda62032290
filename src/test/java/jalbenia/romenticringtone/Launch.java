/*
 * Runs the app by hand under Robolectric on a 360x640 dp xhdpi screen with native graphics. It
 * fills target/online-files with three copies of res/raw/sms.mp3, starts RingtoneServer on them
 * and points the JVM's HTTP proxy at its port. That way the app's requests reach the server
 * whatever host they name. Each page is then shown, its header titles printed and the window drawn
 * into a PNG.
 */
package jalbenia.romenticringtone;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import jalbenia.romenticringtone.fragments.GenralFragment;
import jalbenia.romenticringtone.fragments.OnlineFragment;
import ringtoneserver.RingtoneServer;

/**
 * The start (README): the ringtone server's stand-in serving three files from target/online-files
 * (its password is -Dringtoneserver.password, by default the app's), then MainActivity under
 * Robolectric, each page shown, its rows printed and a screenshot of it saved under target/. The
 * test command leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launch {

    @Test
    public void start() throws IOException {
        File files = new File("target/online-files");
        files.mkdirs();
        for (String name : new String[]{"rain.mp3", "ocean.mp3", "piano.mp3"}) {
            Files.copy(new File("src/main/res/raw/sms.mp3").toPath(), new File(files, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // The password comes from the system property, or else the default string. OnlineTest
        // shows that a mismatched password makes the fetch fail.
        RingtoneServer server = new RingtoneServer(files, System.getProperty("ringtoneserver.password", "YOUR_PASSWORD"));
        // The proxy properties must be set before Host.start, because the online page fetches when
        // it is created.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + server.port());
        MainActivity activity = Host.start();
        show(activity, Host.page(activity, 0, GenralFragment.class).recyclerview, "local");
        show(activity, Host.page(activity, 1, OnlineFragment.class).recyclerview, "online");
        // Stopping the server leaves the proxy properties set.
        server.stop();
    }

    static void show(MainActivity activity, RecyclerView list, String name) throws IOException {
        System.out.println("== " + name + " page: " + list.getAdapter().getItemCount() + " rows");
        for (String row : Host.rows(list)) System.out.println(row);
        View screen = activity.getWindow().getDecorView();
        // setup has already laid out the decor view, so its width and height give the bitmap its
        // size.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File file = new File("target", name + "-page.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file);
    }
}
