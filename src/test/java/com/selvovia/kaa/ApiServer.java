/*
 * A JUnit rule that runs a MockWebServer as an HTTPS proxy. It points https.proxyHost and
 * https.proxyPort at the server and answers each CONNECT by switching the socket to TLS, using a
 * self-signed certificate that it adds to the JVM trust store. Tests queue the real responses.
 * before finishes by calling RestClient.reset. takeRequest skips the tunnel requests, and call
 * invokes one Retrofit method and waits for its result.
 */
package com.selvovia.kaa;

import com.selvovia.kaa.data.api.RestClient;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.security.KeyStore;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.QueueDispatcher;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

import org.junit.rules.ExternalResource;

import rx.Observable;

/** Stands in for the API server, reached through the JVM's proxy and trust-store settings. */
public class ApiServer extends ExternalResource {

  /**
   * The certificate is static and the trust-store file and properties are written only when it is
   * null, so every later server in the same JVM reuses this certificate.
   */
  private static HeldCertificate certificate;
  public final MockWebServer server = new MockWebServer();

  @Override
  protected void before() throws Exception {
    if (certificate == null) {
      // The host name in the certificate has to match the host the client connects to, or hostname
      // verification fails.
      certificate = new HeldCertificate.Builder().addSubjectAlternativeName("api.wellness.example").build();
      KeyStore trust = KeyStore.getInstance("PKCS12");
      // load(null, null) creates an empty key store; without it, setCertificateEntry throws.
      trust.load(null, null);
      trust.setCertificateEntry("api", certificate.certificate());
      File file = File.createTempFile("trust", ".p12");
      try (FileOutputStream out = new FileOutputStream(file)) {
        trust.store(out, "secret".toCharArray());
      }
      System.setProperty("javax.net.ssl.trustStore", file.getPath());
      System.setProperty("javax.net.ssl.trustStorePassword", "secret");
    }
    // The true flag makes the server expect a proxy CONNECT first and then start TLS on the same
    // socket.
    server.useHttps(new HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory(), true);
    server.setDispatcher(new QueueDispatcher() {
      @Override
      public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
        // CONNECTs get the TLS-upgrade response without taking from the queue, so each enqueued
        // response goes to a request the client really made.
        return request.getMethod().equals("CONNECT") ? peek() : super.dispatch(request);
      }

      @Override
      public MockResponse peek() {
        // Each connection's CONNECT ends in TLS.
        return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
      }
    });
    System.setProperty("https.proxyHost", server.getHostName());
    System.setProperty("https.proxyPort", String.valueOf(server.getPort()));
    RestClient.reset();
  }

  @Override
  protected void after() {
    System.clearProperty("https.proxyHost");
  }

  /** The next request that is not a proxy CONNECT. */
  public RecordedRequest takeRequest() throws InterruptedException {
    RecordedRequest request = server.takeRequest();
    // Skips any number of CONNECTs and blocks until a real request arrives.
    return request.getMethod().equals("CONNECT") ? takeRequest() : request;
  }

  /** Calls a test's interface method through a Retrofit service that RestClient built. */
  public static <T> T call(Object service, Class<?> api, Object... args) throws Throwable {
    // Takes the interface's first method, so the interface must declare exactly one, since
    // getMethods has no fixed order. Invoking the service proxy's handler directly lets Retrofit
    // run a method of an interface that the service does not implement.
    Object result = Proxy.getInvocationHandler(service).invoke(service, api.getMethods()[0], args);
    // Blocks until the first item arrives and rethrows any error the Observable signals.
    return ((Observable<T>) result).toBlocking().first();
  }
}
