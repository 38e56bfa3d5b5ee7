/*
 * Stand-in for the speech cloud's recognition gateways (no such servers are reachable from here):
 * starts the WebSocket gateway (WsGateway) and the TLS TCP gateway (TcpGateway) on 127.0.0.1.
 * The TCP gateway's certificate is made at run time by the JDK's keytool (self-signed, RSA 2048,
 * SAN IP:127.0.0.1 and DNS:localhost). The app's client checks the certificate against the
 * platform's trusted certificates and the host name, as coded; the host makes this JVM trust the
 * stand-in with trustInThisJvm() (the javax.net.ssl.trustStore system properties), which must run
 * before the app's SocketClient class is loaded.
 */
package standin.gateway;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class SpeechGateways {
    private static final String PASSWORD = "standin";
    private static File keyDir;

    public final WsGateway ws;
    public final TcpGateway tcp;
    /** The Bearer token the WebSocket gateway accepts (orion_param.wss.token). */
    public final String token;

    private SpeechGateways(String token) throws Exception {
        this.token = token;
        ws = new WsGateway(0, token);
        tcp = new TcpGateway(0, serverContext());
    }

    /** Starts both gateways on free ports of 127.0.0.1. */
    public static SpeechGateways start(String token) {
        try {
            return new SpeechGateways(token);
        } catch (Exception e) {
            throw new IllegalStateException("cannot start the speech gateway stand-ins", e);
        }
    }

    /** orion_param.wss.url of the WebSocket gateway. */
    public String wsUrl() {
        return "ws://127.0.0.1:" + ws.port() + "/asr";
    }

    public String tcpHost() {
        return "127.0.0.1";
    }

    public int tcpPort() {
        return tcp.port();
    }

    public void stop() {
        ws.stop();
        tcp.stop();
    }

    /**
     * Makes this JVM's default trust (the platform trust the app's TCP client uses) the stand-in's
     * certificate alone, through javax.net.ssl.trustStore / trustStorePassword / trustStoreType.
     */
    public static synchronized void trustInThisJvm() {
        try {
            keys();
            System.setProperty("javax.net.ssl.trustStore", new File(keyDir, "trust.p12").getPath());
            System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        } catch (Exception e) {
            throw new IllegalStateException("cannot make the stand-in's trust store", e);
        }
    }

    private static SSLContext serverContext() throws Exception {
        keys();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(new File(keyDir, "server.p12"))) {
            ks.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD.toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    /** server.p12 (key and certificate) and trust.p12 (the certificate), made once per JVM. */
    private static synchronized void keys() throws Exception {
        if (keyDir != null) return;
        File dir = Files.createTempDirectory("standin-gateway-tls").toFile();
        File server = new File(dir, "server.p12");
        File cert = new File(dir, "server.cer");
        File trust = new File(dir, "trust.p12");
        keytool("-genkeypair", "-alias", "gateway", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=localhost", "-ext", "SAN=ip:127.0.0.1,dns:localhost",
                "-keystore", server.getPath(), "-storetype", "PKCS12", "-storepass", PASSWORD, "-keypass", PASSWORD);
        keytool("-exportcert", "-alias", "gateway", "-keystore", server.getPath(), "-storetype", "PKCS12",
                "-storepass", PASSWORD, "-file", cert.getPath());
        keytool("-importcert", "-noprompt", "-alias", "gateway", "-file", cert.getPath(),
                "-keystore", trust.getPath(), "-storetype", "PKCS12", "-storepass", PASSWORD);
        keyDir = dir;
    }

    private static void keytool(String... args) throws IOException, InterruptedException {
        String home = System.getProperty("java.home");
        File tool = new File(home, "bin/keytool");
        String[] cmd = new String[args.length + 1];
        cmd[0] = tool.isFile() ? tool.getPath() : "keytool";
        System.arraycopy(args, 0, cmd, 1, args.length);
        List<String> command = Arrays.asList(cmd);
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        byte[] log = p.getInputStream().readAllBytes();
        if (!p.waitFor(60, TimeUnit.SECONDS) || p.exitValue() != 0) {
            throw new IOException("keytool failed: " + new String(log));
        }
    }
}
