/*
 * Robolectric tests that drive CLSDKPlugin's static entry points and check the messages recorded
 * in UnityPlayer.sentMessages, with a local SdkServer and the QuickSDK classes behind them. setUp
 * resets every static flag the plug-in keeps, because static state outlives each test instance;
 * tearDown stops the server. Messages are compared as their list toString, so both order and exact
 * text matter.
 */
package com.pridavo.h1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static support.Async.settle;
import static support.Async.waitFor;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.beltato.stub.SdkServer;
import com.beltato.supersdk.api.KPSuperSDK;
import com.beltato.supersdk.callback.KPLogoutCallBack;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.User;
import com.quicksdk.entity.UserInfo;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.List;

/** The Unity plug-in's jobs, called as Unity calls them. */
@RunWith(RobolectricTestRunner.class)
public class CLSDKPluginTest {

    private SdkServer server;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // A fresh server for each test keeps recorded requests and registered apps from carrying
        // over between tests.
        server = SdkServer.start();
        UnityPlayer.sentMessages.clear();
        // InitFlag -1 and HasSetup false return the plug-in to its state before setup. The logout
        // callback and the paid flag are cleared so that an earlier test cannot satisfy a later
        // assertion.
        CLSDKPlugin.InitFlag = -1;
        CLSDKPlugin.isAuth = false;
        setStatic(CLSDKPlugin.class, "HasSetup", false);
        setStatic(KPSuperSDK.class, "logoutCallBack", null);
        Payment.getInstance().setPaid(false);
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Reads and writes static fields by reflection; setAccessible allows non-public fields, and
     * null is the receiver for a static field.
     */
    private static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    private static Object getStatic(Class<?> cls, String name) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    private static List<String> sent() {
        return UnityPlayer.sentMessages;
    }

    @Test
    public void setupAuthorisesAndRegistersTheLogoutListener() throws Exception {
        // Registering the app h1 lets the server approve the auth request; the refusal test below
        // leaves it out.
        server.addApp("h1");
        CLSDKPlugin.Setup();
        // Setup completes asynchronously, so the test polls isAuth instead of checking right after
        // the call.
        waitFor(() -> CLSDKPlugin.isAuth);
        KPLogoutCallBack callBack = (KPLogoutCallBack) getStatic(KPSuperSDK.class, "logoutCallBack");
        assertSame(BeltatoListener.getBeltatoListener(), callBack);
        callBack.onLogout();
        assertEquals("[CLSDKCallback.OnLoginOut(true|)]", sent().toString());
    }

    @Test
    public void refusedAuthLeavesTheLogoutListenerOut() throws Exception {
        CLSDKPlugin.Setup();
        // The test waits for exactly one auth request, then settles for 300 ms so that any late
        // success has time to appear before it asserts that none did.
        waitFor(() -> server.requests("auth").size() == 1);
        settle(300);
        assertFalse(CLSDKPlugin.isAuth);
        assertNull(getStatic(KPSuperSDK.class, "logoutCallBack"));
    }

    @Test
    public void initIsReportedOnceQuickSdkIsReady() {
        CLSDKPlugin.UnityInitFinish();
        CLSDKPlugin.Init();
        // This test and the next cover both call orders, and each must produce exactly one OnInit
        // message.
        assertEquals("[CLSDKCallback.OnInit(true)]", sent().toString());
    }

    @Test
    public void initAskedBeforeQuickSdkIsReadyIsReportedWhenItIs() {
        CLSDKPlugin.Init();
        assertTrue(sent().isEmpty());
        CLSDKPlugin.UnityInitFinish();
        assertEquals("[CLSDKCallback.OnInit(true)]", sent().toString());
    }

    @Test
    public void loginResultsReachUnity() {
        CLSDKPlugin.UnityInitFinish();
        CLSDKPlugin.Login();
        UserInfo user = User.getInstance().getUserInfo();
        // The expected JSON is built from the token and uid that User reports, so the assertion
        // holds whatever values are issued.
        assertEquals("CLSDKCallback.OnLoginSuccess({\"sessionId\":\"" + user.getToken() + "\",\"uid\":\"" + user.getUID() + "\"})",
                sent().get(0));
        // Cancel and failure arrive through QuickSDK's login notifier, not through the plug-in,
        // and must become the second and third messages.
        QuickSDK.getInstance().getLoginNotifier().onCancel();
        QuickSDK.getInstance().getLoginNotifier().onFailed("1", "network");
        assertEquals("[CLSDKCallback.OnLoginCancel(), CLSDKCallback.OnLoginFail()]", sent().subList(1, 3).toString());
    }

    @Test
    public void logoutAndSwitchReachUnityAsLoginOut() {
        CLSDKPlugin.UnityInitFinish();
        CLSDKPlugin.Logout();
        User.getInstance().switchAccount(activity);
        UserInfo user = User.getInstance().getUserInfo();
        assertEquals("CLSDKCallback.OnLoginOut(true|)", sent().get(0));
        // A switch is also reported as a login-out, but with autoLogin true and the new session's
        // token and uid after the bar.
        assertEquals("CLSDKCallback.OnLoginOut(true|{\"autoLogin\":true,\"sessionId\":\"" + user.getToken()
                + "\",\"uid\":\"" + user.getUID() + "\"})", sent().get(1));
    }

