/*
 * Pages through the server's project list to gather every key but the analysed one, then asks for
 * their ncloc measures in batches and sums them.
 */
package com.briratec.sonar.plugins.linty.license;

import java.util.ArrayList;
import java.util.List;

import org.sonarqube.ws.Components;
import org.sonarqube.ws.Measures;
import org.sonarqube.ws.client.WsClient;
import org.sonarqube.ws.client.components.SearchProjectsRequest;
import org.sonarqube.ws.client.measures.SearchRequest;

/** Asks the SonarQube server how many lines of code it holds. */
public class LicenseWebService {

  private static final int PAGE_SIZE = 500;
  private static final int KEYS_PER_SEARCH = 100;

  private final WsClient wsClient;

  public LicenseWebService(WsClient wsClient) {
    this.wsClient = wsClient;
  }

  /**
   * The lines of code of every project on the server but the one being analysed, whose count this
   * analysis replaces.
   */
  public long totalNcloc(String projectKey) {
    List<String> projectKeys = new ArrayList<>();
    try {
      Components.SearchProjectsWsResponse page;
      int p = 1;
      do {
        page = wsClient.components().searchProjects(
            new SearchProjectsRequest().setPs(String.valueOf(PAGE_SIZE)).setP(String.valueOf(p++)));
        page.getComponentsList().stream()
            .map(Components.Component::getKey)
            .filter(key -> !key.equals(projectKey))
            .forEach(projectKeys::add);
      } while ((long) page.getPaging().getPageIndex() * page.getPaging().getPageSize() < page.getPaging().getTotal());

      long total = 0;
      // Keys are sent 100 at a time: 250 keys give searches of keys 0 to 99, 100 to 199 and 200 to
      // 249.
      for (int i = 0; i < projectKeys.size(); i += KEYS_PER_SEARCH) {
        Measures.SearchWsResponse measures = wsClient.measures().search(new SearchRequest()
            .setMetricKeys(List.of("ncloc"))
            .setProjectKeys(projectKeys.subList(i, Math.min(i + KEYS_PER_SEARCH, projectKeys.size()))));
        for (Measures.Measure measure : measures.getMeasuresList()) {
          total += Long.parseLong(measure.getValue());
        }
      }
      return total;
    } catch (RuntimeException e) {
      throw new LicenseCheckerException("Cannot get the lines of code analyzed on the SonarQube platform: " + e.getMessage());
    }
  }
}
