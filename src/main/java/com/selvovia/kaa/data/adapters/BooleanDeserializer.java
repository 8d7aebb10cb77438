package com.selvovia.kaa.data.adapters;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;

/** Reads a boolean sent as a boolean, a number (non-zero is true) or a string ("true" or "1"). */
public class BooleanDeserializer implements JsonDeserializer<Boolean> {

  @Override
  public Boolean deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
    JsonPrimitive value = json.getAsJsonPrimitive();
    if (value.isBoolean()) {
      return value.getAsBoolean();
    }
    if (value.isNumber()) {
      return value.getAsDouble() != 0;
    }
    return value.getAsString().equalsIgnoreCase("true") || value.getAsString().equals("1");
  }
}
