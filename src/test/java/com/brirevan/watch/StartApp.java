package com.brirevan.watch;

import android.app.Activity;

import com.evmerel.secureunisignon.common.request.RequestParamsFactory;
import com.brirevan.watch.host.ShadowQiniuAutoZone;
import com.brirevan.watch.net.watch.DomainManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.CloudStandIn;

/**
 * The README's start command: `mvn -q -B test -Dtest=StartApp`. Starts the cloud stand-in on this
 * machine and points the app's server domains at it, creates the app from the manifest, starts its
 * launcher activity, follows the screens it goes to and prints what the last one shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        CloudStandIn cloud = CloudStandIn.start(0);
        try {
            AppHost.prepare();
            // The app's domain settings, which the start reads when it sets up its HTTP client.
            String url = cloud.baseUrl();
            DomainManager.setServerUrl(url);
            DomainManager.setChatAddr(url);
            DomainManager.setLocationAddr(url);
            DomainManager.setSchoolGuardAddr(url);
            DomainManager.setIntegralAddr(url);
            DomainManager.setSportAddr(url);
            DomainManager.setActivityAddr(url);
            DomainManager.setHomepageAddr(url);
            DomainManager.setGameAddr(url);
            DomainManager.setStoreAddr(url);
            DomainManager.setH5Url(url);
            DomainManager.setPhotodialAddr(url);
            DomainManager.setH5ShopMallAddr(url);
            RequestParamsFactory.applySsoDomain(cloud.ssoDomain());
            ShadowQiniuAutoZone.setUpHost(url);

            Activity screen = AppHost.launch();
            System.out.println("started: " + screen.getClass().getName());
            for (Activity next = AppHost.follow(screen, 60000); next != null; next = AppHost.follow(screen, 5000)) {
                screen = next;
                System.out.println("went to: " + screen.getClass().getName());
            }
            System.out.println("screen " + screen.getClass().getSimpleName() + " shows:");
            for (String text : AppHost.visibleTexts(screen)) {
                System.out.println("  " + text);
            }
        } finally {
            cloud.stop();
        }
    }
}
