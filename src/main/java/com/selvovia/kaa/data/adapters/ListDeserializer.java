package com.selvovia.kaa.data.adapters;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * A JSON array's items; anything else gives an empty list, never null.
 */
public class ListDeserializer<T> implements JsonDeserializer<List<T>> {

  private final Class<T> itemClass;

  protected ListDeserializer(Class<T> itemClass) {
    this.itemClass = itemClass;
  }

  @Override
  public List<T> deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
    List<T> items = new ArrayList<>();
    if (json.isJsonArray()) {
      for (JsonElement item : json.getAsJsonArray()) {
        items.add(context.deserialize(item, itemClass));
      }
    }
    return items;
  }
}
