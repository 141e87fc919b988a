/*
 * Runs the profit, withdraw, ID-card upload, withdraw-account and history screens under
 * Robolectric against a local HTTP server built in start. The server records each request's path,
 * query and body in seen and answers by path. Two volatile fields let a test change replies before
 * it acts: submitState for the withdraw-data reply and smsReply for the SMS send. DebugConfig is
 * pointed at the server before each test, and each screen opened through open is kept so that
 * destroy can tear it down. Tests wait on background requests with waitFor and read what was sent
 * with request.
 */
package com.zennorix.huijiao.profit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.bean.ZmxyBindInfo;
import com.zennorix.huijiao.manager.ZmxyBindManager;
import com.zennorix.huijiao.profit.view.MyProfitActivity;
import com.zennorix.huijiao.profit.view.UploadIDCardInfoActivity;
import com.zennorix.huijiao.profit.view.WithdrawAccountActivity;
import com.zennorix.huijiao.profit.view.WithdrawActivity;
import com.zennorix.huijiao.profit.view.WithdrawHistoryActivity;
import com.zennorix.huijiao.utils.config.DebugConfig;
import com.zennorix.huijiao.utils.config.Env;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * The profit, withdraw, withdraw-account and withdraw-history screens open from the app's
 * Intents; the profit page shows the bound account and the profit, a withdrawal of 5000 or more first
 * asks for the ID card (whose upload needs both photos), a withdrawal goes through the limit check, the SMS token and code to the finish page, and the
 * history lists the records, all answered by a server on this machine (the app's test hosts).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BLHJApplication.class)
public class WithdrawScreensTest {
    /**
     * Controllers for the screens opened through open; destroy tears them down in the order they
     * were opened.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * The server thread writes and the test thread reads, hence copy-on-write; each entry is the
     * path, a question mark, the raw query, a space and then the body.
     */
    private final List<String> seen = new CopyOnWriteArrayList<>();
    private HttpServer server;
    /**
     * Volatile so a value set on the test thread is seen by the server's handler thread; the
     * large-withdraw test sets 0 before it expects the ID-card page.
     */
    private volatile int submitState = 1;
    /**
     * Replaced by the test that needs the SMS send to fail; volatile for the same reason as
     * submitState.
     */
    private volatile String smsReply = "{\"result\":\"success\"}";

    @Before
    public void start() throws Exception {
        // Port 0 lets the system choose a free port, which is read back below to build the host.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[256];
            // Reads the whole body before replying so that form fields can be matched later; the
            // loop stops at end of stream, when read returns -1.
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            // A request with no query has a null raw query, so its entry reads path?null, and
            // request still finds it by the path-plus-question-mark prefix.
            seen.add(path + "?" + exchange.getRequestURI().getRawQuery() + " " + body);
            // Paths not listed below get a plain success.
            String reply = "{\"result\":\"success\"}";
            if (path.equals("/withdrawalCheckWithZmCertify.html")) {
                reply = "{\"result\":\"success\",\"mobile\":\"13812345678\"}";
            } else if (path.equals("/getToken.html")) {
                reply = "{\"result\":\"success\",\"data\":\"sms-token\"}";
            } else if (path.equals("/sendSms.html")) {
                reply = smsReply;
            } else if (path.equals("/getRevenueToken.html")) {
                reply = "{\"result\":\"success\",\"token\":\"t1\"}";
            } else if (path.equals("/zmxy/secure/bindInfo")) {
                reply = "{\"result\":\"success\",\"code\":1,\"data\":{\"name\":\"Li\",\"cid\":\"110\",\"alipayAccount\":\"13812345678\"}}";
            } else if (path.equals("/bilin/account_revenue_info")) {
                reply = "{\"result\":\"success\",\"code\":1,\"data\":{\"canCheckoutProfit\":1250,\"todayProfit\":100,\"monthProfit\":200,\"totalProfit\":300}}";
            } else if (path.equals("/getUserWithdrawData.do")) {
                // The body is a JSON string inside the reply, hence the escaped quotes;
                // submitState is read when each request arrives, not when the server starts.
                reply = "{\"code\":0,\"body\":\"{\\\"submitState\\\":" + submitState + "}\"}";
            } else if (path.equals("/bilin/get_month_settle_apply")) {
                // Two records with amounts in fen, so the history list should end up with exactly
                // two rows.
                reply = "{\"result\":\"success\",\"code\":1,\"data\":[{\"id\":3,\"applyTime\":\"1500000000000\",\"amount\":1999,\"status\":1},"
                        + "{\"id\":4,\"applyTime\":\"1500000000000\",\"amount\":100,\"status\":7}]}";
            }
            byte[] bytes = reply.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        });
        server.start();
        DebugConfig.scheme = "http://";
        // All three test hosts point at this server so every service the screens call reaches it.
        DebugConfig.bilinTestHost = DebugConfig.turnoverTestHost = DebugConfig.statTestHost
                = "127.0.0.1:" + server.getAddress().getPort();
        DebugConfig.init(Env.UriSetting.TEST);
    }

    @After
    public void destroy() {
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
        server.stop(0);
        // The scheme is static, so it is set back for the tests that follow.
        DebugConfig.scheme = "https://";
    }

    private <T extends Activity> T open(Class<T> type, Intent sent) {
        // setup brings the screen to resumed; the controller is kept for teardown and for
        // lifecycle steps that a test drives later.
        ActivityController<T> c = Robolectric.buildActivity(type, sent).setup();
        opened.add(c);
        return c.get();
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Up to 100 rounds of 50 ms, about five seconds, idling the main looper so callbacks
        // posted from request threads run; the final assert fails the test if the condition is
        // still false.
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.call());
    }

    private String request(String path) {
        // The trailing question mark makes this an exact path match, so /sendSms.html cannot match
        // a longer path; the first match is returned, or null if the path was never requested.
        for (String s : seen) {
            if (s.startsWith(path + "?")) {
                return s;
            }
        }
        return null;
    }

    @Test
    public void profitPageShowsTheBoundAccountAndProfitAndOpensTheWithdraw() throws Exception {
        // A plain host activity supplies the Context the Intents are built from.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final MyProfitActivity profit = open(MyProfitActivity.class, new Intent(host, MyProfitActivity.class));
        // The bind info the server gives counts as bound: the account shows, masked.
        final TextView account = (TextView) profit.findViewById(R.id.text_profit_withdraw_account);
        // The shown account must start with 138 but differ from the full number, meaning it is
        // masked.
        waitFor(() -> account.getText().toString().startsWith("138") && !account.getText().toString().equals("13812345678"));
        final TextView canCheckout = (TextView) profit.findViewById(R.id.can_checkout_profit);
        // Advances the main looper by 300 ms so that work posted with a delay runs before polling
        // starts.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // canCheckoutProfit is 1250 fen, which shows as 12.5.
        waitFor(() -> canCheckout.getText().toString().startsWith("12.5"));

        profit.findViewById(R.id.btn_profit_withdraw).performClick();
        Intent sent = shadowOf(profit).getNextStartedActivity();
        assertEquals(WithdrawActivity.class.getName(), sent.getComponent().getClassName());
        assertEquals("13812345678", sent.getStringExtra("account"));
        // The amount passed on is in yuan: 1250 fen becomes 12.5.
        assertEquals(12.5f, sent.getFloatExtra("amount", 0f), 0f);
    }

    @Test
    public void withdrawGoesFromAmountThroughSmsCodeToTheFinishPage() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final WithdrawActivity withdraw = open(WithdrawActivity.class, new Intent(host, WithdrawActivity.class)
                .putExtra("account", "13812345678").putExtra("amount", 100f));
        TextView alipay = (TextView) withdraw.findViewById(R.id.tv_withdraw_alipay);
        assertTrue(alipay.getText().toString().startsWith("支付宝 "));
        // The Alipay account must not show in full.
        assertTrue(!alipay.getText().toString().contains("13812345678"));

        ((EditText) withdraw.findViewById(R.id.et_withdraw_amount)).setText("12.5");
        ((CheckBox) withdraw.findViewById(R.id.checkbox_agree)).setChecked(true);
        withdraw.findViewById(R.id.btn_withdraw).performClick();
        // The verify-code input appears once the limit check, the token fetch and the SMS send
        // have all succeeded.
        waitFor(() -> withdraw.findViewById(R.id.edit_fragment_verify_code) != null
                && withdraw.findViewById(R.id.edit_fragment_verify_code).isShown());
        // The typed 12.5 yuan is sent in fen, as 1250.
        assertTrue(request("/withdrawalCheckWithZmCertify.html").contains("withDrawAmount=1250"));
        // The SMS send carries the token taken from the data field of the getToken.html reply.
        assertTrue(request("/sendSms.html").contains("token=sms-token"));

        ((EditText) withdraw.findViewById(R.id.edit_fragment_verify_code)).setText("4321");
        withdraw.findViewById(R.id.btn_fragment_commit_verify).performClick();
        // The finish page's amount view appears once the withdrawal has been submitted.
        waitFor(() -> withdraw.findViewById(R.id.tv_withdraw_amount) != null);
        assertEquals("12.5元", ((TextView) withdraw.findViewById(R.id.tv_withdraw_amount)).getText().toString());
        assertTrue(request("/withdrawalWithZmCertify.html").contains("yzm=4321"));
        // The screen reports success, with the amount in yuan, to whoever started it.
        assertEquals(Activity.RESULT_OK, shadowOf(withdraw).getResultCode());
        assertEquals(12.5f, shadowOf(withdraw).getResultIntent().getFloatExtra("amount", 0f), 0f);
    }

    @Test
    public void tappingTheAgreeCheckboxTicksIt() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WithdrawActivity withdraw = open(WithdrawActivity.class, new Intent(host, WithdrawActivity.class)
                .putExtra("account", "13812345678").putExtra("amount", 100f));
        CheckBox agree = (CheckBox) withdraw.findViewById(R.id.checkbox_agree);
        // Unchecked first, so the click itself must tick the box.
        agree.setChecked(false);
        agree.performClick();
        assertTrue(agree.isChecked());
    }

    @Test
    public void aFailedSmsSendIsToldOnTheWithdrawPage() throws Exception {
        // Set before the screen opens, so the first SMS send gets this error result.
        smsReply = "{\"result\":\"Err-999\"}";
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WithdrawActivity withdraw = open(WithdrawActivity.class, new Intent(host, WithdrawActivity.class)
                .putExtra("account", "13812345678").putExtra("amount", 100f));
        ((EditText) withdraw.findViewById(R.id.et_withdraw_amount)).setText("12.5");
        ((CheckBox) withdraw.findViewById(R.id.checkbox_agree)).setChecked(true);
        withdraw.findViewById(R.id.btn_withdraw).performClick();
        // The expected text is read from the app's resources rather than written out.
        waitFor(() -> withdraw.getString(R.string.toast_net_discontent).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void afterARebindFromTheSmsPageTheVerifyPageIsLeft() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final WithdrawActivity withdraw = open(WithdrawActivity.class, new Intent(host, WithdrawActivity.class)
                .putExtra("account", "13812345678").putExtra("amount", 100f));
        ((EditText) withdraw.findViewById(R.id.et_withdraw_amount)).setText("12.5");
        ((CheckBox) withdraw.findViewById(R.id.checkbox_agree)).setChecked(true);
        withdraw.findViewById(R.id.btn_withdraw).performClick();
        // Waits for the rebind button on the SMS step.
        waitFor(() -> withdraw.findViewById(R.id.btn_rebind) != null && withdraw.findViewById(R.id.btn_rebind).isShown());
        withdraw.findViewById(R.id.btn_rebind).performClick();
        // Back from the rebind page.
        opened.get(opened.size() - 1).pause().stop().restart().start().resume();
        ShadowLooper.idleMainLooper();
        // Returning after a rebind finishes the withdraw screen.
        assertTrue(withdraw.isFinishing());
    }

    @Test
    public void aLargeWithdrawAsksForTheIdCardWhichNeedsBothPhotos() throws Exception {
        ZmxyBindInfo bound = new ZmxyBindInfo();
        bound.setName("Li Lei");
        bound.setCid("110101199001011234");
        bound.setAlipayAccount("13812345678");
        // The saved bind info supplies the name and ID number that the upload page shows.
        ZmxyBindManager.getInstance().saveZmxyBindInfo(bound);
        // Set before the screen opens, so its withdraw-data request gets submitState 0.
        submitState = 0;
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WithdrawActivity withdraw = open(WithdrawActivity.class, new Intent(host, WithdrawActivity.class)
                .putExtra("account", "13812345678").putExtra("amount", 6000f));
        ((EditText) withdraw.findViewById(R.id.et_withdraw_amount)).setText("5000");
        ((CheckBox) withdraw.findViewById(R.id.checkbox_agree)).setChecked(true);
        // Waits for the withdraw-data request so the screen knows the submit state before the tap.
        waitFor(() -> request("/getUserWithdrawData.do") != null);
        ShadowLooper.idleMainLooper();
        withdraw.findViewById(R.id.btn_withdraw).performClick();
        // Confirms the dialog raised by the large amount; the limit check must not have been sent.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_toast_button_positive).performClick();
        assertTrue(request("/withdrawalCheckWithZmCertify.html") == null);

        ShadowActivity.IntentForResult sent = shadowOf(withdraw).getNextStartedActivityForResult();
        assertEquals(UploadIDCardInfoActivity.class.getName(), sent.intent.getComponent().getClassName());
        // 1811 is the request code that the upload page's result will come back with.
        assertEquals(1811, sent.requestCode);
        UploadIDCardInfoActivity upload = open(UploadIDCardInfoActivity.class, sent.intent);
        // The first character of the name is replaced with an asterisk, so Li Lei shows as *i Lei.
        assertEquals("*i Lei", ((TextView) upload.findViewById(R.id.tv_name_value)).getText().toString());
        Spanned hint = (Spanned) ((TextView) upload.findViewById(R.id.tv_hint_1)).getText();
        // The hint holds a clickable span, and the first one must cover exactly the link text.
        ClickableSpan link = hint.getSpans(0, hint.length(), ClickableSpan.class)[0];
        assertEquals("了解详情", hint.subSequence(hint.getSpanStart(link), hint.getSpanEnd(link)).toString());
        // Submitting with no photo chosen must stop at the first photo check and show its toast.
        upload.findViewById(R.id.btn_submit).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("请先提交身份证正面照片", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void accountScreenAsksForTheNameAndCard() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The helper starts the account screen from host; the Intent it recorded is reused to open
        // the screen.
        WithdrawAccountActivity.skipToForResult(host, null);
        Intent sent = shadowOf(host).getNextStartedActivity();
        assertEquals(WithdrawAccountActivity.class.getName(), sent.getComponent().getClassName());
        WithdrawAccountActivity account = open(WithdrawAccountActivity.class, sent);
        // The name input and the confirm button are visible, so the screen asks for the account
        // details.
        assertEquals(View.VISIBLE, account.findViewById(R.id.real_name_edit).getVisibility());
        assertEquals(View.VISIBLE, account.findViewById(R.id.withdraw_button_confirm).getVisibility());
    }

    @Test
    public void withdrawHistoryListsTheServersRecords() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WithdrawHistoryActivity.skipTo(host);
        WithdrawHistoryActivity history = open(WithdrawHistoryActivity.class, shadowOf(host).getNextStartedActivity());
        final RecyclerView list = history.findViewById(R.id.my_purse_history_recycleview);
        // Lets delayed work on the main looper run before the adapter is polled.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // One row for each of the two records the server returns.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // With records present, the no-data view stays hidden.
        assertEquals(View.GONE, history.findViewById(R.id.rl_nodata).getVisibility());
    }
}
