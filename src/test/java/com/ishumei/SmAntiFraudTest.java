/*
 * Tests the anti-fraud SDK's device id against a local DeviceIdServer. Before registration the id
 * comes from the device fingerprint. After the server replies, the server's id is used and kept
 * across a simulated restart, and the id and fingerprint calls still work before create. setUp
 * starts the server and clears the static id and the DeviceIdCache singleton so each test starts
 * like a new process. It also registers a callback that queues each result as an "id …" or "error
 * …" string. Replies are obtained through Encryptor and fed straight to the manager's
 * parseResponse.
 */
package com.ishumei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ishumei.deviceid.DeviceIdCache;
import com.ishumei.deviceid.DeviceIdManager;
import com.ishumei.deviceid.InfoBuilder;
import com.ishumei.deviceid.SdkCore.RequestTask;
import com.ishumei.dfp.SMSDK;
import com.ishumei.network.Encryptor;
import com.ishumei.network.RequestSignature;
import com.ishumei.network.request.ResponseCallback;
import com.ishumei.server.DeviceIdServer;
import com.ishumei.smantifraud.SmAntiFraud;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmAntiFraudTest {
    private static final String APP_ID = "app-1";
    private static final String ORG = "org-1";
    private static final String KEY = "key-1";

    private DeviceIdServer server;
    /**
     * Filled from the server-id callback; tests poll it, so results that arrive on other threads
     * are seen in order.
     */
    private final BlockingQueue<String> results = new LinkedBlockingQueue<>();

    @Before
    public void setUp() throws Exception {
        server = DeviceIdServer.start();
        // a new process: nothing of the SDK is kept in memory
        RequestTask.deviceId = null;
        setStatic(DeviceIdCache.class, "instance", null);
        SmAntiFraud.registerServerIdCallback(new SmAntiFraud.IServerSmidCallback() {
            @Override
            public void onSuccess(String smId) {
                results.add("id " + smId);
            }

            @Override
            public void onError(int code) {
                results.add("error " + code);
            }
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Creates the SDK with the fixed organization, app id and public key; each test calls it
     * itself, and the restart test calls it twice.
     */
    private static void create() {
        SmAntiFraud.SmOption option = new SmAntiFraud.SmOption();
        option.setOrganization(ORG);
        option.setAppId(APP_ID);
        option.setPublicKey(KEY);
        SmAntiFraud.create(RuntimeEnvironment.getApplication(), option);
    }

    @Test
    public void idBeforeRegistrationIsBuiltFromTheFingerprint() throws Exception {
        create();
        Application app = RuntimeEnvironment.getApplication();

        // The id before registration is passed to SMSDK.xx6, and its result parses as the
        // fingerprint JSON, whose device section must name this app's package.
        JSONObject fingerprint = new JSONObject(SMSDK.xx6(SmAntiFraud.getDeviceId(), ""));

        assertEquals(app.getPackageName(), fingerprint.getJSONObject("device").getString("packageName"));
    }

    // The server's reply to this device's fingerprint, as onResponse hands it on once its code is
    // read (its keys are hidden: see the report).
    private static JSONObject serverReply() throws Exception {
        // Signs with the SDK version, app id and key, then passes this device's freshly built
        // fingerprint through Encryptor; the JSON it gives back is what the manager parses.
        return new JSONObject(new Encryptor().withSignature(RequestSignature.sign(RequestTask.sdkVersion, APP_ID, KEY))
                .encrypt(InfoBuilder.getInstance().build(0).getBytes(), null));
    }

    @Test
    public void idAfterRegistrationIsTheServersAndKeptAcrossRestart() throws Exception {
        create();
        JSONObject reply = serverReply();
        // parseResponse must accept the reply; after it does, getDeviceId gives the id the reply
        // carries.
        assertTrue(DeviceIdManager.getInstance().parseResponse(reply));
        String serverId = reply.getJSONObject("").getString("");
        // The server must know this id as one it issued for a fingerprint, so the id did not come
        // from the device.
        assertNotNull(server.fingerprintOf(serverId));
        assertEquals(serverId, SmAntiFraud.getDeviceId());

        // Clearing the in-memory id and the cache, then creating again, mimics a restart; the same
        // id must come back from what the SDK kept.
        RequestTask.deviceId = null;
        setStatic(DeviceIdCache.class, "instance", null);
        create();

        assertEquals(serverId, SmAntiFraud.getDeviceId());
    }

    @Test
    public void idBeforeCreateIsAReportNotACrash() throws Exception {
        // The option and the app context are both cleared, so getDeviceId runs with no create at
        // all; it must still give a non-empty string rather than throw.
        SmAntiFraud.smOption = null;
        RequestTask.appContext = null;

        String id = SmAntiFraud.getDeviceId();

        assertFalse(id.isEmpty());
    }

    @Test
    public void fingerprintBeforeCreateSaysNotDebuggable() throws Exception {
        // With no app context the fingerprint is still built, and it must report debuggable as 0.
        RequestTask.appContext = null;

        JSONObject device = new JSONObject(InfoBuilder.getInstance().build(0)).getJSONObject("device");

        assertEquals(0, device.getInt("debuggable"));
    }

    @Test
    public void requestedIdComesWhenTheServerAnswers() throws Exception {
        create();
        BlockingQueue<String> given = new LinkedBlockingQueue<>();
        // With force true the callback stays silent until a reply is handled; poll then finds the
        // id without waiting because parseResponse delivered it.
        DeviceIdManager.getInstance().requestDeviceId(given::add, true);

        JSONObject reply = serverReply();
        DeviceIdManager.getInstance().parseResponse(reply);

        assertEquals(reply.getJSONObject("").getString(""), given.poll());
    }

    @Test
    public void requestedIdWithoutForceIsTheKeptOne() throws Exception {
        create();
        JSONObject reply = serverReply();
        DeviceIdManager.getInstance().parseResponse(reply);
        BlockingQueue<String> given = new LinkedBlockingQueue<>();

        // With force false and an id already kept, the callback is given that id at once, so poll
        // needs no wait.
        DeviceIdManager.getInstance().requestDeviceId(given::add, false);

        assertEquals(reply.getJSONObject("").getString(""), given.poll());
    }

    @Test
    public void serverErrorTakesTheErrorPath() throws Exception {
        create();
        // The manager's private response handler is taken by reflection, so the request goes
        // through the same callback path as the SDK's own.
        Field handler = DeviceIdManager.class.getDeclaredField("responseHandler");
        handler.setAccessible(true);

        // the stand-in refuses a fingerprint signed without an app id
        new Encryptor().withSignature(RequestSignature.sign(RequestTask.sdkVersion, "", KEY))
                .send(InfoBuilder.getInstance().build(0).getBytes(), true, null, (ResponseCallback<?>) handler.get(DeviceIdManager.getInstance()));

        // The refusal reaches the registered callback as code -3; poll waits up to 10 s because
        // the reply arrives on another thread.
        assertEquals("error -3", results.poll(10, TimeUnit.SECONDS));
    }

    /**
     * Sets a private static field by reflection; used to reset the SDK's in-memory state between
     * tests.
     */
    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
