package unnamed;

import valdemex.tamos.app.AppController;

/**
 * Reports an error that no caller took, instead of crashing the app.
 */
public class DefaultErrorHandler implements ErrorHooks.ErrorHandler {

    @Override
    public void onError(Throwable error) {
        AppController.reportError(error, "ErrorHooks", error.getMessage());
    }
}
