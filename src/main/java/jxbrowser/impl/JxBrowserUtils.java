package jxbrowser.impl;

import com.teamdev.jxbrowser.VersionInfo;
import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.browser.BrowserSettings;
import com.teamdev.jxbrowser.browser.WebRtcIpHandlingPolicy;
import com.teamdev.jxbrowser.engine.Engine;
import com.teamdev.jxbrowser.engine.EngineOptions;
import com.teamdev.jxbrowser.engine.Language;
import com.teamdev.jxbrowser.engine.ProprietaryFeature;
import com.teamdev.jxbrowser.engine.RenderingMode;
import com.teamdev.jxbrowser.engine.event.EngineCrashed;
import com.teamdev.jxbrowser.event.Subscription;
import com.teamdev.jxbrowser.net.HttpHeader;
import com.teamdev.jxbrowser.net.HttpStatus;
import com.teamdev.jxbrowser.net.Scheme;
import com.teamdev.jxbrowser.net.TextData;
import com.teamdev.jxbrowser.net.UploadData;
import com.teamdev.jxbrowser.net.UrlRequestJob;
import com.teamdev.jxbrowser.net.callback.AuthenticateCallback;
import com.teamdev.jxbrowser.net.callback.BeforeSendUploadDataCallback;
import com.teamdev.jxbrowser.net.callback.InterceptUrlRequestCallback;
import com.teamdev.jxbrowser.net.proxy.CustomProxyConfig;
import com.teamdev.jxbrowser.net.proxy.DirectProxyConfig;
import com.teamdev.jxbrowser.net.proxy.Proxy;
import com.teamdev.jxbrowser.profile.Profile;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import jxbrowser.callback.network.BeforeSendUploadDataCompositeCallbackDelegate;
import jxbrowser.util.JxBrowserConfiguration;
import jxbrowser.util.JxBrowserNotInitializedException;
import jxbrowser.util.ProxyConfig;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.Marker;
import org.slf4j.MarkerFactory;
import org.slf4j.bridge.SLF4JBridgeHandler;

public class JxBrowserUtils {

    private static final String[] strings;

    static {
        strings = decodeStrings();
    }

    private static final Logger LOGGER = LoggerFactory.getLogger(JxBrowserUtils.class);
    private static final Marker MARKER = MarkerFactory.getMarker(strings[32]);
    private static final Map<JxBrowserId, Profile> profiles = new HashMap<>();
    private static volatile Engine engine;
    private static ProxyConfig proxyConfig;
    private static boolean initialized = false;

    public static void forceInitialize(
        File jxDir,
        ProxyConfig proxyConfig,
        boolean createDebugging,
        boolean allowExtensionSwitch
    ) throws ReflectiveOperationException {
        synchronized (profiles) {
            if (JxBrowserUtils.engine == null || JxBrowserUtils.engine.isClosed()) {
                initialized = false;
                profiles.clear();
                JxBrowserUtils.initialize(jxDir, proxyConfig, createDebugging, allowExtensionSwitch);
            }
        }
    }

