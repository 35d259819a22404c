package com.brirevan.account.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.brirevan.account.service.MobileService;
import com.brirevan.account.service.SSONetService;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.watch.net.sso.bean.SSOLoginResult;
import com.evmerel.secureunisignon.common.request.RequestParamsFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.cloud.CloudStandIn;

/**
 * The account module's sign-on calls carry the screens' values under the keys that the sign-on
 * server reads: a number registered with its texted code logs in with its password and with a
 * code texted for login, and a wrong password is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SSONetServiceImplTest {
    private static final String NUMBER = "13800138000";
    private static final String AREA_CODE = "86";
    private static final String PASSWORD = "watch2024";

    private CloudStandIn cloud;
    private SSONetService sso;

    @Before
    public void setUp() throws Exception {
        cloud = CloudStandIn.start(0);
        RequestParamsFactory.applySsoDomain(cloud.ssoDomain());
        sso = SSONetServiceImpl.getService(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    @Test
    public void registerThenLogInWithPasswordAndWithCode() throws Exception {
        Answer registered = new Answer();
        sso.register(NUMBER, AREA_CODE, PASSWORD, textedCode(MobileService.GET_RAND_CODE_TYPE_ACTIVATE_ACCOUNT),
                lastCodeKey, registered);
        String accountId = registered.await().loginResult.getAccountId();
        assertNotNull(accountId);

        Answer byPassword = new Answer();
        sso.login(NUMBER, PASSWORD, AREA_CODE, byPassword);
        assertEquals(accountId, byPassword.await().loginResult.getAccountId());

        Answer wrong = new Answer();
        sso.login(NUMBER, PASSWORD + "x", AREA_CODE, wrong);
        assertNotNull(wrong.await().failure);

        Answer byCode = new Answer();
        String code = textedCode(MobileService.GET_RAND_CODE_TYPE_LOGIN);
        sso.loginByRandCode(NUMBER, AREA_CODE, code, lastCodeKey, byCode);
        assertEquals(accountId, byCode.await().loginResult.getAccountId());
    }

    private String lastCodeKey;

    /** Asks the server to text a code to NUMBER, as the screens do, and reads what it "texted". */
    private String textedCode(int type) throws Exception {
        final String[] key = new String[1];
        sso.getRandCode(NUMBER, AREA_CODE, "zh_CN", type, new SSONetService.OnSSOGetRandCodeListener() {
            @Override
            public void onSuccess(String randCodeKey) {
                key[0] = randCodeKey;
            }

            @Override
            public void onFail(CodeWapper codeWapper) {
                key[0] = "failed " + codeWapper.code;
            }
        });
        long end = System.currentTimeMillis() + 20000;
        while (key[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull("no code key", key[0]);
        lastCodeKey = key[0];
        return cloud.randCodeFor(NUMBER);
    }

    /** Collects a sign-on answer, delivered on the main looper. */
    private static final class Answer implements SSONetService.OnSSOLoginListener, SSONetService.OnSSORegisterListener {
        SSOLoginResult loginResult;
        CodeWapper failure;

        @Override
        public void onSuccess(SSOLoginResult result) {
            loginResult = result;
        }

        @Override
        public void onFailed(CodeWapper wapper) {
            failure = wapper;
        }

        @Override
        public void onFail(CodeWapper wapper) {
            failure = wapper;
        }

        Answer await() throws InterruptedException {
            long end = System.currentTimeMillis() + 20000;
            while (loginResult == null && failure == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertNotNull("no answer from the sign-on server", loginResult != null ? loginResult : failure);
            return this;
        }
    }
}
