package com.selvovia.kaa.data.api;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.selvovia.kaa.data.base.SerializedData;

/** Keeps SerializedData out of what is sent to the server. */
public class SerializeExclusionStrategy implements ExclusionStrategy {

  @Override
  public boolean shouldSkipField(FieldAttributes field) {
    return false;
  }

  @Override
  public boolean shouldSkipClass(Class<?> clazz) {
    return SerializedData.class.isAssignableFrom(clazz);
  }
}
