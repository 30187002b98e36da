/*
 * Stand-in for the device: the host's part of the start command, with Robolectric as the host.
 * It starts the picture server stand-in, launches the app from Splash as a launcher would,
 * follows it into Fragment_Activity and prints what the main screen shows once the feed has
 * loaded. Run by the README's start command:
 *   mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.qualano.facechanger.Fragment_Activity;
import com.qualano.facechanger.R;
import com.qualano.facechanger.Splash;
import com.qualano.facechanger.Util.Recent_Photo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import pictureserver.PictureServer;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        PictureServer server = new PictureServer(0);
        server.start();
        server.useAsProxy();
        try {
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            ActivityController<Splash> splash = Robolectric.buildActivity(Splash.class, launch).setup();
            System.out.println("Splash shows");
            Intent next;
            // Under Robolectric, a started activity is only recorded, not launched as on a device.
            // So this loop polls for the Intent that Splash starts, and the main screen is built
            // from it below.
            while ((next = shadowOf(splash.get()).getNextStartedActivity()) == null) {
                Thread.sleep(100);
            }
            // The system pauses the splash as the next screen comes up.
            splash.pause().stop();
            System.out.println("Splash finished: " + splash.get().isFinishing());

            Fragment_Activity main = Robolectric.buildActivity(Fragment_Activity.class, next).setup().get();
            GridView grid = main.findViewById(R.id.photoGrid);
            // The feed has loaded once no progress bar has shown for half a second.
            long settled = System.currentTimeMillis() + 500;
            long end = System.currentTimeMillis() + 15000;
            while (System.currentTimeMillis() < settled && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
                if (main.findViewById(R.id.progressMain).getVisibility() == View.VISIBLE
                        || main.findViewById(R.id.progress).getVisibility() == View.VISIBLE) {
                    settled = System.currentTimeMillis() + 500;
                }
            }
            List<String> ids = new ArrayList<>();
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                ids.add(((Recent_Photo) grid.getAdapter().getItem(i)).getImageId());
            }
            System.out.println("Main screen (" + main.getClass().getSimpleName() + "): " + ids.size()
                    + " pictures in the grid, ids " + ids
                    + (main.findViewById(R.id.tvNoAlbums).getVisibility() == View.VISIBLE ? ", says: no pictures" : ""));
        } finally {
            server.stop();
            PictureServer.clearProxy();
        }
    }
}
