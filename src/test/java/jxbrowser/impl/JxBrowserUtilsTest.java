/*
 * Checks JxBrowserUtils end to end without Chromium. Engine.newInstance is mocked statically, so
 * each start builds an Engine from the options JxBrowserUtils passes, and every engine built is
 * recorded. Each test begins with a shutdown and a forced initialization into a temporary folder
 * with no proxy, so engine() is the running engine. The tests then drive browsers directly, load
 * jxraw URLs, fire a profile's authenticate callback or crash the engine, and check
 * JxBrowserUtils's static state and what it logged.
 */
package jxbrowser.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.ArgumentMatchers.contains;
import static org.mockito.ArgumentMatchers.eq;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.engine.Engine;
import com.teamdev.jxbrowser.net.ByteData;
import com.teamdev.jxbrowser.net.TextData;
import com.teamdev.jxbrowser.net.callback.AuthenticateCallback;
import com.teamdev.jxbrowser.net.proxy.CustomProxyConfig;
import com.teamdev.jxbrowser.net.proxy.DirectProxyConfig;
import com.teamdev.jxbrowser.profile.Profile;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import jxbrowser.util.JxBrowserConfiguration;
import jxbrowser.util.JxBrowserNotInitializedException;
import jxbrowser.util.ProxyConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.mockito.ArgumentCaptor;
import org.mockito.MockedStatic;
import org.mockito.Mockito;
import org.slf4j.Logger;
import org.slf4j.Marker;
import org.slf4j.bridge.SLF4JBridgeHandler;

public class JxBrowserUtilsTest {

    private static final ProxyConfig NO_PROXY = new ProxyConfig(false, null, 0, false, null, null);

    /**
     * A new directory for each test, removed afterwards, used as the engine root.
     */
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();
    /**
     * Every Engine the mocked factory built, oldest first; engine() takes the last one, and the
     * list's size counts engine starts.
     */
    private final List<Engine> engines = new ArrayList<>();
    /**
     * The static mock must be closed after each test, or mocking Engine again on this thread in
     * the next setup fails.
     */
    private MockedStatic<Engine> licenceCheck;

    @Before
    public void startBehindLicenceCheck() throws Exception {
        // Clears any engine a previous test left, since forceInitialize does not replace a running
        // engine.
        JxBrowserUtils.shutdown();
        licenceCheck = Mockito.mockStatic(Engine.class);
        // Each start constructs an Engine from the options given, so tests can inspect its data
        // dir, profiles and browsers.
        licenceCheck.when(() -> Engine.newInstance(any())).thenAnswer(call -> {
            engines.add(new Engine(call.getArgument(0)));
            return engine();
        });
        forceInitialize();
    }

    @After
    public void stop() {
        // closeOnDemand does not fail if a test has already closed the mock.
        licenceCheck.closeOnDemand();
    }

    private void forceInitialize() throws ReflectiveOperationException {
        JxBrowserUtils.forceInitialize(folder.getRoot(), NO_PROXY, false, false);
    }

    private Engine engine() {
        // The engine built most recently, which is the running one after setup or a restart.
        return engines.get(engines.size() - 1);
    }

    private static List<String> credentialsGiven(Profile profile, boolean proxy) {
        // Fires the profile's authenticate callback as a proxy or a server challenge and returns
        // what it answered; an empty list means no credentials were given.
        final List<String> given = new ArrayList<>();
        profile.network().callback(AuthenticateCallback.class).on(() -> proxy, (user, password) -> given.addAll(Arrays.asList(user, password)));
        return given;
    }

    @Test
    public void realStartIsRefusedAndNothingIsCreated() throws Exception {
        // Without the mock, the real newInstance runs and, as the next assertion expects, throws
        // IllegalStateException.
        licenceCheck.close();
        // Drops the engine that setup started, so create and asyncCreate find none.
        JxBrowserUtils.shutdown();
        assertThrows(IllegalStateException.class, this::forceInitialize);
        // create reports the missing engine as a RuntimeException whose cause is
        // JxBrowserNotInitializedException.
        assertTrue(assertThrows(RuntimeException.class, JxBrowserUtils::create).getCause() instanceof JxBrowserNotInitializedException);
        final JxBrowserCreationCallback callback = Mockito.mock(JxBrowserCreationCallback.class);
        JxBrowserUtils.asyncCreate(callback);
        // asyncCreate may answer later, hence the wait of up to 10 seconds; its callback gets the
        // exception itself, unwrapped.
        Mockito.verify(callback, Mockito.timeout(10_000)).browserCreationFailed(any(JxBrowserNotInitializedException.class));
    }

