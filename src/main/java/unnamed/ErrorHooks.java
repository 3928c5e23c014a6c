package unnamed;

/**
 * Holds the app's handler for errors that no caller can take, such as a failure in a background
 * task.
 */
public class ErrorHooks {

    public interface ErrorHandler {
        void onError(Throwable error);
    }

    private static volatile ErrorHandler errorHandler;

    public static void setErrorHandler(ErrorHandler handler) {
        errorHandler = handler;
    }
}
