/*
 * Wraps one shared Gson instance to turn objects into JSON and back, including lists of a given
 * element class through a hand-built ParameterizedType.
 */
package app.util;

import com.google.gson.Gson;
import com.google.gson.JsonNull;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

public class JsonUtils {
  private static Gson gson = new Gson();

  public static String toJson(Object obj) {
    if(obj == null){
      // A null object is written as the JSON literal null.
      return gson.toJson(JsonNull.INSTANCE);
    }else {
      return gson.toJson(obj);
    }
  }

  public static <T> T fromJson(String json, Class<T> cls) {
    T t=null;
    // Gson exceptions for malformed input are not caught here and reach the caller.
    t=gson.fromJson(json, (Type) cls);
    return t;
  }

  public static <T> T fromJsonType(String json, Type type) {
    T t=null;
    t=gson.fromJson(json, type);
    return t;
  }

  /**
   * Describes List<elementType> to Gson, because a plain Class value cannot carry a generic
   * element type.
   */
  static class ParameterizedListType<T> implements ParameterizedType {
    private Class<?> elementType;

    public ParameterizedListType(Class<T> elementType) {
      this.elementType = elementType;
    }

    @Override public Type[] getActualTypeArguments() {
      return new Type[] { elementType };
    }

    @Override public Type getOwnerType() {
      return null;
    }

    @Override public Type getRawType() {
      return List.class;
    }
  }

  public static <T> List<T> fromJsonList(String json, Class<T> cls) {
    // For example, fromJsonList(json, Item.class) yields a List<Item> instead of a list of generic
    // maps.
    return gson.fromJson(json, new ParameterizedListType<T>(cls));
  }

}
