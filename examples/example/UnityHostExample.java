/*
 * Stands in for the Unity side of a game. With the app added to a stub server, it starts
 * MainActivity and calls CLSDKPlugin's static entry points in a game's order: setup and
 * authorisation, init, login, two role submissions, a payment, logout and an account switch. The
 * exit is confirmed by pressing the positive button of the newest AlertDialog, and the run then
 * reports whether the activity is finishing. Every message sent through UnityPlayer is printed
 * last, so the output lists each callback the plug-in produced.
 */
package example;

import static support.Async.settle;
import static support.Async.waitFor;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.beltato.stub.SdkServer;
import com.pridavo.h1.CLSDKPlugin;
import com.pridavo.h1.MainActivity;
import com.quicksdk.User;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Plays Unity's part: starts the game's activity and calls the plug-in as a game does, then
 * prints each message that reached Unity.
 * Run: mvn test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    @Test
    public void run() throws Exception {
        SdkServer server = SdkServer.start();
        server.addApp("h1");
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        CLSDKPlugin.UnityInitFinish();
        CLSDKPlugin.Setup();
        // Init and every later call run only once isAuth has turned true, so they start after
        // authorisation has finished.
        waitFor(() -> CLSDKPlugin.isAuth);
        System.out.println("authorised: " + CLSDKPlugin.isAuth);
        CLSDKPlugin.Init();
        CLSDKPlugin.Login();
        // Two %d slots, roleLevel and submittype: the calls below send level 1 with type 1, then
        // level 2 with type 3.
        String role = "{\"zoneId\":\"1\",\"zoneName\":\"S1\",\"roleName\":\"Ann\",\"balance\":\"0\",\"roleId\":\"r1\","
                + "\"roleLevel\":\"%d\",\"partyName\":\"\",\"roleCTime\":\"1700000000\",\"submittype\":%d}";
        CLSDKPlugin.SubmitRoleData(String.format(role, 1, 1));
        CLSDKPlugin.SubmitRoleData(String.format(role, 2, 3));
        CLSDKPlugin.DoPay("{\"productId\":\"p1\",\"productName\":\"60 gold\",\"productDes\":\"gold\",\"extraJson\":\"\","
                + "\"gainGold\":60,\"productPrice\":6,\"appOrderId\":\"o1\",\"balance\":\"0\",\"playerId\":\"r1\","
                + "\"playerLevel\":\"2\",\"playerName\":\"Ann\",\"serverId\":\"1\",\"serverName\":\"S1\","
                + "\"guildName\":\"\",\"createTime\":\"1700000000\"}");
        CLSDKPlugin.Logout();
        User.getInstance().switchAccount(activity);
        System.out.println("channel: " + CLSDKPlugin.GetChannelId() + ", sub-channel: " + CLSDKPlugin.GetSubChannelId()
                + ", app: " + CLSDKPlugin.GetAppName());
        CLSDKPlugin.DoExiter();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(0);
        System.out.println("activity finishing: " + activity.isFinishing());
        System.out.println("messages that reached Unity:");
        for (String message : UnityPlayer.sentMessages) {
            System.out.println("  " + message);
        }
        server.stop();
    }
}