    @Test
    public void initializeMakesTheUserDataDirBridgesTheLogAndStartsOnce() throws Exception {
        // The engine's user data dir is created inside the folder given to forceInitialize.
        final File userDataDir = engine().options().userDataDir().toFile();
        assertTrue(userDataDir.getPath().startsWith(folder.getRoot().getPath()) && userDataDir.isDirectory());
        // JxBrowser logs through this java.util.logging logger; exactly one SLF4J bridge handler
        // is expected there.
        final Object[] handlers = java.util.logging.Logger.getLogger("com.teamdev.jxbrowser").getHandlers();
        assertTrue(handlers.length == 1 && handlers[0] instanceof SLF4JBridgeHandler);
        // Calling initialize while an engine is already running starts no second one.
        JxBrowserUtils.initialize(folder.getRoot(), NO_PROXY, false, false);
        assertEquals(1, engines.size());
    }

    @Test
    public void shutdownClosesAllAndOnlyThenForceInitializeStartsAnotherEngine() throws Exception {
        JxBrowserUtils.create();
        final Browser browser = engine().browsers().get(0);
        // forceInitialize keeps a running engine, as the count of two engines at the end shows.
        forceInitialize();
        // shutdown closes the engine and, with it, every browser it holds.
        JxBrowserUtils.shutdown();
        assertTrue(engine().isClosed() && browser.isClosed());
        forceInitialize();
        // Only after shutdown does forceInitialize build a new engine.
        assertEquals(2, engines.size());
        assertFalse(engine().isClosed());
    }

    @Test
    public void createSharesOneProfilePerGidAndConfiguration() {
        final JxBrowser jxBrowser = JxBrowserUtils.create("gid");
        // The same gid with an equal default configuration reuses the first profile.
        JxBrowserUtils.create("gid");
        assertEquals(1, engine().profiles().list().size());
        // A different configuration under the same gid gets its own profile, because profile names
        // carry the configuration's hash.
        JxBrowserUtils.create("gid", new JxBrowserConfiguration("fr", false, null, null));
        assertEquals(2, engine().profiles().list().size());
        assertEquals("about:blank", jxBrowser.getCurrentLocation());
        // The 1920 by 1080 screenshot size is the size create gives every browser.
        assertEquals(1920, jxBrowser.getScreenshot().getWidth());
        assertEquals(1080, jxBrowser.getScreenshot().getHeight());
    }

    @Test
    public void asyncCreateHandsTheBrowserToTheCallback() throws Exception {
        final JxBrowserCreationCallback callback = Mockito.mock(JxBrowserCreationCallback.class);
        JxBrowserUtils.asyncCreate(callback);
        // Passes once the callback receives a JxBrowser within 10 seconds.
        Mockito.verify(callback, Mockito.timeout(10_000)).browserCreated(any(JxBrowser.class));
    }

    @Test
    public void profilesGetLanguageCredentialsAndEachProxyUpdate() {
        // site has a blank language plus a login; other has a German language and no login.
        JxBrowserUtils.create("site", new JxBrowserConfiguration(" ", true, "login", "secret"));
        JxBrowserUtils.create("other", new JxBrowserConfiguration("de-DE", false, null, null));
        final Profile site = engine().profiles().list().get(0);
        final Profile other = engine().profiles().list().get(1);
        // The blank language becomes null, while de-DE is passed through unchanged.
        assertEquals(Arrays.asList(null, "de-DE"), Arrays.asList(site.network().acceptLanguage(), other.network().acceptLanguage()));
        // The NO_PROXY given at setup becomes a direct connection.
        assertTrue(site.proxy().config() instanceof DirectProxyConfig);
        // Site credentials answer only a server challenge; a proxy challenge, or a profile without
        // auth, gets nothing.
        assertEquals(Arrays.asList("login", "secret"), credentialsGiven(site, false));
        assertTrue(credentialsGiven(site, true).isEmpty() && credentialsGiven(other, false).isEmpty());

        // A proxy without proxy auth leaves every answer as it was.
        JxBrowserUtils.updateProxyConfiguration(new ProxyConfig(true, "127.0.0.1", 3128, false, "user", "pass"));
        assertEquals(Arrays.asList("login", "secret"), credentialsGiven(site, false));
        assertTrue(credentialsGiven(site, true).isEmpty() && credentialsGiven(other, false).isEmpty());

        // With proxy auth on, every existing profile, not just new ones, gets the host:port rule
        // and answers proxy challenges with the proxy user and password.
        JxBrowserUtils.updateProxyConfiguration(new ProxyConfig(true, "127.0.0.1", 3128, true, "user", "pass"));
        for (final Profile profile : Arrays.asList(site, other)) {
            assertTrue(((CustomProxyConfig) profile.proxy().config()).rules().contains("127.0.0.1:3128"));
            assertEquals(Arrays.asList("user", "pass"), credentialsGiven(profile, true));
        }
    }

