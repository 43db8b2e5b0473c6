/*
 * Deserializes an OkHttp response body into the target type using the Gson adapter for that type,
 * read from the body's character stream through a strict JsonReader. Any failure is printed and
 * turned into a null result, and the body is closed in every case.
 */
package com.brimemex.pinchface.network.converter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.brimemex.pinchface.util.SdkLog;
import okhttp3.ResponseBody;

import java.lang.reflect.Type;

public final class GsonResponseBodyConverter<T> extends ResponseBodyConverter<T> {

  private final Gson gson;
  private final Type type;

  public GsonResponseBodyConverter(Gson gson, Type type) {
    this.gson = gson;
    this.type = type;
  }

  @Override
  public T convert(ResponseBody value) {
    JsonReader jsonReader = new JsonReader(value.charStream());
    jsonReader.setLenient(false);
    Object result;
    try {
      result = gson.getAdapter(TypeToken.get(type)).read(jsonReader);
      // Data left after the first value is only reported through SdkLog.info, which logs nothing
      // unless debug logging is on; the parsed value is still returned.
      if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
        SdkLog.info("JSON document was not fully consumed.");
      }
    } catch (Exception ex) {
      ex.printStackTrace();
      return null;
    } finally {
      value.close();
    }
    return (T) result;
  }

}
