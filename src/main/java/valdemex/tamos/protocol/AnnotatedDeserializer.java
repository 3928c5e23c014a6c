/*
 * Parses a JSON element into the requested type with a plain Gson instance, then rejects the
 * result if any field marked @JsonRequired is still null.
 */
package valdemex.tamos.protocol;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AnnotatedDeserializer<T> implements JsonDeserializer<T>
{

  @Override
  public T deserialize(JsonElement je, Type type, JsonDeserializationContext jdc)
  throws JsonParseException {
      // A fresh Gson carries no custom adapters, so this call cannot re-enter this deserializer,
      // and nested objects go unchecked.
      Gson gson = new Gson();
      T pojo = gson.fromJson(je, type);
        // Only fields declared on the runtime class itself are checked. Primitive fields come back
        // boxed, so they never fail this null test, and the first null field aborts parsing.
        for (Field field : pojo.getClass().getDeclaredFields()) {
            if (field.getAnnotation(JsonRequired.class) != null) {
                try {
                    field.setAccessible(true);
                    if (field.get(pojo) == null) {
                        throw new JsonParseException("Missing field in JSON: " + field.getName());
                    }
                } catch (IllegalArgumentException ex) {
                    Logger.getLogger(AnnotatedDeserializer.class.getName()).log(Level.SEVERE, null, ex);
                } catch (IllegalAccessException ex) {
                    Logger.getLogger(AnnotatedDeserializer.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
        return pojo;
    }

}
