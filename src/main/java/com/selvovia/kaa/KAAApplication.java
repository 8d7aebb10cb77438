package com.selvovia.kaa;

import android.app.Application;

import com.raizlabs.android.dbflow.config.FlowManager;

import okhttp3.Interceptor;

public class KAAApplication extends Application {

  // Kotlin-style companion, as callers name it.
  public static final Companion Companion = new Companion();

  @Override
  public void onCreate() {
    super.onCreate();
    FlowManager.init(this);
  }

  public static final class Companion {

    // A release build passes each request on unchanged.
    private final Interceptor networkInterceptor = chain -> chain.proceed(chain.request());

    public Interceptor getNetworkInterceptor() {
      return networkInterceptor;
    }
  }
}
