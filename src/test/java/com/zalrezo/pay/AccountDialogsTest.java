/*
 * Drives the find-account, find-password and gift-code dialogs through DialogManager on a
 * Robolectric activity, with a fresh SdkServer that setUp starts and tearDown stops. Fragment
 * dialogs are found by a fragment tag equal to their class's simple name, and their widgets are
 * found by resource name through ReflectResource. The gift dialog is not a fragment, so it is
 * taken from Robolectric's list of shown dialogs instead. Server answers come back asynchronously,
 * so every step after a click waits with waitFor or waitForDialog before it asserts. Countdowns
 * are moved forward by idling the main looper's clock instead of waiting in real time.
 */
package com.zalrezo.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.Async.settle;
import static support.Async.waitFor;
import static support.Async.waitForDialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.beltato.stub.SdkServer;
import com.beltato.supersdk.utils.resloader.ReflectResource;
import com.zalrezo.pay.account.dialog.CheckEmailDialog;
import com.zalrezo.pay.account.dialog.FindAccountSuccessDialog;
import com.zalrezo.pay.account.dialog.FindPwdByNameDialog;
import com.zalrezo.pay.account.dialog.FindPwdByPhoneDialog;
import com.zalrezo.pay.account.dialog.GiftCheckCodeDialog;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.model.kpresponse.GiftInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;
import java.util.TreeMap;

