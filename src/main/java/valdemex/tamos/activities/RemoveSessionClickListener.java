package valdemex.tamos.activities;

import android.app.AlertDialog;
import android.view.View;

import valdemex.tamos.R;
import valdemex.tamos.protocol.SystemMethods;

import unnamed.AppUtils;

/**
 * Asks for confirmation before terminating one non-current session. It carries the activity and
 * metadata that the dialog buttons read.
 */
public class RemoveSessionClickListener implements View.OnClickListener {
    public final ActiveSessionsActivity activity;
    public final SystemMethods.EndpointMetadata metadata;

    public RemoveSessionClickListener(ActiveSessionsActivity activity, SystemMethods.EndpointMetadata metadata) {
        this.activity = activity;
        this.metadata = metadata;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder alertDialog = AppUtils.createDialogBuilder(activity);
        alertDialog.setMessage(R.string.terminate_session);

        // The confirm listener reads the session id from this listener when it is clicked.
        alertDialog.setPositiveButton(R.string.ok, new ConfirmRemoveClickListener(this));
        alertDialog.setNegativeButton(R.string.cancel, new CancelRemoveClickListener(this));
        alertDialog.create().show();
    }
}