    @Test
    public void customSchemeEchoesTheUploadData() {
        final JxBrowser jxBrowser = JxBrowserUtils.create();
        final Browser browser = engine().browsers().get(0);
        // The jxraw scheme answers with the request's upload data, so the text sent becomes the
        // page HTML.
        browser.loadUrl("jxraw://text", TextData.of("<p>text</p>"));
        assertEquals("<p>text</p>", jxBrowser.getHtml());
        browser.loadUrl("jxraw://bytes", ByteData.of("bytes".getBytes(StandardCharsets.UTF_8)));
        assertEquals("bytes", jxBrowser.getHtml());
        // Any UploadData implementation is echoed through its bytes.
        browser.loadUrl("jxraw://form", () -> "a=1".getBytes(StandardCharsets.UTF_8));
        assertEquals("a=1", jxBrowser.getHtml());
        // No upload data leaves the page empty.
        browser.loadUrl("jxraw://none", null);
        assertEquals("", jxBrowser.getHtml());
    }

    @Test
    public void logErrorBrowserStateSilentlyLogsTheStateOrItsOwnFailure() throws Exception {
        final JxBrowser jxBrowser = JxBrowserUtils.create();
        final Browser browser = engine().browsers().get(0);
        browser.loadUrl("jxraw://page", TextData.of("page"));
        final Logger logger = Mockito.mock(Logger.class);
        JxBrowserUtils.logErrorBrowserStateSilently(jxBrowser, logger, "message", new Exception("cause"));
        // The HTML is expected as Base64 of its UTF-8 bytes.
        final String html64 = Base64.getEncoder().encodeToString("page".getBytes(StandardCharsets.UTF_8));
        final ArgumentCaptor<String> screenshot64 = ArgumentCaptor.forClass(String.class);
        // One error call with a marker carries the message, the URL, the Base64 HTML, a Base64
        // screenshot and a text that contains the cause.
        Mockito.verify(logger).error(any(Marker.class), anyString(), eq("message"), eq("jxraw://page"), eq(html64), screenshot64.capture(), contains("cause"));
        // The screenshot decodes as a PNG image 1080 pixels high.
        assertEquals(1080, JxBrowserUtils.fromBase64ToImagePNG(screenshot64.getValue()).getHeight());

        // A closed browser throws IllegalStateException when read; the method logs that failure
        // with its own message instead of throwing it.
        browser.close();
        JxBrowserUtils.logErrorBrowserStateSilently(jxBrowser, logger, "message", new Exception("cause"));
        Mockito.verify(logger).error(anyString(), any(IllegalStateException.class));
    }

    @Test
    public void crashRestartsTheEngineAndTellsListeners() {
        final List<Object> told = new ArrayList<>();
        JxBrowserUtils.addEngineCrashedListener(told::add);
        // A listener that is unsubscribed at once is never told.
        JxBrowserUtils.addEngineCrashedListener(crashed -> told.add("unsubscribed")).unsubscribe();
        // crash closes the engine, logs through java.util.logging and notifies the crash
        // observers.
        engine().crash();
        // Exactly one notification arrives, the subscribed listener's.
        assertEquals(1, told.size());
        // crash closed the old engine, so an open engine() shows that a new one was started.
        assertFalse(told.contains("unsubscribed") || engine().isClosed());
        JxBrowserUtils.create();
        // create now works on the restarted engine.
        assertEquals(1, engine().browsers().size());
    }
}