/** The find-account, find-password and gift-code dialogs, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountDialogsTest {

    /**
     * Each test gets its own server, and a test may stop it early so that later requests fail.
     */
    private SdkServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = SdkServer.start();
        activity = Robolectric.setupActivity(Activity.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The view of the shown dialog fragment of this class. */
    private View dialogView(Class<? extends DialogFragment> type) {
        // Settles pending work before every lookup, including the repeated lookups inside waitFor
        // polls. It returns null both when no fragment has the tag and when the fragment has been
        // removed, so tests can assert that a dialog has closed with assertNull.
        settle(0);
        // The lookup only finds the dialog if DialogManager commits it with the class's simple
        // name as the tag.
        DialogFragment fragment = (DialogFragment) activity.getFragmentManager().findFragmentByTag(type.getSimpleName());
        return fragment == null || !fragment.isAdded() ? null : fragment.getView();
    }

    private TextView widget(View root, String name) {
        // The cast holds for every name the tests pass: edit fields, labels and buttons are all
        // TextView subclasses.
        return (TextView) ReflectResource.getInstance(activity).getWidgetView(root, name);
    }

    private void click(View root, String name) {
        widget(root, name).performClick();
    }

    @Test
    public void validEmailLeadsToTheSuccessDialogWhoseResendRestartsTheCountdown() {
        // The account has an email but no phone, so only the lookup by email can match it.
        server.addAccount("ann", "", "ann@example.com", "secret1");
        DialogManager.getInstance().showFindAccountToEmailDialog(activity);
        View email = dialogView(CheckEmailDialog.class);
        widget(email, "beltato_check_email_ed").setText("ann@example.com");
        click(email, "beltato_check_email_commit");
        // The success dialog only appears after the server has answered, so the test polls for it.
        waitFor(() -> dialogView(FindAccountSuccessDialog.class) != null);
        View success = dialogView(FindAccountSuccessDialog.class);
        assertEquals("ann@example.com", widget(success, "beltato_pay_find_success_username").getText().toString());
        TextView resend = widget(success, "beltato_pay_find_success_complete_bt");
        // The resend button starts out disabled while its countdown runs.
        assertFalse(resend.isClickable());
        // Sixty-one seconds is more than the sixty-second countdown, which shows as 60s when it
        // restarts, so the countdown has finished and the resend label is back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重新发送", resend.getText().toString());
        assertTrue(resend.isClickable());
        resend.performClick();
        // The countdown restarts as soon as the button is clicked, before the server has answered.
        assertEquals("60s", resend.getText().toString());
        // A second findaccountbyemail request shows that the resend really reached the server.
        waitFor(() -> server.requests("findaccountbyemail").size() == 2);
        settle(200);
        assertFalse(resend.isClickable());
        // With the server stopped, the next resend fails, and the button must become clickable
        // again with its resend label instead of staying locked.
        server.stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        resend.performClick();
        waitFor(() -> resend.isClickable());
        assertEquals("重新发送", resend.getText().toString());
        // Closing the success dialog hands control back to the login dialog.
        click(success, "beltato_float_close");
        waitForDialog("登录");
        assertNull(dialogView(FindAccountSuccessDialog.class));
    }

    @Test
    public void invalidOrUnboundEmailStaysInTheEmailDialog() {
        DialogManager.getInstance().showFindAccountToEmailDialog(activity);
        View email = dialogView(CheckEmailDialog.class);
        widget(email, "beltato_check_email_ed").setText("not-an-address");
        click(email, "beltato_check_email_commit");
        assertEquals("请输入正确的邮箱", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests("findaccountbyemail").isEmpty());
        // A well-formed but unbound address reaches the server, whose refusal becomes the second
        // toast, and the email dialog stays open.
        widget(email, "beltato_check_email_ed").setText("nobody@example.com");
        click(email, "beltato_check_email_commit");
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("该邮箱未绑定账号", ShadowToast.getTextOfLatestToast());
        assertNull(dialogView(FindAccountSuccessDialog.class));
        click(email, "beltato_float_close");
        waitForDialog("登录");
    }

    @Test
    public void findPasswordByNameAndByPhone() {
        server.addAccount("ann", "13800000000", "", "secret1");
        DialogManager.getInstance().showFindPwdByNameDialog(activity);
        View byName = dialogView(FindPwdByNameDialog.class);
        // An empty account name is refused on the device before any request is made.
        click(byName, "beltato_pay_findpwd_next_bt");
        assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());
        widget(byName, "pay_find_pswd_username_et").setText("ann");
        click(byName, "beltato_pay_findpwd_next_bt");
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("密码已发送至绑定的手机或邮箱", ShadowToast.getTextOfLatestToast());
        // Copying into a TreeMap sorts the keys, so the string comparison does not depend on the
        // order of the request map. Lookup by name sends type 0 and source 13.
        assertEquals("{account=ann, source=13, type=0}", new TreeMap<String, String>(server.requests("findpwd").get(0)).toString());

        // Switching to lookup by phone replaces the by-name dialog rather than stacking a second
        // dialog on top of it.
        click(byName, "pay_user_phone_find");
        View byPhone = dialogView(FindPwdByPhoneDialog.class);
        assertNull(dialogView(FindPwdByNameDialog.class));
        // A seven-digit number fails the phone check on the device.
        widget(byPhone, "pay_find_pswd_phone_et").setText("1380000");
        click(byPhone, "beltato_pay_findpwd_next_bt");
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        widget(byPhone, "pay_find_pswd_phone_et").setText("13900000000");
        click(byPhone, "beltato_pay_findpwd_next_bt");
        // Four toasts so far: empty name, password sent, bad phone number and, last, the server
        // saying the account does not exist.
        waitFor(() -> ShadowToast.shownToastCount() == 4);
        assertEquals("账号不存在", ShadowToast.getTextOfLatestToast());
        Map<String, String> sent = server.requests("findpwd").get(1);
        // Lookup by phone sends type 1 and source 12, with the phone number as the account.
        assertEquals("1 13900000000 12", sent.get("type") + " " + sent.get("account") + " " + sent.get("source"));
        click(byPhone, "beltato_float_close");
        waitForDialog("登录");
        assertNull(dialogView(FindPwdByPhoneDialog.class));
    }

    /** The characters that the gift dialog's CheckView draws. */
    private static String drawnCode(Dialog dialog) {
        View checkView = ReflectResource.getInstance(dialog.getContext()).getWidgetView(dialog.getWindow().getDecorView(), "kp_check_gift_code_refresh_tv");
        Canvas canvas = new Canvas(Bitmap.createBitmap(120, 40, Bitmap.Config.ARGB_8888));
        checkView.draw(canvas);
        ShadowCanvas shadow = shadowOf(canvas);
        StringBuilder code = new StringBuilder();
        // The recorded drawText calls are joined in the order they were drawn, so it makes no
        // difference whether the view draws one character per call or the whole code at once.
        for (int i = 0; i < shadow.getTextHistoryCount(); i++) {
            code.append(shadow.getDrawnTextEvent(i).text);
        }
        return code.toString();
    }

    @Test
    public void giftCodeClaimsTheGiftAndAWrongCodeKeepsTheDialog() {
        GiftInfo gift = new GiftInfo("g7");
        DialogManager.getInstance().showGiftPackageCheckCodeDialog(activity, gift);
        // get() throws if no GiftCheckCodeDialog is showing, so the test fails here if the dialog
        // did not open.
        Dialog dialog = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof GiftCheckCodeDialog).findFirst().get();
        // Four drawn characters mean the code has been generated and rendered.
        waitFor(() -> drawnCode(dialog).length() == 4);
        View root = dialog.getWindow().getDecorView();
        // The code 0000 is entered as a wrong answer, and the dialog must stay open after the
        // server refuses it.
        widget(root, "kp_checkcode_input_et").setText("0000");
        click(root, "kp_submit_code_tv");
        waitFor(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        // Entering the code read back from the canvas must claim the gift, close the dialog and
        // fill in a gift number that starts with the gift's id and a dash.
        widget(root, "kp_checkcode_input_et").setText(drawnCode(dialog));
        click(root, "kp_submit_code_tv");
        waitForDialog("领取成功");
        assertTrue(gift.getGiftNo().startsWith("g7-"));
        assertFalse(dialog.isShowing());
    }
}