    public static void initialize(
        File jxDir,
        ProxyConfig proxyConfig,
        boolean createDebugging,
        boolean allowExtensionSwitch
    ) throws ReflectiveOperationException {

        synchronized (profiles) {
            if (JxBrowserUtils.initialized) {
                JxBrowserUtils.LOGGER.error(strings[27]);
                Thread.dumpStack();
            } else {
                JxBrowserUtils.installLogBridge();

                System.setProperty(strings[19], strings[3]);

                final long milis = System.currentTimeMillis();

                JxBrowserUtils.proxyConfig = proxyConfig;

                final String chromiumVersion = VersionInfo.chromiumVersion();

                final File chromiumDir = new File(jxDir, strings[30] + chromiumVersion);
                final File sysProfile = new File(chromiumDir, strings[7]);

                final EngineOptions.Builder builder = EngineOptions.newBuilder(RenderingMode.OFF_SCREEN)
                    .licenseKey(strings[31])
                    .userDataDir(sysProfile.toPath())
                    .chromiumDir(chromiumDir.toPath())
                    .language(Language.ENGLISH_US)
                    .allowFileAccessFromFiles()
                    .disableChromiumTraffic()
                    .disableGpu()
                    .enableAutoplay()
                    .disableTouchMenu();

                if (createDebugging) {
                    builder.remoteDebuggingPort(9222);
                }


                builder.addSwitch(strings[21])
                    .addSwitch(strings[22])
                    .addSwitch(strings[24])
                    .addSwitch(strings[6])
                    .addSwitch(strings[14])
                    .addSwitch(strings[1])
                    .addSwitch(strings[35]);


                if (!allowExtensionSwitch) {
                    builder.addSwitch(strings[5]);
                }

                // Answers requests of the custom scheme by echoing back their upload data
                final InterceptUrlRequestCallback customSchemeHandler = params -> {

                    Optional<UploadData> maybeUploadData = params.uploadData();

                    if (maybeUploadData.isPresent()) {
                        final Supplier<byte[]> getData;
                        if (!(maybeUploadData.get() instanceof TextData)) {
                            getData = () -> maybeUploadData.get().bytes();
                        } else {
                            final String text = ((TextData) maybeUploadData.get()).data();
                            getData = () -> text.getBytes(StandardCharsets.UTF_8);
                        }

                        final UrlRequestJob.Options.Builder optionsBuilder = UrlRequestJob.Options.newBuilder(HttpStatus.OK);
                        optionsBuilder.addHttpHeader(HttpHeader.of(strings[36], strings[25]));

                        final UrlRequestJob job = params.newUrlRequestJob(optionsBuilder.build());

                        job.write(getData.get());
                        job.complete();
                        return InterceptUrlRequestCallback.Response.intercept(job);
                    } else {
                        return InterceptUrlRequestCallback.Response.proceed();
                    }
                };

                builder.addScheme(Scheme.of(strings[0]), customSchemeHandler);

                final EngineOptions engineOptions = builder
                    .enableProprietaryFeature(ProprietaryFeature.H_264)
                    .build();

                JxBrowserProfiles.mkdirs(engineOptions.userDataDir().toFile());

                JxBrowserUtils.engine = Engine.newInstance(engineOptions);

                addEngineCrashedListener(new EngineCrashedConsumer<>(jxDir, proxyConfig, createDebugging, allowExtensionSwitch));

                JxBrowserUtils.initialized = true;
                final long seconds = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - milis);
                JxBrowserUtils.LOGGER.info(strings[17], seconds);
            }
        }
    }

    public static void shutdown() {
        synchronized (profiles) {
            try {
                if (JxBrowserUtils.engine != null && !JxBrowserUtils.engine.isClosed()) {
                    CompletableFuture.runAsync(() -> {
                        JxBrowserUtils.engine.browsers().forEach(Browser::close);
                        JxBrowserUtils.LOGGER.info(strings[2]);
                        JxBrowserUtils.engine.close();
                    }).get(20, TimeUnit.SECONDS);
                }
            } catch (final TimeoutException e) {
                JxBrowserUtils.LOGGER.info(strings[33]);
            } catch (final Throwable e) {
                JxBrowserUtils.LOGGER.error("", e);
            }
        }
    }

    private static JxBrowser createBrowser(String gid, JxBrowserConfiguration jxBrowserConfiguration) throws Throwable {
        synchronized (profiles) {
            if (!JxBrowserUtils.initialized) {
                throw new JxBrowserNotInitializedException();
            } else {
                final Profile profile = profiles.computeIfAbsent(new JxBrowserId(gid, jxBrowserConfiguration), JxBrowserUtils::createProfile);
                final Browser browser = profile.newBrowser();
                JxBrowserUtils.configureBrowser(browser);
                return new JxBrowser(browser);
            }
        }
    }

    private static Profile createProfile(JxBrowserId jxBrowserId) {
        final String profileName = JxBrowserProfiles.nameOf(jxBrowserId);
        final Profile profile = JxBrowserUtils.engine.profiles().list()
            .stream()
            .filter(p -> p.name().equals(profileName))
            .findFirst()
            .orElseGet(() -> JxBrowserUtils.engine.profiles().newProfile(profileName));

        configureProfile(profile, jxBrowserId.getBrowserConfiguration());
        return profile;
    }

    private static void configureProfile(Profile profile, JxBrowserConfiguration browserConfiguration) {
        profile.spellChecker().disable();

        if (browserConfiguration.getAcceptedLanguage() != null && browserConfiguration.getAcceptedLanguage().trim().length() > 0) {
            profile.network().acceptLanguage(browserConfiguration.getAcceptedLanguage());
        }

        profile.network().set(BeforeSendUploadDataCallback.class, new BeforeSendUploadDataCompositeCallbackDelegate());

        JxBrowserUtils.configureProxy(profile, proxyConfig, browserConfiguration);
    }

    private static void configureBrowser(Browser browser) {
        final BrowserSettings settings = browser.settings();
        settings.defaultEncoding(strings[13]);
        settings.webRtcIpHandlingPolicy(WebRtcIpHandlingPolicy.DEFAULT);
        settings.enableJavaScript();
        settings.allowLoadingImagesAutomatically();
        settings.enableImages();
        settings.enablePlugins();
        settings.enableLocalStorage();
        settings.enableApplicationCache();
        settings.allowRunningInsecureContent();

        browser.resize(1920, 1080);
    }

    private static void configureProxy(Profile profile, ProxyConfig proxyConfig, JxBrowserConfiguration browserConfiguration) {
        assert (proxyConfig != null) : strings[11];
        final Proxy proxy = profile.proxy();
        if (proxyConfig.isUseProxy()) {
            proxy.config(CustomProxyConfig
                .newInstance(JxBrowserUtils.proxyKey(proxyConfig.getProxyHost(), proxyConfig.getProxyPort()), strings[28]));
            profile.network().set(AuthenticateCallback.class, (params, action) -> {
                if (params.isProxy()) {
                    if (proxyConfig.isUseProxyAuth()) {
                        action.authenticate(proxyConfig.getUserName(), proxyConfig.getPassword());
                    }
                } else if (browserConfiguration.isUseAuth()) {
                    action.authenticate(browserConfiguration.getLogin(), browserConfiguration.getPassword());
                }
            });
        } else {
            proxy.config(DirectProxyConfig.newInstance());
            profile.network().set(AuthenticateCallback.class, (params, action) -> {
                if (!params.isProxy() && browserConfiguration.isUseAuth()) {
                    action.authenticate(browserConfiguration.getLogin(), browserConfiguration.getPassword());
                }
            });
        }
    }

    private static String proxyKey(String host, int port) {
        final String hostPort = host + ":" + port;
        return strings[4] + hostPort + strings[12] + hostPort + strings[8] + hostPort + strings[37] + hostPort;
    }

    public static void asyncCreate(JxBrowserCreationCallback callback) {
        JxBrowserUtils.asyncCreate(strings[23], JxBrowserConfiguration.createDefault(), callback);
    }

    public static void asyncCreate(String gid, JxBrowserConfiguration jxBrowserConfiguration, JxBrowserCreationCallback callback) {
        new Thread(new BrowserCreator(gid, jxBrowserConfiguration, callback), strings[18]).start();
    }

    public static JxBrowser create() {
        return JxBrowserUtils.create(strings[29], JxBrowserConfiguration.createDefault());
    }

    public static JxBrowser create(String gid) {
        return JxBrowserUtils.create(gid, JxBrowserConfiguration.createDefault());
    }

    public static JxBrowser create(JxBrowserConfiguration jxBrowserConfiguration) {
        return JxBrowserUtils.create(strings[23], jxBrowserConfiguration);
    }

    public static JxBrowser create(String gid, JxBrowserConfiguration jxBrowserConfiguration) {
        try {
            return JxBrowserUtils.createBrowser(gid, jxBrowserConfiguration);
        } catch (final Throwable e) {
            throw new RuntimeException(e);
        }
    }

    public static void updateProxyConfiguration(ProxyConfig proxyConfig) {
        synchronized (profiles) {
            if (JxBrowserUtils.proxyConfig == null || !JxBrowserUtils.proxyConfig.equals(proxyConfig)) {
                JxBrowserUtils.proxyConfig = proxyConfig;
                profiles.forEach((jxBrowserId, profile) ->
                    configureProxy(profile, proxyConfig, jxBrowserId.getBrowserConfiguration()));
            }
        }
    }

    private static void installLogBridge() throws ReflectiveOperationException {
        Method method = Class.forName(strings[15]).getDeclaredMethod(strings[16]);
        method.setAccessible(true);
        java.util.logging.Logger rootLogger = (java.util.logging.Logger) method.invoke(null);
        method.setAccessible(false);

        Stream.of(rootLogger.getHandlers()).forEach(rootLogger::removeHandler);
        rootLogger.addHandler(new SLF4JBridgeHandler());
    }

    public static void logErrorBrowserStateSilently(JxBrowser jxBrowser, Logger logger, String message, Throwable throwable) {
        try {
            final String html64 = Base64.getEncoder().encodeToString(jxBrowser.getHtml().getBytes(StandardCharsets.UTF_8));

            final BufferedImage image = jxBrowser.getScreenshot();
            final String screenShot64 = JxBrowserUtils.toBase64Png(image);

            final String errorStack = JxBrowserUtils.stackTraceOf(throwable);

            logger.error(MARKER, strings[10],
                message,
                jxBrowser.getCurrentLocation(),
                html64,
                screenShot64,
                errorStack);
        } catch (final NullPointerException | IOException | IllegalArgumentException | IllegalStateException e) {
            logger.error(strings[26], e);
        }

    }

    private static String toBase64Png(@NotNull BufferedImage image) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ImageIO.write(Objects.requireNonNull(image, strings[38]), strings[34], byteArrayOutputStream);
        return Base64.getEncoder().encodeToString(byteArrayOutputStream.toByteArray());
    }

    public static BufferedImage fromBase64ToImagePNG(@NotNull String base64EncodedPng) throws IOException {
        byte[] imageBytes = Base64.getDecoder().decode(Objects.requireNonNull(base64EncodedPng, strings[20]).getBytes());
        return ImageIO.read(new ByteArrayInputStream(imageBytes));
    }

    private static String stackTraceOf(@NotNull Throwable throwable) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try (PrintStream ps = new PrintStream(byteArrayOutputStream)) {
            Objects.requireNonNull(throwable, strings[9]).printStackTrace(ps);
        }
        return byteArrayOutputStream.toString();
    }

    @Nullable
    public static Subscription addEngineCrashedListener(Consumer<EngineCrashed> crashedConsumer) {
        synchronized (profiles) {
            if (engine != null) {
                return engine.on(EngineCrashed.class, crashedConsumer::accept);
            }
        }
        return null;
    }

    private static class BrowserCreator implements Runnable {
        private final String gid;
        private final JxBrowserConfiguration jxBrowserConfiguration;
        private final JxBrowserCreationCallback callback;

        private BrowserCreator(String gid, JxBrowserConfiguration jxBrowserConfiguration, JxBrowserCreationCallback callback) {
            this.gid = gid;
            this.jxBrowserConfiguration = jxBrowserConfiguration;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                this.callback.browserCreated(JxBrowserUtils.createBrowser(this.gid, this.jxBrowserConfiguration));
            } catch (final Throwable e) {
                JxBrowserUtils.LOGGER.error("", e);
                try {
                    this.callback.browserCreationFailed(e);
                } catch (final Exception e2) {
                    JxBrowserUtils.LOGGER.error("", e2);
                }
            }
        }
    }

    // Strings are kept XOR-encoded in two packed pools; every entry is preceded by its length
    private static String[] decodeStrings() {
        final String[] decoded = new String[39];
        int count = 0;
        final String[] pools = {" \0150^E\014gX/JFs\004+\000&V]\034\011\031-L[xNj\001*Z\022\134Q\010\007-HAs[j\020,X[xL\007\0354\020q{Xn\005\042\0016O\017\024gX&VAwK&\020oZJbL$\006+P\134e\027gX&VAwK&\020oQ]b@,\034!^F\177F$\006", ":\007-Y[zL\005q\0236O\017\011>\0350PEwK&\02041\010bdGdEpU9Bo6r\042\001/S\0106R7(bdAu[/\020,LZy]pU9Bo6r9\001#\134Y,\0111\010\037\026:\007-GKUF$\023+X\022\177Zj\033-K\022eL>\007q\0356KBe\024\005\037!\004\022\012\027gX&VAwK&\020o[W`\0049\035/\022GeH-\020$)\032/\021FsH'\021'I\034|Q(\007-HAs[d\031-XU\177G-[\016PUqL8\006&\032%XWd \000\015\000M]aZ/\007bZ\134q@$\020bLFw[>\020&\037[x\0111\010bL\020\000\015\000M]aZ/\007\001MWw]%\007\027 \015 M]aZ/\007lS]qN#\033%\021^s_/\031\020(\0241Z\004\042l$\026-[Wry$\022%gX&VAwK&\020o]SuB-\007-J\134r\004>\034/Z@;]\042\007-KFz@$\022 gX&VAwK&\020oMWxM/\007'M\037tH)\036%M]cG.\034,X\007.\020$^Gz]\030gX&VAwK&\020oO]f\134:X S]uB#\033%\011>\020:K\035~]'\031\037\011\0327SV6G%\001bS]q\011>\035'\037PdF=\006'M\022e]+\001' \000\015\000M]aZ/\007bVA6H&\007'^Vo\011#\033+K[wE#\017'[\007v\031-\134Sz\027\0069\035#MWr\011)\0350P_\177\134'X\000\015\010'\015haS{\025&\026~fS4\036\035'\037xnk8\0325LWd\011/\033%V\134s\011.\034&\037\134y]j\026.PAs\011=\0346W[x\011xEbLWuF$\0211\003:\033%\033gX+X\134y[/X!Z@b@,\034!^Fs\004/\0070P@e\014\011\032,KWx]g!;OW\007q\006-\134Ye\024\005#\030#XW"};
        final char[] firstLengths = {'\u0005', '\u0007'};
        for (int pool = 0; pool < pools.length; pool++) {
            final String packed = pools[pool];
            char length = firstLengths[pool];
            int index = -1;
            while (true) {
                index++;
                decoded[count++] = decodeString(packed.substring(index, index + length));
                index += length;
                if (index >= packed.length()) {
                    break;
                }
                length = packed.charAt(index);
            }
        }
        return decoded;
    }

    private static String decodeString(String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int position = 0; position < chars.length; position++) {
            final int key;
            switch (position % 7) {
                case 0:
                    key = 74;
                    break;
                case 1:
                    key = 117;
                    break;
                case 2:
                    key = 66;
                    break;
                case 3:
                    key = 63;
                    break;
                case 4:
                    key = 50;
                    break;
                case 5:
                    key = 22;
                    break;
                default:
                    key = 41;
                    break;
            }
            chars[position] = (char) (chars[position] ^ key);
        }
        return new String(chars).intern();
    }

}
