/*
 * Two completion callbacks for a Call2: onResponse receives a Response, and onFailure receives a
 * Throwable.
 */
package unnamed;

public interface Callback<T> {

    void onResponse(Call2<T> call, Response<T> response);

    void onFailure(Call2<T> call, Throwable t);
}
