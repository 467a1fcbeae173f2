/*
 * Lets tests wait on work finished off the main thread: waitFor polls a condition and calls settle
 * between polls, which idles the Robolectric main looper and sleeps in 5 ms steps so posted
 * callbacks can run; waitForDialog waits through waitFor for an AlertDialog with a given title.
 */
package support;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/** Runs the main looper until a background answer has arrived. */
public class Async {

    public static void waitFor(BooleanSupplier done) {
        // Gives up after 10 s; the closing idle runs tasks posted just as done became true.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            settle(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper for a while, for answers that change nothing a test can wait on. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the newest dialog to be an AlertDialog with this title. */
    public static AlertDialog waitForDialog(String title) {
        // String.valueOf turns a null title into "null", so a dialog without a title fails the
        // match instead of throwing.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && title.equals(String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle())));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }
}
