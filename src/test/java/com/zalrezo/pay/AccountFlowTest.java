/*
 * Tests registration, login, adverts, user messages and the login-by-phone dialog, using the
 * NetUtil callbacks and LoginFlowManager on a Robolectric activity with a fresh SdkServer. setUp
 * clears the static login result and installs a SdkManager register listener that records each
 * success and counts each failure, so tests can read the outcomes from fields. A registration or
 * login finishes asynchronously. Helpers therefore poll for a visible sign that it is done: a new
 * success or toast for registration, and for the login flow an advertlist request together with no
 * ProgressDialog still showing. Some tests call a callback's onHttpResult directly to reach error
 * paths without the server.
 */
package com.zalrezo.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static support.Async.settle;
import static support.Async.waitFor;
import static support.Async.waitForDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.EditText;

import com.beltato.stub.SdkServer;
import com.beltato.supersdk.utils.DesUtil;
import com.beltato.supersdk.utils.net.NetUtil;
import com.zalrezo.pay.callback.AdvertCallback;
import com.zalrezo.pay.callback.RegisterCallback;
import com.zalrezo.pay.callback.UserMsgCallback;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.manager.LoginFlowManager;
import com.zalrezo.pay.manager.SdkManager;
import com.zalrezo.pay.model.response.RegisterResult;
import com.zalrezo.pay.model.response.UserMsgResultWrapper;
import com.zalrezo.pay.storage.AccountStorage;
import com.zalrezo.pay.util.UserStatsParams;
import com.zalrezo.pay.util.UserUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Register, login, adverts, user messages and the login dialog, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountFlowTest {

    private SdkServer server;
    private Activity activity;
    /**
     * Successful registrations, in the order the listener reported them.
     */
    private final List<RegisterResult> registered = new ArrayList<RegisterResult>();
    /**
     * Counts the calls to onRegisterFailed. Only the HTTP-error test expects this count to be
     * non-zero.
     */
    private int failures;

    @Before
    public void setUp() throws Exception {
        server = SdkServer.start();
        activity = Robolectric.setupActivity(Activity.class);
        // UserUtil keeps the login result in static state, so a result from an earlier test would
        // otherwise still be there. wrongPasswordShowsTheServersMessage relies on it starting as
        // null.
        UserUtil.setLoginResult(null);
        SdkManager.getInstance().setRegisterListener(new SdkManager.RegisterListener() {
            @Override
            public void onRegisterSuccess(RegisterResult result) {
                registered.add(result);
            }

            @Override
            public void onRegisterFailed() {
                failures++;
            }
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void register(String name, String phone, String device) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("username", name);
        params.put("phone", phone);
        params.put("password", "secret1");
        params.put("imei", device);
        // A refused registration shows a toast instead of reporting a success. Waiting for the sum
        // of successes and toasts to grow therefore ends on either outcome. For example, with one
        // success and two toasts recorded, the wait ends once the total passes 3.
        int before = registered.size() + ShadowToast.shownToastCount();
        NetUtil.post("register", params, new RegisterCallback(activity, name, phone, "secret1", "0"));
        waitFor(() -> registered.size() + ShadowToast.shownToastCount() > before);
    }

    /** Waits until the login flow has asked for its adverts and closed its progress dialog. */
    private void waitForLoginFlow() {
        // Both conditions are needed: the advertlist request shows the flow reached its advert
        // step, and no showing ProgressDialog shows its progress dialog was dismissed.
        waitFor(() -> !server.requests("advertlist").isEmpty() && ShadowDialog.getShownDialogs().stream()
                .noneMatch(dialog -> dialog instanceof ProgressDialog && dialog.isShowing()));
    }

    @Test
    public void registerByNameLogsTheNewAccountIn() {
        register("ann", "", "d1");
        waitForLoginFlow();
        assertEquals("ann", registered.get(0).getUsername());
        assertEquals("ann", UserUtil.getLoginResult().getUsername());
        // After a successful registration by name, the register-by-name status reads 2.
        assertEquals(2, DialogManager.getInstance().getRegisterByNameStatus());
        assertEquals(UserStatsParams.ReyunAct.REGIST_SUCCESS, UserStatsParams.getReyunAct());
    }

    @Test
    public void registerByPhoneLogsInByPhone() {
        register("", "13800000000", "d1");
        waitForLoginFlow();
        assertEquals("13800000000", UserUtil.getLoginResult().getTele());
        // Because the phone number was registered, the login that follows is sent with type 1.
        assertEquals("1", server.requests("login").get(0).get("type"));
    }

    @Test
    public void registerWithNeitherSavesAndShowsTheAccount() {
        // When neither a name nor a phone is given, the server assigns the username. The account
        // and its DES-encoded password are saved to the preferences, and a dialog shows them.
        register("", "", "d1");
        AlertDialog dialog = waitForDialog("注册成功");
        String name = registered.get(0).getUsername();
        SharedPreferences prefs = activity.getSharedPreferences(AccountStorage.PREFS, 0);
        assertEquals(name, prefs.getString("account", null));
        assertEquals("secret1", DesUtil.decode(prefs.getString("password", null)));
        // Confirming the register-success dialog is what starts the login.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForLoginFlow();
        assertEquals(name, UserUtil.getLoginResult().getUsername());
    }

    @Test
    public void registerRefusalsRefreshTheForm() {
        server.addAccount("bob", "", "", "secret1");
        // A name that is taken is refused, which resets the status to 0 and records the
        // failed-registration stat.
        register("bob", "", "d1");
        assertEquals("用户名已存在", ShadowToast.getTextOfLatestToast());
        assertEquals(0, DialogManager.getInstance().getRegisterByNameStatus());
        assertEquals(UserStatsParams.ReyunAct.REGIST_FAIL, UserStatsParams.getReyunAct());
        // Four registrations from the same device id give three successes. After the refusal the
        // form shows status 3 and a four-character register code.
        for (int i = 0; i < 4; i++) {
            register("many" + i, "", "busy");
        }
        assertEquals(3, registered.size());
        assertEquals(3, DialogManager.getInstance().getRegisterByNameStatus());
        assertEquals(4, DialogManager.getInstance().getRegisterCode().length());
    }

    @Test
    public void registerHttpErrorTellsTheListener() {
        // Calling onHttpResult with a 500 status tells the listener about the failure exactly once
        // and shows the failure toast, with no request involved.
        new RegisterCallback(activity, "ann", "", "secret1", "0").onHttpResult(500, "");
        assertEquals(1, failures);
        assertEquals("注册失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginKeepsTheUserAndAsksForLoginAdverts() {
        server.addAccount("cy", "13900000000", "cy@example.com", "secret1");
        // Login type 2 is by name. The advert request must carry the same type, and the
        // preferences record that the login came from a name.
        LoginFlowManager.getInstance().login(activity, "cy", "secret1", 2);
        waitForLoginFlow();
        assertEquals("cy@example.com", UserUtil.getLoginResult().getEmail());
        assertEquals("2", server.requests("advertlist").get(0).get("type"));
        assertEquals("login_from_name", activity.getSharedPreferences(AccountStorage.PREFS, 0).getString("login_from", null));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        server.addAccount("cy", "", "", "secret1");
        LoginFlowManager.getInstance().login(activity, "cy", "wrong!", 2);
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        // A refused login leaves the login result null; setUp is what makes that null meaningful.
        assertNull(UserUtil.getLoginResult());
    }

    @Test
    public void loginAdvertsAreShownAndClosingThemEndsTheFlow() {
        server.addAccount("cy", "13900000000", "", "secret1");
        // An advert of type 2 belongs to the login flow. Once its list dialog is dismissed, no
        // dialog may still be showing, so the flow opens nothing more.
        server.addAdvert(2, "新服开启");
        LoginFlowManager.getInstance().login(activity, "cy", "secret1", 2);
        AlertDialog adverts = waitForDialog("活动");
        assertEquals("新服开启", adverts.getListView().getAdapter().getItem(0));
        adverts.dismiss();
        settle(0);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void userWithoutEmailOrPhoneIsAskedToBind() {
        // This account has an email but no phone. A login by name must still end in the bind
        // dialog rather than closing the flow.
        server.addAccount("dee", "", "dee@mail.example", "secret1");
        LoginFlowManager.getInstance().login(activity, "dee", "secret1", 2);
        waitForDialog("绑定账号");
    }

    @Test
    public void accountCenterAdvertsAreKeptPerType() {
        server.addAdvert(1, "礼包");
        server.addAdvert(10, "公告");
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", "1");
        // Both requests are posted before waiting, so the test passes whichever answer arrives
        // first. Each AdvertCallback stores its list in the DialogManager slot for its own type, 1
        // or 10.
        NetUtil.post("advertlist", params, new AdvertCallback(activity, 1));
        Map<String, String> issue = new HashMap<String, String>();
        issue.put("type", "10");
        NetUtil.post("advertlist", issue, new AdvertCallback(activity, 10));
        waitFor(() -> DialogManager.getInstance().getAccountCenterAdverts() != null
                && DialogManager.getInstance().getAccountCenterIssueAdverts() != null);
        assertEquals("礼包", DialogManager.getInstance().getAccountCenterAdverts().get(0).getAdname());
        assertEquals("公告", DialogManager.getInstance().getAccountCenterIssueAdverts().get(0).getAdname());
    }

    @Test
    public void advertAnswerWithABadSignIsRejected() {
        // An answer whose sign field does not verify is rejected with the verification toast,
        // whatever its code and message say.
        new AdvertCallback(activity, 1).onHttpResult(200, "{\"code\":1,\"msg\":\"ok\",\"data\":\"\",\"sign\":\"forged\"}");
        assertEquals("数据校验失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void userMessagesReachOnSuccessAndFailuresOnError() {
        // The registration creates the user whose userid is then used to ask for messages, and
        // that user's first message greets them by name.
        register("eve", "", "d1");
        final List<String> got = new ArrayList<String>();
        UserMsgCallback callback = new UserMsgCallback(activity) {
            @Override
            public void onSuccess(UserMsgResultWrapper result) {
                got.add(result.getList().get(0).getContent());
            }

            @Override
            public void onError() {
                got.add("error");
            }
        };
        Map<String, String> params = new HashMap<String, String>();
        params.put("userid", registered.get(0).getUserid());
        NetUtil.post("usermsg", params, callback);
        waitFor(() -> !got.isEmpty());
        assertEquals("欢迎注册，eve", got.get(0));
        // An unknown userid makes the server refuse, and that refusal must reach onError.
        params.put("userid", "nobody");
        NetUtil.post("usermsg", params, callback);
        waitFor(() -> got.size() == 2);
        assertEquals("error", got.get(1));
        // A 502 handled synchronously also goes to onError and shows the message-failure toast, so
        // no wait is needed.
        callback.onHttpResult(502, "");
        assertEquals("error", got.get(2));
        assertEquals("获取消息失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginDialogLogsInAndRefusesAnEmptyAccount() {
        server.addAccount("fay", "13700000000", "", "secret1");
        // The login dialog opened here is built from plain views. Its form is the first child of
        // the android.R.id.custom container, with the account field first and the password field
        // second.
        UserUtil.userloginByTel(activity);
        AlertDialog dialog = waitForDialog("登录");
        // Confirming with an empty account shows a toast and leaves the dialog open.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        ViewGroup form = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText("13700000000");
        ((EditText) form.getChildAt(1)).setText("secret1");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForLoginFlow();
        assertFalse(dialog.isShowing());
        assertEquals("fay", UserUtil.getLoginResult().getUsername());
        // A phone number entered in this dialog logs in with type 1 and reaches the account
        // registered with that phone.
        assertEquals("1", server.requests("login").get(0).get("type"));
    }
}
