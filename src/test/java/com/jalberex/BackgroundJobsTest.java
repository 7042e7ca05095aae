/*
 * Exercises the background parts through the platform's own delivery: phone-state broadcasts for
 * call blocking, the boot broadcast, AppblockingService's polling loop and the notification
 * listener. Each test writes its setup through a SessionManager on the test application, then
 * drives the main looper by hand with idle or idleFor so posted work and broadcasts actually run.
 * Robolectric gives each test a fresh application, so stored states do not carry over between
 * tests.
 */
package com.jalberex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IInterface;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.ITelephony;
import com.jalberex.services.AppblockingService;
import com.jalberex.services.NotificationBlockUnblockService;
import com.jalberex.utils.AppUtils;
import com.jalberex.utils.SessionManager;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.RunningTaskInfoBuilder;
import org.robolectric.shadows.ShadowServiceManager;

/** The receivers and services, started as the host starts them. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {
    Application app = RuntimeEnvironment.getApplication();
    SessionManager sessmng = new SessionManager(app);

    /**
     * Sets the shadow telephony state to ringing with the given incoming number and broadcasts
     * PHONE_STATE so registered receivers see it. It then idles the main looper so the broadcast
     * and anything it posts are handled before the caller checks the results.
     */
    void ring(String number) {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
                .setCallState(TelephonyManager.CALL_STATE_RINGING, number);
        app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    // At SDK 35 the platform's ITelephony has no endCall, so this runs where it has
    @Test
    @Config(sdk = 28)
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void callsFromUnlistedNumbersEndWhileBlockingIsOn() {
        // Records the name of every ITelephony method called on the proxy, so the asserts can find
        // and count endCall.
        List<String> phone = new ArrayList<>();
        Object telephony = Proxy.newProxyInstance(ITelephony.class.getClassLoader(), new Class<?>[]{ITelephony.class},
                (proxy, method, args) -> {
                    phone.add(method.getName());
                    // Boolean methods report success, and other methods return null.
                    return method.getReturnType() == boolean.class ? true : null;
                });
        // Registers the proxy as the telephony binder service, so any telephony call made by the
        // app lands in the recorder.
        ShadowServiceManager.addBinderService(Context.TELEPHONY_SERVICE, (Class) ITelephony.class, (IInterface) telephony);
        sessmng.setStoreMobileno(AppUtils.StoreMobileno1, "9876543210");
        sessmng.setStoreMobileno(AppUtils.StoreMobileno2, "5550001");
        sessmng.setCallActivateState("1");
        // Both rings match a listed number, the first with an extra leading prefix before the
        // stored "9876543210", so neither may touch the telephony service.
        ring("+919876543210");
        ring("5550001");
        assertEquals(Collections.emptyList(), phone);
        // With blocking off, even an unlisted number must ring through untouched.
        sessmng.setCallActivateState("0");
        ring("5557777");
        assertEquals(Collections.emptyList(), phone);
        sessmng.setCallActivateState("1");
        ring("5557777");
        assertTrue(phone.contains("endCall"));
        // the next call is ended as often as this one: listeners don't pile up
        int ends = Collections.frequency(phone, "endCall");
        ring("5557777");
        assertEquals(2 * ends, Collections.frequency(phone, "endCall"));
    }

    @Test
    public void bootStartsAppBlocking() {
        // The boot broadcast must start AppblockingService. getNextStartedService returns the
        // earliest recorded start.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AppblockingService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void blockedTopAppIsSentHomeUntilTheServiceStops() {
        sessmng.setStoreData("com.example.game", "1");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(
                RunningTaskInfoBuilder.newBuilder().setTopActivity(new ComponentName("com.example.game", "com.example.game.Main")).build()));
        // create runs onCreate, which posts the first check, and idle runs it at once against the
        // blocked game on top.
        ServiceController<AppblockingService> service = Robolectric.buildService(AppblockingService.class).create();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        sessmng.setStoreData("com.example.game", "0");
        // Advancing the clock one second, the repost delay, runs exactly one more check. It now
        // reads "0", so nothing is started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(app).getNextStartedActivity());
        sessmng.setStoreData("com.example.game", "1");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        // destroy removes the pending check, so two more seconds start nothing although the game
        // is stored as "1" again.
        service.destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void notificationsOfBlockedAppsAreCancelled() {
        sessmng.setStoreData("com.example.chat", "1");
        // setupService creates the listener. onNotificationPosted is then called by hand for each
        // active notification, since nothing else posts them here.
        NotificationBlockUnblockService service = Robolectric.setupService(NotificationBlockUnblockService.class);
        shadowOf(service).addActiveNotification("com.example.chat", 1, new Notification());
        shadowOf(service).addActiveNotification("com.example.mail", 2, new Notification());
        for (StatusBarNotification posted : service.getActiveNotifications()) {
            service.onNotificationPosted(posted);
        }
        // Only the mail notification survives, because its package was never stored and reads "0".
        assertEquals(1, service.getActiveNotifications().length);
        assertEquals("com.example.mail", service.getActiveNotifications()[0].getPackageName());
    }
}
