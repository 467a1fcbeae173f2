/*
 * Renders the pay-record, coin-record and privilege adapters in a ListView set as the activity's
 * content, then reads each row's texts by resource name. It also checks that ScreenshotAnimator
 * saves one PNG per shot, and that UserRoleUpload reports its result through the
 * KPGameRoleCallBack registered with ListenerManager. Only the role-upload tests start an
 * SdkServer, and they start it inside the test itself. JSON fixtures are turned into model lists
 * with Gson and a TypeToken.
 */
package com.zalrezo.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.Async.settle;
import static support.Async.waitFor;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.beltato.stub.SdkServer;
import com.beltato.supersdk.callback.KPGameRoleCallBack;
import com.beltato.supersdk.manager.ListenerManager;
import com.beltato.supersdk.upload.UserRoleUpload;
import com.beltato.supersdk.utils.resloader.ReflectResource;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalrezo.pay.adapter.KPCoinListAdapter;
import com.zalrezo.pay.adapter.PayRecordAdapter;
import com.zalrezo.pay.adapter.PrivilegeListAdapter;
import com.zalrezo.pay.model.response.KPCoinBean;
import com.zalrezo.pay.model.response.NewUCUserInfoResult;
import com.zalrezo.pay.model.response.PayRecardResult;
import com.zalrezo.pay.screenshot.ScreenshotAnimator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The pay, coin and privilege lists, the screenshot and the role upload. */
@RunWith(RobolectricTestRunner.class)
public class ListsAndUploadTest {

    /**
     * JUnit creates a new test instance for each test method, so every test gets a fresh activity.
     */
    private final Activity activity = Robolectric.setupActivity(Activity.class);

    /**
     * The anonymous TypeToken subclass keeps the generic element type, so Gson builds model
     * objects instead of maps.
     */
    private <T> List<T> parse(String json, TypeToken<List<T>> type) {
        return new Gson().fromJson(json, type.getType());
    }

    /** Shows the adapter in a ListView and returns the laid-out list. */
    private ListView show(ListAdapter adapter) {
        // The list must be attached as content and settled before getChildAt returns rows, because
        // rows only exist once the list has been laid out.
        ListView list = new ListView(activity);
        list.setAdapter(adapter);
        activity.setContentView(list);
        settle(0);
        return list;
    }

    private String text(View row, String name) {
        return ((TextView) ReflectResource.getInstance(activity).getWidgetView(row, name)).getText().toString();
    }

    @Test
    public void payRecordsShowTheirMethodAndTheAmountOpensItsParts() {
        // The first record is a single payment with rtype 1. The second is a combined payment with
        // rtype 10, made of two parts.
        List<PayRecardResult> records = parse("[{\"rtime\":\"2026-12-01\",\"amount\":\"6\",\"rtype\":1,"
                + "\"pay\":[{\"payname\":\"支付宝\",\"payprice\":\"6\"}]},{\"rtime\":\"2026-12-02\",\"amount\":\"30\",\"rtype\":10,"
                + "\"pay\":[{\"payname\":\"代金券\",\"payprice\":\"10\"},{\"payname\":\"微信\",\"payprice\":\"20\"}]}]",
                new TypeToken<List<PayRecardResult>>() {});
        ListView list = show(new PayRecordAdapter(activity, records));
        View first = list.getChildAt(0);
        View second = list.getChildAt(1);
        assertEquals("2026-12-01 6 支付宝", text(first, "beltato_time_tv") + " " + text(first, "beltato_amount_tv") + " " + text(first, "beltato_pay_method_tv"));
        // A combined payment shows the combined label with a drawable on its left, instead of the
        // name of one method.
        assertEquals("组合支付", text(second, "beltato_pay_method_tv"));
        assertNotNull(((TextView) ReflectResource.getInstance(activity).getWidgetView(second, "beltato_pay_method_tv")).getCompoundDrawables()[0]);

        // Clicking the amount opens a popup. With only one part, that part fills the left side and
        // the right side is hidden.
        ReflectResource.getInstance(activity).getWidgetView(first, "beltato_amount_tv").performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("支付宝：6", text(popup, "pay_type_name_left") + text(popup, "pay_type_value_left"));
        assertEquals(View.GONE, ReflectResource.getInstance(activity).getWidgetView(popup, "pay_layout_right").getVisibility());
        // For the combined record, the second part appears on the right side of the popup.
        ReflectResource.getInstance(activity).getWidgetView(second, "beltato_amount_tv").performClick();
        PopupWindow both = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(both.isShowing());
        assertEquals("微信：20", text(both.getContentView(), "pay_type_name_right") + text(both.getContentView(), "pay_type_value_right"));
    }

