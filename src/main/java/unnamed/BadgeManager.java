package unnamed;

import me.leolin.shortcutbadger.ShortcutBadger;

import valdemex.tamos.app.AppController;

/**
 * Shows the unread count on the launcher icon, where the launcher supports badges.
 */
public class BadgeManager {

    public static void applyBadgeCount(int count) {
        ShortcutBadger.applyCount(AppController.getApp(), count);
    }
}
