/*
 * Call-adapter factory that handles only return types whose raw class is Call2 and returns null
 * for any other type. Its adapter reports the response type from TypeUtils and hands each call
 * back unchanged.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

public final class DefaultCallAdapter extends CallAdapter.Factory {

    public static final CallAdapter.Factory INSTANCE = new DefaultCallAdapter();

    @Override
    public CallAdapter<?, ?> a(Type returnType, Annotation[] annotations,
                               ApiService apiService) {
        Class<?> rawType = b(returnType);
        if (rawType != Call2.class) {
            return null;
        }
        // Computed once per return type and captured by the adapter below.
        final Type responseType = TypeUtils.getResponseType(returnType);
        return new CallAdapter<Object, Call2<?>>() {

            @Override
            public Type a() {
                return responseType;
            }

            @SuppressWarnings("unchecked")
            @Override
            public Call2<Object> b(Call2<Object> call) {
                // The call is returned unchanged, with no wrapping.
                return call;
            }
        };
    }
}
