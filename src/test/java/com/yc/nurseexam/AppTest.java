package com.yc.nurseexam;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.http.response.HttpCommon;
import com.yc.basis.utils.SPUtils;
import com.yc.nurseexam.service.PlayService;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

/**
 * Runs the app against the stand-in server of stubs/server on loopback, started once for the JVM
 * and named to the app by the nurseexam.server property.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Runs before every test. The server starts only once per JVM because the property stays set
     * afterwards. PlayService keeps its state in statics that outlive each test, so they are reset
     * here.
     */
    @Before
    public void startServer() throws Exception {
        if (System.getProperty("nurseexam.server") == null) {
            startServer(0);
        }
        PlayService.playIndex = -1;
        PlayService.mData.clear();
        PlayService.state = 1;
    }

    /**
     * StubServer is looked up by name in the default package. Port 0 lets the system choose a free
     * port, which is then read back into the URL. The server object is kept in the system
     * properties so withServerStopped can find it.
     */
    protected static void startServer(int port) throws Exception {
        HttpServer server = (HttpServer) Class.forName("StubServer").getMethod("start", int.class).invoke(null, port);
        System.getProperties().put("stub.server", server);
        System.setProperty("nurseexam.server", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    /**
     * Runs the action with the server stopped, then starts it again on its port.
     */
    protected static void withServerStopped(Runnable action) throws Exception {
        HttpServer server = (HttpServer) System.getProperties().get("stub.server");
        server.stop(0);
        try {
            action.run();
        } finally {
            // Restarting on the same port keeps the URL in nurseexam.server valid for the rest of
            // the run.
            startServer(server.getAddress().getPort());
        }
    }

    protected static void idle(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Idles the main looper (requests answer from OkHttp's threads) until done holds.
     */
    protected static void waitFor(BooleanSupplier done) {
        // Makes at most 400 rounds of 10 ms looper time plus a 5 ms real park, about 2 s of wall
        // time. The park lets OkHttp's threads answer.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            idle(10);
            LockSupport.parkNanos(5_000_000);
        }
        assertTrue(done.getAsBoolean());
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Every text shown under the view.
     */
    protected static List<String> texts(View view) {
        List<String> list = new ArrayList<>();
        // isShown also checks ancestors, so text inside a hidden group is left out even though the
        // recursion still visits it.
        if (view.isShown() && view instanceof TextView) {
            list.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                list.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return list;
    }

    /**
     * Runs the action that asks for an SMS code and returns the code that the server printed.
     */
    protected static String smsCode(String phone, Runnable action) {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush makes each printed line visible to the contains check in waitFor.
        System.setOut(new PrintStream(printed, true));
        try {
            action.run();
            waitFor(() -> printed.toString().contains(phone + ": "));
        } finally {
            // Restored in finally, so a failed wait does not leave System.out captured for later
            // tests.
            System.setOut(out);
        }
        // (?s) lets .* cross line breaks. The greedy leading .* takes the last code printed for
        // this phone.
        return printed.toString().replaceAll("(?s).*" + phone + ": (\\d{6}).*", "$1");
    }

    /**
     * Logs in through the base library's requests.
     */
    protected static void login() {
        Result result = new Result();
        String code = smsCode("13900000000", () -> HttpCommon.sms("13900000000", result));
        HttpCommon.mobileLogin("13900000000", code, result);
        waitFor(SPUtils::isLogin);
    }

    protected static class Result implements BaseHttpListener {
        public Object value;
        public String error;

        @Override
        public void success(Object result) {
            value = result;
        }

        @Override
        public void error(String msg) {
            error = msg;
        }
    }
}
