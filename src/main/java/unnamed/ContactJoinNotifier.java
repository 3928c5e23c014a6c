/*
 * Runnable posted once the contact-joined transaction succeeds. It asks the notification manager
 * for a contact-joined notice that carries the contact's name, user id and an avatar built from
 * the photo URL and name. It then posts CONTACT_JOINED through NotificationCenter.
 */
package unnamed;

import valdemex.tamos.R;
import valdemex.tamos.app.AppController;
import valdemex.tamos.utils.ImageUtils;

public class ContactJoinNotifier implements Runnable {
    public final ContactJoinSuccess success;

    public ContactJoinNotifier(ContactJoinSuccess success) {
        this.success = success;
    }

    @Override
    public void run() {
        AppNotificationManager.getInstance().notifyContactJoined(String.format(AppController.getStringRes(R.string.contact_joined_notify), success.task.name), success.task.userId, ImageUtils.getContactAvatar(success.task.photoUrl, success.task.name));
        NotificationCenter.getInstance().postNotification(NotificationCenter.CONTACT_JOINED);
    }
}
