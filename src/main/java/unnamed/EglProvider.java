package unnamed;

import org.webrtc.EglBase;

/**
 * Gives each call its own EGL context: Call releases the one it got when it disposes its
 * resources, so none is shared or reused.
 */
public class EglProvider {
    public static EglBase getEglBase() {
        return EglBase.create();
    }
}
