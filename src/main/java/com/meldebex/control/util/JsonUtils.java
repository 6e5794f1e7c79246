/*
 * Serializes objects to JSON with one shared Gson instance, returning a fallback string instead of
 * throwing.
 */
package com.meldebex.control.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;

public class JsonUtils {

  private static Gson gson = new Gson();

  public static final Double VERSION_1_0 = 1.0;

  public static final Double VERSION_1_1 = 1.1;

  public static final Double VERSION_1_2 = 1.2;

  /**
   * @param jsonObject
   * @return (value)
   */
  public static String toJson(Object jsonObject) {
    // With a null Type, Gson takes the type from the object's runtime class.
    return toJson(jsonObject, null);
  }

  public static String toJson(Object jsonObject, Type type) {
    String res = "{}";
    if (jsonObject == null) {
      return res;
    }
    try {
      if (null != type) {
        res = gson.toJson(jsonObject, type);
      } else {
        res = gson.toJson(jsonObject);
      }
    } catch (Exception e) {
      // If Gson fails, collection-like and array inputs yield "[]"; all other inputs keep "{}", as
      // null input does.
      if (jsonObject instanceof Collection
          || jsonObject instanceof Iterator
          || jsonObject instanceof Enumeration
          || jsonObject.getClass().isArray()) {
        res = "[]";
      }
    }
    return res;
  }

}
