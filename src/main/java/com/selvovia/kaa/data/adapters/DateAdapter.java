/*
 * Turns JSON strings into Dates and back; an empty string reads as null, and Gson then stores that
 * null in the field.
 */
package com.selvovia.kaa.data.adapters;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.time.OffsetDateTime;
import java.util.Date;

/** ISO-8601 date-times with an offset, or yyyy-MM-dd dates, in; ISO-8601 in UTC out. */
public class DateAdapter implements JsonSerializer<Date>, JsonDeserializer<Date> {

  @Override
  public Date deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
    String value = json.getAsString();
    if (value.isEmpty()) {
      return null;
    }
    // A ten-character value is read as yyyy-MM-dd at local midnight in the JVM's default time
    // zone, so "2024-03-31" equals new Date(124, 2, 31); any other length must parse as an offset
    // date-time.
    if (value.length() == 10) {
      return new Date(java.sql.Date.valueOf(value).getTime());
    }
    return Date.from(OffsetDateTime.parse(value).toInstant());
  }

  @Override
  public JsonElement serialize(Date date, Type type, JsonSerializationContext context) {
    // Instant.toString writes UTC with a Z suffix, for example 2024-03-01T08:00:00Z.
    return new JsonPrimitive(date.toInstant().toString());
  }
}
