/*
 * Tests the clients that RestClient builds by sending a Sample through the ApiServer rule. ping
 * queues an empty JSON reply, calls echo and returns the recorded request. The JSON test checks
 * field naming, date and boolean conversion and list handling in both directions. Authenticated
 * clients read the credentials that DatabaseTest.signIn writes into the database.
 */
package com.selvovia.kaa;

import static org.junit.Assert.*;

import com.selvovia.kaa.data.api.RestClient;
import com.selvovia.kaa.data.base.SerializedData;
import com.selvovia.kaa.data.competitions.CompetitionBehavior;
import com.selvovia.kaa.data.devices.Device;
import com.selvovia.kaa.data.likes.UserLike;

import java.util.Date;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;

@RunWith(RobolectricTestRunner.class)
public class ApiTest {

  @Rule
  public ApiServer api = new ApiServer();

  interface Echo {
    @POST("echo")
    Observable<Sample> echo(@Body Sample sample);
  }

  static class Sample {
    boolean isActive;
    boolean optIn;
    Date startDate;
    Date endDate;
    /**
     * It is non-null by default, so a null after echo shows that the empty string was read as null
     * and not that the field was left untouched.
     */
    Date emptyDate = new Date();
    List<UserLike> likes;
    List<CompetitionBehavior> competitionBehaviors;
    /**
     * Set before sending so that the test can check the key is left out of the request body.
     */
    SerializedData rawData;
  }

  private RecordedRequest ping(Object service) throws Throwable {
    api.server.enqueue(new MockResponse().setBody("{}"));
    ApiServer.call(service, Echo.class, new Sample());
    return api.takeRequest();
  }

  @Test
  public void signedInRequestsCarryTheStoredCredentials() throws Throwable {
    DatabaseTest.signIn("ann");
    RecordedRequest request = ping(RestClient.getInstance());
    assertEquals("/api/echo", request.getPath());
    assertEquals("android", request.getHeader("X-HES-Supported-Client"));
    assertEquals("Basic YW5uOnB3", request.getHeader("Authorization"));

    DatabaseTest.signIn("bob");
    // The client is rebuilt after the stored login changes, and the header then carries the new
    // credentials.
    RestClient.reset();
    assertEquals("Basic Ym9iOnB3", ping(RestClient.getInstance()).getHeader("Authorization"));
  }

  @Test
  public void signedOutRequestsCarryNoAuthorization() throws Throwable {
    RecordedRequest request = ping(RestClient.getUnauthorizedApiService());
    assertEquals("android", request.getHeader("X-HES-Supported-Client"));
    assertNull(request.getHeader("Authorization"));
  }

  @Test
  public void signedInJsonFollowsTheApiConventions() throws Throwable {
    DatabaseTest.signIn("ann");
    // Each value checks one conversion: 2 and '1' must both read as true, the +02:00 time must
    // equal the sent instant, a ten-character date, an empty date, a two-item array, an object in
    // place of an array, and raw data that must come back null. Single quotes are swapped for
    // double quotes so the JSON needs no escapes.
    api.server.enqueue(new MockResponse().setBody(("{'is_active': 2, 'opt_in': '1',"
      + " 'start_date': '2024-03-01T10:00:00+02:00', 'end_date': '2024-03-31', 'empty_date': '',"
      + " 'likes': [{}, {}], 'competition_behaviors': {}, 'raw_data': {}}").replace('\'', '"')));
    Sample sent = new Sample();
    // 1709280000000 ms is 2024-03-01T08:00:00Z, the same instant as the +02:00 start_date in the
    // reply, so the round trip compares equal.
    sent.startDate = new Date(1709280000000L);
    sent.rawData = new SerializedData();

    Sample got = ApiServer.call(RestClient.getInstance(), Echo.class, sent);

    String body = api.takeRequest().getBody().readUtf8();
    assertTrue(body, body.contains("\"start_date\":\"2024-03-01T08:00:00Z\"") && !body.contains("raw_data"));
    assertTrue(got.isActive && got.optIn);
    assertEquals(sent.startDate, got.startDate);
    // Year counts from 1900 and month from 0, so this is 31 March 2024 at local midnight.
    assertEquals(new Date(124, 2, 31), got.endDate);
    assertNull(got.emptyDate);
    assertEquals(2, got.likes.size());
    // competition_behaviors arrived as an object, not an array, so it is read as an empty list
    // rather than null.
    assertTrue(got.competitionBehaviors.isEmpty());
    assertNull(got.rawData);
  }

  @Test
  public void fitbitIsBuiltLocally() {
    assertNull(Device.fitbitDevice().getUrl());
    assertFalse(Device.fitbitDevice().isValidic());
  }
}
