/*
 * Declares a cloneable call: blocking execute, callback-based enqueue, cancel and cancellation
 * check.
 */
package unnamed;

import java.io.IOException;

public interface Call2<T> extends Cloneable {
    Response<T> execute() throws IOException;

    void enqueue(Callback<T> callback);

    void cancel();
    Call2<T> clone();

    boolean isCanceled();
}
