/*
 * Drives the SDK from a test the way a game would, against a stub server that is started first and
 * stopped last. A register request goes out through NetUtil with a RegisterCallback. The run then
 * waits for UserUtil's login result before printing the account. Next it opens the find-password
 * dialog through DialogManager, finds it again by its fragment tag, and replaces it with the login
 * dialog. Last it turns a JSON pay-record list into an adapter-backed ListView and prints three
 * text fields from each row.
 */
package example;

import static support.Async.waitFor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.beltato.stub.SdkServer;
import com.beltato.supersdk.utils.net.NetUtil;
import com.beltato.supersdk.utils.resloader.ReflectResource;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalrezo.pay.adapter.PayRecordAdapter;
import com.zalrezo.pay.callback.RegisterCallback;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.model.response.PayRecardResult;
import com.zalrezo.pay.util.UserUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A caller's use of the SDK: registers and logs in an account, opens the find-password dialog and
 * shows a two-row pay-record list, printing what it did.
 * Run: mvn test -Dtest=SdkExample
 */
@RunWith(RobolectricTestRunner.class)
public class SdkExample {

    @Test
    public void run() throws Exception {
        SdkServer server = SdkServer.start();
        Activity activity = Robolectric.setupActivity(Activity.class);

        Map<String, String> params = new HashMap<String, String>();
        params.put("username", "ann");
        params.put("password", "secret1");
        NetUtil.post("register", params, new RegisterCallback(activity, "ann", "", "secret1", "0"));
        // Waits for both a login result and no ProgressDialog still showing, so the printout comes
        // only after the whole register-and-login flow has finished on the main thread.
        waitFor(() -> UserUtil.getLoginResult() != null && ShadowDialog.getShownDialogs().stream()
                .noneMatch(dialog -> dialog instanceof ProgressDialog && dialog.isShowing()));
        System.out.println("registered and logged in: " + UserUtil.getLoginResult().getUsername()
                + " (user id " + UserUtil.getLoginResult().getUserid() + ")");

        DialogManager.getInstance().showFindPwdByNameDialog(activity);
        // DialogManager shows its fragment dialogs under their class's simple name, which is why
        // the tag FindPwdByNameDialog finds this one.
        waitFor(() -> activity.getFragmentManager().findFragmentByTag("FindPwdByNameDialog") != null);
        System.out.println("find-password dialog open: "
                + activity.getFragmentManager().findFragmentByTag("FindPwdByNameDialog").isAdded());
        // showLoginDialog first closes both find-password dialogs, so this call also dismisses the
        // one just opened.
        DialogManager.getInstance().showLoginDialog(activity, 2);

        // Two records, so the list below should end up with two child rows; the TypeToken keeps
        // the List's element type, which Gson would otherwise lose.
        List<PayRecardResult> records = new Gson().fromJson("[{\"rtime\":\"2026-12-01 10:00\",\"amount\":\"6\",\"rtype\":1,"
                + "\"pay\":[{\"payname\":\"支付宝\",\"payprice\":\"6\"}]},{\"rtime\":\"2026-12-02 21:30\",\"amount\":\"30\","
                + "\"rtype\":6,\"pay\":[{\"payname\":\"微信\",\"payprice\":\"30\"}]}]",
                new TypeToken<List<PayRecardResult>>() {}.getType());
        ListView list = new ListView(activity);
        list.setAdapter(new PayRecordAdapter(activity, records));
        activity.setContentView(list);
        // A ListView creates its rows only when it lays out inside the activity, hence the wait
        // for both children before reading them.
        waitFor(() -> list.getChildCount() == 2);
        System.out.println("pay records:");
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            StringBuilder line = new StringBuilder("  ");
            for (String name : new String[]{"beltato_time_tv", "beltato_amount_tv", "beltato_pay_method_tv"}) {
                // Each row widget is found by its resource name through ReflectResource, so the
                // three names must match ids in the row layout or the cast gets null.
                line.append(((TextView) ReflectResource.getInstance(activity).getWidgetView(row, name)).getText()).append("  ");
            }
            System.out.println(line);
        }
        server.stop();
    }
}
