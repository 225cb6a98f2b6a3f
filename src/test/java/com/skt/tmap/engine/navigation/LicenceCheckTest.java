/*
 * Runs the licence request against a local server replacement that each test starts fresh, with
 * the AuthManager singleton reset beforehand. The request is asynchronous, so requestAuth blocks
 * on a one-shot latch until one listener callback fires. That callback writes a string describing
 * the outcome, which the tests then compare. The second test puts a port with no listener ahead of
 * the live server in the host list, so the request has to move on to the second host.
 */
package com.skt.tmap.engine.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.skt.tmap.engine.navigation.network.AuthEventListener;
import com.skt.tmap.engine.navigation.network.NetworkFixture;
import com.skt.tmap.engine.navigation.network.NetworkManagerV3;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.LinkedHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import server.NaviServer;

@RunWith(RobolectricTestRunner.class)
public class LicenceCheckTest {
    private NaviServer server;
    /**
     * Count of one: the first callback releases the wait. A later callback would still overwrite
     * outcome.
     */
    private final CountDownLatch done = new CountDownLatch(1);
    /**
     * Written on the callback thread and read on the test thread after the latch opens.
     */
    private volatile String outcome;

    private final AuthEventListener listener = new AuthEventListener() {
        @Override
        public void onComplete() {
            outcome = "complete";
            done.countDown();
        }

        @Override
        public void onCancelAction() {
            outcome = "cancel";
            done.countDown();
        }

        @Override
        public void onFailAction(int requestCode, String errorCode, String errorMsg) {
            // The three values joined with spaces, for example "200 401-8001 licence refused" as
            // the tests expect.
            outcome = requestCode + " " + errorCode + " " + errorMsg;
            done.countDown();
        }
    };

    @Before
    public void setUp() throws Exception {
        server = NetworkFixture.start();
        AuthManager.getInstance().reset();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void requestAuth() throws InterruptedException {
        AuthManager.getInstance().requestAuth("client-id", "api-key", "com.example.app", "TMAP", "user", "device", listener);
        // A timeout returns false and fails the test instead of hanging it.
        assertTrue(done.await(20, TimeUnit.SECONDS));
    }

    /** The licence server refuses; the refusal reaches onFailAction and nothing is authorised. */
    @Test
    public void licenceRequestIsRefused() throws Exception {
        requestAuth();
        assertEquals("200 401-8001 licence refused", outcome);
        assertFalse(AuthManager.getInstance().isAuthorized());
        // The first path the server received.
        assertEquals("/etc/authsdk", server.paths.get(0));
    }

    /** The first host is down; after two attempts the next host answers. */
    @Test
    public void requestFailsOverToTheNextHost() throws Exception {
        int deadPort;
        // Binding to port 0 takes a free port, and closing the socket leaves nothing listening on
        // it.
        try (ServerSocket socket = new ServerSocket(0)) {
            deadPort = socket.getLocalPort();
        }
        // Insertion order sets the order in which hosts are tried, so the dead port comes first.
        LinkedHashMap<String, Integer> hosts = new LinkedHashMap<>();
        hosts.put("localhost", deadPort);
        hosts.put(server.host(), server.port());
        NetworkManagerV3.getInstance().setHosts(hosts);
        requestAuth();
        assertEquals("200 401-8001 licence refused", outcome);
        // Only one request reached the live server, so the refusal came from the host that was
        // switched to.
        assertEquals(1, server.paths.size());
        assertTrue(NetworkFixture.KEYS.changedHosts.contains(server.host() + ":" + server.port()));
    }
}
