/*
 * Builds a flat JSON object from chained put calls and keeps each pair twice: in a map read by
 * toJSONObject, and in a hand-written text buffer returned by toJsonString. Every value is turned
 * into a string first.
 */
package video.wrapper_vesdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建json对象
 */
public class JsonBuilder {
  private Map<String, String> params = new HashMap<>();

  /**
   * Unlike the map, this buffer keeps repeats: put("a",1).put("a",2) yields {"a":"1","a":"2"} as
   * text, while toJSONObject gives a single "a" of "2".
   */
  private StringBuilder body = new StringBuilder();

  private boolean isFirst = true;

  public JsonBuilder put(String key, int value) {
    params.put(key, "" + value);
    appendBody(key, "" + value);
    return this;
  }

  public JsonBuilder put(String key, float value) {
    params.put(key, "" + value);
    appendBody(key, "" + value);
    return this;
  }

  public JsonBuilder put(String key, String value) {
    params.put(key, value);
    appendBody(key, value);
    return this;
  }

  private void appendBody(String key, String value) {
    if (!this.isFirst) {
      body.append(",");
    }
    body.append(JSONObject.quote(String.valueOf(key)))
        .append(":")
        .append(JSONObject.quote(String.valueOf(value)));
    if (isFirst)
      isFirst = false;
  }

  @Nullable
  public JSONObject toJSONObject() {
    JSONObject jsonObject;
    try {
      jsonObject = new JSONObject();
      // HashMap order is unspecified, so the key order here can differ from toJsonString, which
      // keeps call order.
      for (String key : params.keySet()) {
        jsonObject.put(key, params.get(key));
      }
    } catch (JSONException e) {
      // Any JSONException discards the partial object, which is why the result is @Nullable.
      jsonObject = null;
    }
    return jsonObject;
  }

  @NonNull
  public String toJsonString() {
    return "{" + body + "}";
  }
}