    /**
     * Role template: %s fills the role name and %d the submittype, which is written as an unquoted
     * number.
     */
    private static final String ROLE = "{\"zoneId\":\"7\",\"zoneName\":\"S7\",\"roleName\":\"%s\",\"balance\":\"0\","
            + "\"roleId\":\"r1\",\"roleLevel\":\"3\",\"partyName\":\"\",\"roleCTime\":\"1700000000\",\"submittype\":%d}";

    @Test
    public void roleDataIsSubmittedAsCreateOnlyForSubmitType1() {
        CLSDKPlugin.SubmitRoleData(String.format(ROLE, "Ann", 1));
        assertEquals("Ann", User.getInstance().getGameRoleInfo().getGameRoleName());
        assertTrue(User.getInstance().isRoleCreated());
        // Submit type 2 updates the role but clears the created flag, so only type 1 marks role
        // creation.
        CLSDKPlugin.SubmitRoleData(String.format(ROLE, "Bob", 2));
        assertEquals("Bob", User.getInstance().getGameRoleInfo().getGameRoleName());
        assertFalse(User.getInstance().isRoleCreated());
    }

    @Test
    public void roleDataMissingAKeySendsNothing() {
        CLSDKPlugin.SubmitRoleData(String.format(ROLE, "Ann", 1));
        // Dropping zoneName makes the second role invalid; the first role's name must still be
        // there, which shows that nothing was submitted.
        CLSDKPlugin.SubmitRoleData(String.format(ROLE, "Cy", 2).replace("\"zoneName\":\"S7\",", ""));
        assertEquals("Ann", User.getInstance().getGameRoleInfo().getGameRoleName());
    }

    /**
     * Order template: gainGold and productPrice take raw JSON, so a quoted string can be slotted
     * in to make the price non-numeric; appOrderId is always quoted.
     */
    private static final String ORDER = "{\"productId\":\"p1\",\"productName\":\"60 gold\",\"productDes\":\"gold\","
            + "\"extraJson\":\"x\",\"gainGold\":%s,\"productPrice\":%s,\"appOrderId\":\"%s\",\"balance\":\"0\","
            + "\"playerId\":\"r1\",\"playerLevel\":\"3\",\"playerName\":\"Ann\",\"serverId\":\"7\",\"serverName\":\"S7\","
            + "\"guildName\":\"\",\"createTime\":\"1700000000\"}";

    @Test
    public void payIsReportedUnpaidUnlessThePlayerPaid() {
        CLSDKPlugin.UnityInitFinish();
        CLSDKPlugin.DoPay(String.format(ORDER, 60, 6, "o1"));
        Payment.getInstance().setPaid(true);
        CLSDKPlugin.DoPay(String.format(ORDER, 60, 6, "o2"));
        // OnPay(2) comes for the unpaid first order and OnPay(0) after paid is set; gainGold 60
        // becomes the order count.
        assertEquals("[CLSDKCallback.OnPay(2), CLSDKCallback.OnPay(0)]", sent().toString());
        assertEquals(60, Payment.getInstance().getLastOrder().getCount());
    }

    @Test
    public void payWithGainGold0BuysOneAndABadPriceNeverReachesPayment() {
        CLSDKPlugin.UnityInitFinish();
        CLSDKPlugin.DoPay(String.format(ORDER, 0, 6, "o1"));
        // A gainGold of 0 is sent as a count of 1.
        assertEquals(1, Payment.getInstance().getLastOrder().getCount());
        CLSDKPlugin.DoPay(String.format(ORDER, 60, "\"six\"", "o2"));
        // The string price is rejected before it reaches Payment, so the last order stays o1 and
        // no second OnPay is sent.
        assertEquals("o1", Payment.getInstance().getLastOrder().getCpOrderID());
        assertEquals(1, sent().size());
    }

    @Test
    public void confirmedExitTellsUnityAndFinishes() {
        CLSDKPlugin.DoExiter();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Clicking the positive button confirms the exit; settle(0) runs before the results are
        // read.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(0);
        assertEquals("[CLSDKCallback.OnExit(true)]", sent().toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void queriesAnswerUnity() {
        // Plain getters, each compared with fixed text, including the app name exactly as the
        // plug-in returns it.
        assertEquals("nucleus", CLSDKPlugin.GetChannelId());
        assertEquals("0", CLSDKPlugin.GetSubChannelId());
        assertEquals("0.1.0", CLSDKPlugin.GetVersion());
        assertEquals("星辰变", CLSDKPlugin.GetAppName());
        assertTrue(CLSDKPlugin.IsSupportLogout());
        assertFalse(CLSDKPlugin.IsSupportUserCenter());
    }
}