    @Test
    public void coinRecordsShowYuanAndTheirMethod() {
        // Amounts are given in cents: 1999 is shown as 19.99 and 5 as 0.05. The chargeType values
        // 11 and 8 each select a method label.
        List<KPCoinBean> coins = parse("[{\"rechargeTime\":\"2026-12-01\",\"amount\":1999,\"chargeType\":\"11\"},"
                + "{\"rechargeTime\":\"2026-12-02\",\"amount\":5,\"chargeType\":\"8\"}]", new TypeToken<List<KPCoinBean>>() {});
        ListView list = show(new KPCoinListAdapter(activity, coins));
        assertEquals("19.99 支付宝", text(list.getChildAt(0), "beltato_amount_tv") + " " + text(list.getChildAt(0), "beltato_pay_method_tv"));
        assertEquals("0.05 微信支付", text(list.getChildAt(1), "beltato_amount_tv") + " " + text(list.getChildAt(1), "beltato_pay_method_tv"));
    }

    @Test
    public void privilegesShowTheirTextsAndHandTheImageToImageLoader() {
        String image = "drawable://" + activity.getResources().getIdentifier("kp_pay_ico_kpb", "drawable", activity.getPackageName());
        List<NewUCUserInfoResult.PrivilegeListBean> beans = parse("[{\"pImg\":\"" + image + "\",\"pName\":\"专属客服\","
                + "\"pDesc\":\"一对一服务\",\"title\":\"VIP3\"}]", new TypeToken<List<NewUCUserInfoResult.PrivilegeListBean>>() {});
        View row = show(new PrivilegeListAdapter(activity, beans)).getChildAt(0);
        assertEquals("专属客服 一对一服务 VIP3", text(row, "kp_privilege_title_tv") + " " + text(row, "kp_vip_conten_tv") + " " + text(row, "kp_vip_level_tv"));
        ImageView icon = (ImageView) ReflectResource.getInstance(activity).getWidgetView(row, "kp_privilege_iv");
        // The adapter hands the URI to ImageLoader, which records it for the view as the image URI
        // followed by an underscore and a suffix.
        assertTrue(ImageLoader.getInstance().getLoadingUriForView(icon).startsWith(image + "_"));
    }

    @Test
    public void eachScreenshotIsSavedToThePicturesFolder() {
        TextView screen = new TextView(activity);
        screen.setText("game");
        activity.setContentView(screen);
        settle(0);
        // One finish flag for each of the two shots.
        final boolean[] finished = {false, false};
        ScreenshotAnimator animator = new ScreenshotAnimator(activity);
        animator.showScreenshot(screen, () -> finished[0] = true, true, true);
        // Five looper tasks cover the animation's start and a few frames, which is not enough for
        // the first shot to finish.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask(); // its start and a few frames: it is still running
        }
        assertFalse(finished[0]);
        // Starting a second shot completes the first immediately, so its callback has run while
        // the second is still in progress.
        animator.showScreenshot(screen, () -> finished[1] = true, true, true);
        assertTrue(finished[0] && !finished[1]);
        // Three seconds of looper time is enough for the second animation to finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(finished[1]);
        // Both shots are saved, even though the first was cut short: two non-empty PNG files in
        // the public Pictures folder.
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(2, saved.length);
        for (File file : saved) {
            assertTrue(file.getName().endsWith(".png") && file.length() > 0);
        }
    }

    /**
     * Results in arrival order. They are shared by all the uploads within one test.
     */
    private final List<String> roleResults = new ArrayList<String>();

    private UserRoleUpload upload(String roleId) {
        // The listener is replaced on each upload, and every listener appends to the same list, so
        // the results keep their order.
        ListenerManager.getInstance().setGameRoleListener(new KPGameRoleCallBack() {
            @Override
            public void onGameRoleSuccess() {
                roleResults.add("success");
            }

            @Override
            public void onGameRoleFailed() {
                roleResults.add("failed");
            }
        });
        Map<String, String> params = new HashMap<String, String>();
        params.put("roleid", roleId);
        params.put("serverid", "s1");
        params.put("rolename", "Ann");
        UserRoleUpload task = new UserRoleUpload(activity);
        // The request is sent asynchronously, so callers wait for roleResults to grow.
        task.request(params);
        return task;
    }

    @Test
    public void roleUploadReportsTheServersAnswer() throws Exception {
        SdkServer server = SdkServer.start();
        upload("r1");
        waitFor(() -> roleResults.size() == 1);
        // An empty role id is refused by the server and reported as failed.
        upload("");
        waitFor(() -> roleResults.size() == 2);
        server.stop();
        // With the server stopped, the upload fails on the network and is also reported as failed.
        upload("r1");
        waitFor(() -> roleResults.size() == 3);
        assertEquals("[success, failed, failed]", roleResults.toString());
        // The server's record of roles can still be read after stop, and the first role it
        // accepted is r1.
        assertEquals("r1", server.roles().get(0).get("roleid"));
    }

    @Test
    public void staleRoleUploadIsDropped() throws Exception {
        SdkServer server = SdkServer.start();
        upload("r1");
        // Two uploads back to back both reach the server, yet after the extra settle only one
        // answer has reached a listener: the answer of the superseded upload is dropped.
        upload("r2");
        waitFor(() -> server.roles().size() == 2);
        settle(300);
        assertEquals("[success]", roleResults.toString());
        server.stop();
    }
}
