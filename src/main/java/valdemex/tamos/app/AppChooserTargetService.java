/*
 * Supplies direct-share targets to the system chooser, one per stored chat, but only while the
 * logged-in preference is set. onGetChooserTargets must return its list directly, so it hands the
 * chat lookup to AppController.post. It then blocks on a zero-permit semaphore until that task has
 * filled the shared list and released a permit. Each target opens TamosActivity with the chat's
 * uuid in EXTRA_CHAT_ID. The target is labelled from the chat or its contact and shown with an
 * avatar built from a photo string, or a default icon.
 */
package valdemex.tamos.app;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Icon;
import android.os.Bundle;
import android.service.chooser.ChooserTarget;
import android.service.chooser.ChooserTargetService;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;

import valdemex.tamos.R;
import valdemex.tamos.activities.TamosActivity;
import valdemex.tamos.data.chat.ContactsRepository;
import valdemex.tamos.utils.ImageUtils;

import unnamed.ChatRepository;
import unnamed.ChatEntity;
import unnamed.Contact;
import unnamed.PhoneNumber;

/**
 * ChooserTargetService exists from API level 23, which the annotation declares for this class.
 */
@TargetApi(23)
public class AppChooserTargetService extends ChooserTargetService {

    @Override
    public List<ChooserTarget> onGetChooserTargets(ComponentName targetActivityName,
                                                   IntentFilter matchedFilter) {
        Log.d("AppChooserTargetService", "onGetChooserTargets");
        final List<ChooserTarget> targets = new ArrayList<>();
        // Without the logged-in flag the chooser gets an empty list and no chats are read.
        if(!AppController.getApp().getBoolPref("pref_logined", false)){
            return targets;
        }
        // Starts with zero permits, so the acquire below waits until the posted task calls release
        // after its loop.
        final Semaphore semaphore = new Semaphore(0);
        // All targets point at the same activity; only the extras tell one chat from another.
        final ComponentName componentName = new ComponentName(getPackageName(), TamosActivity.class.getCanonicalName());
        AppController.post(new Runnable() {
            @Override
            public void run() {
                // The targets list is filled only inside this task and read after the semaphore
                // hands control back, so the waiting call sees the finished list.
                List<ChatEntity> chats = ChatRepository.getInstance().getChats(false);
                for(ChatEntity chatEntity : chats){
                    Bundle extras = new Bundle();
                    String title = null;
                    String photo = null;
                    int version = chatEntity.readVersion();
                    // For version 2 chats the label is the title; otherwise the title comes from
                    // the contact matched by the chat's user id.
                    if(version == 2){
                        title = chatEntity.readLabel();
                        if(title == null){
                            title = AppController.getStringRes(R.string.group_chat);
                        }

                        // For version 2 chats the photo comes from the summary, then the title;
                        // both may be null, which leads to the default icon.
                        photo = chatEntity.readSummary();
                        if(photo == null){
                            photo = chatEntity.readTitle();
                        }
                    }else {
                        Integer badge = chatEntity.readUserId();
                        // A null contact leaves title and photo null, so the chat is labelled with
                        // the new_chat string and gets the default avatar.
                        Contact contact = ContactsRepository.getInstance().findContactByUserId(badge);
                        if (contact != null) {
                            title = contact.getName();
                            // Picks the contact's phone number whose userId equals the chat's, so
                            // the photo belongs to that exact account.
                            PhoneNumber phoneNumber = contact.getPhoneNumbers().where().equalTo("userId", badge).findFirst();
                            if (phoneNumber != null) {
                                photo = phoneNumber.getPhoto();
                                // Photo order is the number's photo, then its photo URL, then the
                                // contact's photo. For example, a number with neither photo nor
                                // URL falls back to contact.getPhoto().
                                if(photo == null && phoneNumber.getPhotoUrl() != null){
                                    photo = phoneNumber.getPhotoUrl();
                                }else if(photo == null && contact.getPhoto() != null){
                                    photo = contact.getPhoto();
                                }
                            }
                        }

                        if(title == null){
                            title = AppController.getStringRes(R.string.new_chat);
                        }
                    }

                    extras.putString("EXTRA_CHAT_ID", chatEntity.readUuid());

                    Icon icon = null;
                    if(photo != null){
                        icon = Icon.createWithBitmap(ImageUtils.getContactAvatar(photo, title));
                    }
                    // Reached when no photo string was found; the bundled ic_avatar drawable is
                    // then turned into the target icon.
                    if(icon == null){
                        icon = Icon.createWithBitmap(ImageUtils.createNotificationIcon(AppController.getApp(), BitmapFactory.decodeResource(AppController.getApp().getResources(), R.drawable.ic_avatar)));
                    }

                    // Every target gets the same score of 1f, so this service gives the chooser no
                    // ranking between chats.
                    targets.add(new ChooserTarget(title, icon, 1f, componentName, extras));
                }
                // Lets the waiting onGetChooserTargets call continue now that every chat has been
                // added.
                semaphore.release();
            }
        });


        // Wait until the posted task has filled the target list
        try {
            semaphore.acquire();
        }catch (Exception e){
            // On interruption the error is only logged, and the list is returned as it stands at
            // that moment.
            Log.e("AppChooserTargetService", "onGetChooserTargets: ", e);
        }

        return targets;
    }
}
