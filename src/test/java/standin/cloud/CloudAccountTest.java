package standin.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.evmerel.secureunisignon.common.itf.UICallBack;
import com.evmerel.secureunisignon.common.net.biz.RequestBiz;
import com.evmerel.secureunisignon.common.request.RequestParamsFactory;
import com.evmerel.secureunisignon.common.response.GetRandCodeResponse;
import com.evmerel.secureunisignon.common.response.LoginResponse;
import com.evmerel.secureunisignon.common.response.RegisterResponse;
import com.evmerel.secureunisignon.common.response.ResponseResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * An account registered through the app's sign-on client (RequestBiz, as the account screens
 * call it) logs in with its number and password, and a wrong password is refused, against the
 * cloud stand-in that the app's SSO domain setting points at.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CloudAccountTest {
    private static final String NUMBER = "13800138000";
    private static final String PASSWORD = "watch2024";

    private CloudStandIn cloud;
    private RequestBiz requestBiz;

    @Before
    public void setUp() throws Exception {
        cloud = CloudStandIn.start(0);
        RequestParamsFactory.applySsoDomain(cloud.ssoDomain());
        requestBiz = new RequestBiz(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    @Test
    public void registeredNumberLogsInWithItsPasswordOnly() throws Exception {
        Answer<GetRandCodeResponse> code = new Answer<>();
        requestBiz.sendRandCode(code, NUMBER, "86", "zh_CN", 1, 0, 0, 11);
        String randcodeKey = code.await().data;
        assertEquals("000001", code.result.code);

        Answer<RegisterResponse> register = new Answer<>();
        // RequestBiz hands these on to RequestParamsFactory.buildRegistParams(userName, areaCode,
        // password, randcodeKey, randcode, deviceId, days, appId).
        requestBiz.register(register, NUMBER, "86", PASSWORD, randcodeKey, cloud.randCodeFor(NUMBER),
                "device-1", 30, 0, 0, 11);
        assertEquals("000001", register.await().code);
        assertNotNull(register.result.data);

        Answer<LoginResponse> login = new Answer<>();
        requestBiz.login(login, NUMBER, PASSWORD, 30, "device-1", 0, 0, 11, "86");
        assertEquals("000001", login.await().code);
        assertEquals(accountId(register.result.data), accountId(login.result.data));

        Answer<LoginResponse> wrong = new Answer<>();
        requestBiz.login(wrong, NUMBER, PASSWORD + "x", 30, "device-1", 0, 0, 11, "86");
        assertEquals("010402", wrong.await().code);
    }

    private static String accountId(String data) {
        return data.replaceAll(".*\"accountId\"\\s*:\\s*\"([^\"]*)\".*", "$1");
    }

    /** Collects the answer that the sign-on client delivers on the main looper. */
    private static final class Answer<T extends ResponseResult> implements UICallBack<T> {
        T result;

        @SuppressWarnings("unchecked")
        @Override
        public void callInMain(ResponseResult responseResult) {
            result = (T) responseResult;
        }

        T await() throws InterruptedException {
            long end = System.currentTimeMillis() + 20000;
            while (result == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertNotNull("no answer from the sign-on client", result);
            assertEquals(ResponseResult.RETURN_OK, result.returnCode);
            return result;
        }
    }
}
