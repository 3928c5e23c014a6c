package unnamed;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

// Listener for a Task<Boolean>; the completed task is not used.
public class BooleanCompleteListener implements OnCompleteListener<Boolean> {

    /**
     * The task result is not checked, so success and failure are treated the same.
     */
    @Override
    public void onComplete(Task<Boolean> task) {
    }
}
