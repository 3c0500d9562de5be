package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

/**
 * Stand-in for the ad servers, which can't be reached here: the SDK's hosts, the ip host, the fixed
 * server-bidding address, tracks and notices. start() runs two local servers and makes them the JVM's
 * http proxy and https tunnel (with a certificate for the https hosts that the JVM is told to trust).
 * Answers are built from the request: the SDK's hosts fail one without the access key, else give its
 * parameters and path back as data; the ip host gives the address the request came over; bidding bids
 * the floor of the first slot; any other address echoes its path.
 */
public final class AdServers extends Dispatcher {

    public static final BlockingQueue<RecordedRequest> REQUESTS = new LinkedBlockingQueue<>();

    private static final String BIDDING_HOST = "mi.gdt.qq.com";
    private static final String ONLINE_HOST = "ad-host.example";
    private static final String TEST_HOST = "test-host.example";
    private static final String IP_HOST = "ip-host.example";
    private static final String PASSWORD = "standin";

    private static boolean started;

    public static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        HeldCertificate certificate = new HeldCertificate.Builder()
                .addSubjectAlternativeName(BIDDING_HOST)
                .addSubjectAlternativeName(ONLINE_HOST)
                .build();
        KeyStore trusted = KeyStore.getInstance("PKCS12");
        trusted.load(null, null);
        trusted.setCertificateEntry("standin", certificate.certificate());
        File trustStore = File.createTempFile("standin", ".p12");
        trustStore.deleteOnExit();
        try (OutputStream out = new FileOutputStream(trustStore)) {
            trusted.store(out, PASSWORD.toCharArray());
        }
        System.setProperty("javax.net.ssl.trustStore", trustStore.getPath());
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);

        MockWebServer proxy = new MockWebServer();
        proxy.setDispatcher(new AdServers());
        proxy.start();
        System.setProperty("http.proxyHost", proxy.getHostName());
        System.setProperty("http.proxyPort", String.valueOf(proxy.getPort()));

        MockWebServer tunnel = new MockWebServer();
        tunnel.useHttps(new HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory(), true);
        tunnel.setDispatcher(new AdServers());
        tunnel.start();
        System.setProperty("https.proxyHost", tunnel.getHostName());
        System.setProperty("https.proxyPort", String.valueOf(tunnel.getPort()));
        started = true;
    }

    @Override
    public MockResponse peek() {
        return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        if ("CONNECT".equals(request.getMethod())) {
            return peek();
        }
        REQUESTS.add(request);
        HttpUrl url = url(request);
        JsonObject params = params(request.getBody().clone().readUtf8());
        JsonObject answer = new JsonObject();
        switch (url.host()) {
            case IP_HOST:
                answer.addProperty("ip", new InetSocketAddress(request.getRequestUrl().host(), 0).getAddress().getHostAddress());
                return answer(answer);
            case BIDDING_HOST:
                JsonObject imp = params.getAsJsonArray("imp").get(0).getAsJsonObject();
                answer.add("id", params.get("id"));
                answer.add("impid", imp.get("id"));
                answer.add("price", imp.get("bidfloor"));
                return answer(answer);
            case TEST_HOST:
            case ONLINE_HOST:
                if (request.getHeader("accessKey") == null) {
                    answer.addProperty("code", 401);
                    answer.addProperty("msg", "no access key");
                    return answer(answer);
                }
                // with the key, answered as any other address
            default:
                params.addProperty("path", url.encodedPath());
                answer.addProperty("code", 200);
                answer.addProperty("msg", "ok");
                answer.add("data", params);
                return answer(answer);
        }
    }

    /**
     * The address a request was sent to. Through the proxy the request line holds all of it; in the
     * tunnel only the path.
     */
    public static HttpUrl url(RecordedRequest request) {
        String path = request.getRequestLine().split(" ")[1];
        if (!path.startsWith("/")) {
            return HttpUrl.get(path);
        }
        String host = request.getHeader("Host");
        return HttpUrl.get("https://" + (host != null ? host : request.getHeader(":authority")) + path);
    }

    /**
     * A JSON object body, the JSON in a JSON string body (a hit), or nothing.
     */
    private static JsonObject params(String body) {
        if (body.isEmpty()) {
            return new JsonObject();
        }
        JsonElement json = new JsonParser().parse(body);
        return (json.isJsonPrimitive() ? new JsonParser().parse(json.getAsString()) : json).getAsJsonObject();
    }

    private static MockResponse answer(JsonObject json) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(json.toString());
    }
}
