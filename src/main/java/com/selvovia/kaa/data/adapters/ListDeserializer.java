package com.selvovia.kaa.data.adapters;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/** A JSON array's items, of the list's item type; anything else gives an empty list, never null. */
public class ListDeserializer implements JsonDeserializer<List<Object>> {

  @Override
  public List<Object> deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
    List<Object> items = new ArrayList<>();
    if (json.isJsonArray()) {
      for (JsonElement item : json.getAsJsonArray()) {
        items.add(context.deserialize(item, ((ParameterizedType) type).getActualTypeArguments()[0]));
      }
    }
    return items;
  }
}
