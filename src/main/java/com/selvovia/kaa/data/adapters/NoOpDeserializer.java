/*
 * Reads whatever JSON arrives for a SerializedData field as null, so that field is set to null and
 * its content is never parsed.
 */
package com.selvovia.kaa.data.adapters;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.selvovia.kaa.data.base.SerializedData;

import java.lang.reflect.Type;

public class NoOpDeserializer implements JsonDeserializer<SerializedData> {

  @Override
  public SerializedData deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
    return null;
  }
}
