/*
 * Builds and caches the Retrofit ApiService that the rest of the data layer calls. The OkHttp
 * client and the service are kept in static fields. getInstance creates them lazily from the
 * stored basic-auth header, and reset clears both so the next call rebuilds them. The authorized
 * client also serves direct OkHttp calls elsewhere, such as tile downloads. A separate
 * unauthorized service is built fresh on every call, without the Authorization header or the
 * custom Gson adapters.
 */
package com.selvovia.kaa.data.api;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.selvovia.kaa.BuildConfig;
import com.selvovia.kaa.KAAApplication;
import com.selvovia.kaa.data.adapters.BooleanDeserializer;
import com.selvovia.kaa.data.adapters.CompetitionBehaviorsDeserializer;
import com.selvovia.kaa.data.adapters.DateAdapter;
import com.selvovia.kaa.data.adapters.LikesDeserializer;
import com.selvovia.kaa.data.adapters.NoOpDeserializer;
import com.selvovia.kaa.data.base.SerializedData;
import com.selvovia.kaa.data.competitions.CompetitionBehavior;
import com.selvovia.kaa.data.likes.UserLike;
import com.selvovia.kaa.data.users.UserManager;

import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.schedulers.Schedulers;

public class RestClient {

  /**
   * Shared cache: once set, every caller of defaultClient gets this same instance.
   */
  private static OkHttpClient client = null;
  private static ApiService instance = null;

  /**
   * Client with basic auth header and a logging interceptor.
   */
  public static OkHttpClient defaultClient(final String authString) {

    // The client is built only once, so an authString passed on a later call is ignored until
    // reset() clears the cache.
    if (client == null) {

      client = new OkHttpClient.Builder()
        .writeTimeout(20, TimeUnit.SECONDS)
        .readTimeout(20, TimeUnit.SECONDS)
        .addInterceptor(new HttpLoggingInterceptor().setLevel(BuildConfig.DEBUG ? HttpLoggingInterceptor.Level.BASIC : HttpLoggingInterceptor.Level.NONE))
        .addNetworkInterceptor(KAAApplication.Companion.getNetworkInterceptor())
        .addInterceptor(chain -> {

          // Application interceptor that adds the client marker and Authorization header to every
          // outgoing request.
          Request request = chain.request().newBuilder()
            .addHeader("X-HES-Supported-Client", "android")
            .addHeader("Authorization", authString)
            .build();

          return chain.proceed(request);
        }).build();
    }

    return client;
  }

  /**
   * Creates the API retrofit instance to make calls with
   */
  public static void create(final String authString) {

    // Configures the Gson converter with underscore field names, serialization exclusions and
    // custom adapters for booleans, dates, raw SerializedData and the like and
    // competition-behavior lists.
    Gson gson = new GsonBuilder()
      // Convert property names to underscore case when serializing
      .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
      // Register exclusions to what we want sent to the server
      .addSerializationExclusionStrategy(new SerializeExclusionStrategy())
      // Don't try to serialize/deserialize this data
      .registerTypeAdapter(SerializedData.class, new NoOpDeserializer())
      // Custom deserializer for booleans
      .registerTypeAdapter(boolean.class, new BooleanDeserializer())
      // Custom date adapter
      .registerTypeAdapter(Date.class, new DateAdapter())
      // Deserializer for lists of likes
      .registerTypeAdapter(new TypeToken<List<UserLike>>() {
      }.getType(), new LikesDeserializer())
      // Deserializer for lists of competition behaviors
      .registerTypeAdapter(new TypeToken<List<CompetitionBehavior>>() {
      }.getType(), new CompetitionBehaviorsDeserializer())
      .create();

    // Create an instance of the REST service
    instance = new Retrofit.Builder()
      .baseUrl(BuildConfig.protocol + BuildConfig.apiPrefix + BuildConfig.domain + BuildConfig.apiSuffix)
      .client(defaultClient(authString))
      .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
      .addConverterFactory(GsonConverterFactory.create(gson))
      .build()
      .create(ApiService.class);
  }

  public static ApiService getInstance() {

    // Lazily builds the service from the stored auth data, so that data must already be available
    // on first call.
    if (instance == null) {
      create(UserManager.getAuthData().getAuthBasicHeader());
    }

    return instance;
  }

  public static UnauthorizedApiService getUnauthorizedApiService() {

    // Nothing here is cached; each call builds a new client and service. Logging is a network
    // interceptor here rather than an application one.
    OkHttpClient client = new OkHttpClient.Builder()
      .addNetworkInterceptor(new HttpLoggingInterceptor().setLevel(BuildConfig.DEBUG ? HttpLoggingInterceptor.Level.BASIC : HttpLoggingInterceptor.Level.NONE))
      .addNetworkInterceptor(KAAApplication.Companion.getNetworkInterceptor())
      .addInterceptor(chain -> {

        Request request = chain.request().newBuilder()
          .addHeader("X-HES-Supported-Client", "android")
          .build();

        return chain.proceed(request);
      })
      .build();

    // Convert property names to lower_case_underscore style when serializing
    Gson gson = new GsonBuilder()
      .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
      .create();


    return new Retrofit.Builder()
      .baseUrl(BuildConfig.protocol + BuildConfig.apiPrefix + BuildConfig.domain + BuildConfig.apiSuffix)
      .client(client)
      .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
      .addConverterFactory(GsonConverterFactory.create(gson))
      .build()
      .create(UnauthorizedApiService.class);
  }

  /**
   * Clears the cached client and service so they are rebuilt on next use
   */
  public static void reset() {
    // Both fields must be cleared: clearing only instance would make create reuse the cached
    // client, which still carries the old Authorization header.
    instance = null;
    client = null;
  }
}
