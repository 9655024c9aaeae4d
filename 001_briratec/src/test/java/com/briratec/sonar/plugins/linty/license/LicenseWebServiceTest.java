/*
 * Checks that LicenseWebService.totalNcloc adds up the ncloc of every project except the one it is
 * given, and that a failing request becomes a LicenseCheckerException. Before each test a fresh
 * HTTP server on a free loopback port answers the project search and the measures search in
 * protobuf. Both handlers append their query strings to a shared list in request order, so the
 * second entry is the measures request.
 */
package com.briratec.sonar.plugins.linty.license;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.sonarqube.ws.Common;
import org.sonarqube.ws.Components;
import org.sonarqube.ws.Measures;
import org.sonarqube.ws.client.HttpConnector;
import org.sonarqube.ws.client.WsClient;
import org.sonarqube.ws.client.WsClientFactories;

class LicenseWebServiceTest {

  private HttpServer server;
  /**
   * Query strings in arrival order: the project search first, then the measures search.
   */
  private final List<String> queries = new ArrayList<>();

  @BeforeEach
  void start() throws IOException {
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/api/components/search_projects", exchange -> {
      queries.add(exchange.getRequestURI().getQuery());
      // A single page listing three projects, including the current one; the total of 3 fits in
      // the page size of 500.
      var response = Components.SearchProjectsWsResponse.newBuilder()
          .setPaging(Common.Paging.newBuilder().setPageIndex(1).setPageSize(500).setTotal(3))
          .addComponents(Components.Component.newBuilder().setKey("a"))
          .addComponents(Components.Component.newBuilder().setKey("b"))
          .addComponents(Components.Component.newBuilder().setKey("current"))
          .build().toByteArray();
      // The protobuf content type makes the client decode the binary body.
      exchange.getResponseHeaders().add("Content-Type", "application/x-protobuf");
      exchange.sendResponseHeaders(200, response.length);
      exchange.getResponseBody().write(response);
      exchange.close();
    });
    server.createContext("/api/measures/search", exchange -> {
      queries.add(exchange.getRequestURI().getQuery());
      // ncloc of 100 for a and 250 for b; the current project gets no measure.
      var response = Measures.SearchWsResponse.newBuilder()
          .addMeasures(Measures.Measure.newBuilder().setComponent("a").setMetric("ncloc").setValue("100"))
          .addMeasures(Measures.Measure.newBuilder().setComponent("b").setMetric("ncloc").setValue("250"))
          .build().toByteArray();
      exchange.getResponseHeaders().add("Content-Type", "application/x-protobuf");
      exchange.sendResponseHeaders(200, response.length);
      exchange.getResponseBody().write(response);
      exchange.close();
    });
    server.start();
  }

  @AfterEach
  void stop() {
    server.stop(0);
  }

  private WsClient client() {
    // The token goes in as the login with an empty password.
    return WsClientFactories.getDefault().newClient(HttpConnector.newBuilder()
        .url("http://127.0.0.1:" + server.getAddress().getPort()).credentials("token", "").build());
  }

  @Test
  void sumsTheLinesOfTheOtherProjects() {
    // 100 + 250 = 350, and the current project is left out of the measures query.
    assertThat(new LicenseWebService(client()).totalNcloc("current")).isEqualTo(350);
    assertThat(queries.get(1)).contains("projectKeys=a,b").doesNotContain("current");
  }

  @Test
  void serverErrorFailsTheCheck() {
    // With its handler removed, the measures request fails on the server side, and totalNcloc must
    // throw LicenseCheckerException.
    server.removeContext("/api/measures/search");
    assertThatThrownBy(() -> new LicenseWebService(client()).totalNcloc("current"))
        .isInstanceOf(LicenseCheckerException.class);
  }
}
