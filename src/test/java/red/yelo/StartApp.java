/*
 * Places the device at coordinates taken from system properties and starts HomeActivity with the
 * location permission allowed. After about three seconds it starts the chat service and prints the
 * logged-in user. It then draws the decor view into a bitmap, writes it as a PNG and prints every
 * shown text. Native graphics mode makes the drawing produce real pixels.
 */
package red.yelo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import red.yelo.activities.HomeActivity;
import red.yelo.chat.ChatTestSupport;
import red.yelo.chat.MyXMPP;

/**
 * Not a test: the `start` script runs this to start the app's launcher under Robolectric, the
 * app's host here, against the stand-in servers it started; it allows the location permission the
 * home asks for, as a user does. It saves what the screen shows as
 * target/start/home.png and prints the visible texts; it runs the chat service the app started and
 * prints the user it logged in as.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Without start.latitude and start.longitude the fixed defaults are used; a value that is
        // not a number throws NumberFormatException.
        YeloTestSupport.placeDevice(Double.parseDouble(System.getProperty("start.latitude", "12.9352")),
                Double.parseDouble(System.getProperty("start.longitude", "77.6245")));
        Activity home = Robolectric.setupActivity(HomeActivity.class);
        YeloTestSupport.allowPermissions(home);
        long end = System.currentTimeMillis() + 3000;
        // A condition that turns true only after the deadline makes waitFor act as a three-second
        // pause.
        YeloTestSupport.waitFor(() -> System.currentTimeMillis() > end);
        // the chat service the app started, on the chat server the start script started
        ChatTestSupport.startChatService();
        System.out.println("Chat: logged in as " + MyXMPP.connection.getUser());
        View screen = home.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; Bitmap.createBitmap throws if either
        // dimension is zero.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/start/home.png");
        // Creates target/start if it is missing; an existing file there is overwritten.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved as " + png.getPath() + "; it shows:");
        printTexts(screen);
    }

    /**
     * Walks the tree depth-first, parents before children, printing each shown TextView with
     * non-empty text indented by two spaces; buttons print too because they extend TextView.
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
