/*
 * Shows contacts in a RecyclerView in two modes. In the usual mode each ContactItem becomes a
 * RowContactItem with an avatar, a status subtitle, a section initial and, for group lists, a
 * checkbox. Taps are routed by listType to a toast, a toggle in selectedIds or a call on
 * selectionListener. In number mode, set by the second constructor, each row is a RowNumbersItem
 * with call, video and chat actions. sectionIndex must be rebuilt whenever contacts changes;
 * buildSectionIndex does this for the constructors, setContacts and the full reload in
 * refreshItemByPhoneId.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import valdemex.tamos.R;
import valdemex.tamos.app.AppController;
import valdemex.tamos.data.ContactItem;
import valdemex.tamos.data.chat.ContactsRepository;
import valdemex.tamos.protocol.WebSocketClient;
import valdemex.tamos.widgets.RecyclerViewFastScroller;
import valdemex.tamos.widgets.rows.RowContactItem;
import valdemex.tamos.widgets.rows.RowNumbersItem;
import valdemex.tamos.activities.ChatActivity;

public class ContactsAdapter extends RecyclerView.Adapter<ContactsAdapter.ContactRowHolder> implements RecyclerViewFastScroller.SectionNameProvider {
   /**
    * The rows in display order; getItemCount, binding and clicks all index this list.
    */
   public ArrayList<ContactItem> contacts = new ArrayList();
   /**
    * User ids checked in group mode. Row clicks toggle them, and the whole list goes to
    * onSelectionChanged.
    */
   public ArrayList<Integer> selectedIds = new ArrayList();
   public ChatItemListener selectionListener;
   public EmptyStateListener emptyStateListener;
   public Activity activity;
   /**
    * User ids shown dimmed and disabled; when null, that check is skipped.
    */
   public ArrayList<Integer> excludedIds;
   public ContactsRepository.ContactListType listType;
   /**
    * The first position of each uppercase initial, in first-seen order; binding uses it to decide
    * which row shows its initial.
    */
   public HashMap<String, Integer> sectionIndex = new LinkedHashMap();

   public ContactsAdapter(Activity activity, ContactsRepository.ContactListType listType, ArrayList<Integer> exclude, boolean loadData, EmptyStateListener emptyStateListener) {
      // Without loadData the list stays empty until setContacts or refreshItemByPhoneId fills it.
      if(loadData) {
         this.contacts = ContactsRepository.getInstance().getAllContactItems(listType);
         this.buildSectionIndex();
      }

      this.activity = activity;
      this.listType = listType;
      this.excludedIds = exclude;
      this.emptyStateListener = emptyStateListener;
      this.setHasStableIds(false);
      // The listener hears the initial state right away, from inside the constructor, before the
      // adapter is attached to any list.
      if(emptyStateListener != null) {
         if(this.contacts.size() > 0) {
            emptyStateListener.onNotEmpty();
         } else {
            emptyStateListener.onEmpty();
         }
      }

   }

   /** Set for a contact's details screen: its numbers as RowNumbersItem rows with their actions. */
   public boolean numberRows;

   /**
    * The numbers of one contact, for its details screen: a row per number (a number the screen
    * passes twice shows once), the number shown in its display form. The number of the call being
    * looked at and the contact's user id only decide which numbers the screen passes in.
    */
   public ContactsAdapter(Activity activity, List<PhoneNumber> numbers, String callNumber, Integer userId) {
      // Delegates with loadData false and no listener, so contacts starts empty and no empty-state
      // callback ever fires for this instance.
      this(activity, ContactsRepository.ContactListType.TYPE_ONE_NUMBER, null, false, null);
      this.numberRows = true;
      ArrayList<String> shown = new ArrayList<>();
      for (PhoneNumber phone : numbers) {
         // Two entries count as the same only when their getNumber strings are equal.
         if (shown.contains(phone.getNumber())) continue;
         shown.add(phone.getNumber());
         ContactItem item = new ContactItem();
         item.setFullName(phone.getDisplayNumber());
         item.setNumber(phone.getNumber());
         item.setPhoneId(phone.getId());
         item.setUserId(phone.getUserId());
         item.setRegistered(phone.getUserId() != null);
         this.contacts.add(item);
      }
      this.buildSectionIndex();
   }

   /**
    * Position 0 and an empty list always give "". Other rows give the first character of the name
    * uppercased, so "maria" gives "M", while a null or empty name gives "".
    */
   @Override
   public String getSectionName(int position) {
      String result = "";
      if(this.getItemCount() > 0 && position > 0) {
         ContactItem item = this.contacts.get(position);
         if(item != null && item.getFullName() != null && !item.getFullName().isEmpty()) {
            result = String.valueOf(item.getFullName().charAt(0)).toUpperCase();
         }
      }

      return result;
   }

   @Override
   public ContactRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // The row type depends only on numberRows, so one view type serves the whole adapter.
      if (this.numberRows) {
         return new ContactsAdapter.ContactRowHolder(new RowNumbersItem(this.activity));
      }
      RowContactItem row = new RowContactItem(this.activity);
      return new ContactsAdapter.ContactRowHolder(row);
   }

   @Override
   public int getItemCount() {
      return this.contacts.size();
   }

   /**
    * Each call starts a fresh map, skips names of one character or less and keeps only the first
    * position per letter. For example, "anna", "Bob", "alex" give A→0 and B→1.
    */
   public final void buildSectionIndex() {
      this.sectionIndex = new LinkedHashMap();

      for(int i = 0; i < this.contacts.size(); ++i) {
         String name = this.contacts.get(i).getFullName();
         if(name.length() > 1) {
            String letter = this.sectionLetterOf(name);
            if(!this.sectionIndex.containsKey(letter)) {
               this.sectionIndex.put(letter, Integer.valueOf(i));
            }
         }
      }

   }

   public final String sectionLetterOf(String fullName) {
      return fullName.substring(0, 1).toUpperCase();
   }

   @Override
   public void onBindViewHolder(final ContactsAdapter.ContactRowHolder holder, final int position) {
      final ContactItem item = this.contacts.get(position);
      if (this.numberRows) {
         this.bindNumberRow((RowNumbersItem) holder.itemView, item);
         return;
      }
      RowContactItem row = (RowContactItem)holder.itemView;
      if(item != null) {
         String name = item.getFullName();
         String icon = item.getAvatarUrl();
         // The placeholder is a text avatar for the name, used as the thumbnail of the real avatar
         // request below.
         ImageRequest<Bitmap> tempOptions = ImageLoader2.with(AppController.getApp()).asBitmap().withOptions(ImageOptions.DEFAULT).placeholder(TextAvatarLoader.instance.forName(name));
         row.nameText.setText(name);
         // Rows are recycled, so the subtitle is cleared and hidden before it may be set again.
         row.subtitleText.setText("");
         row.subtitleText.setVisibility(View.GONE);
         PhoneNumber phone;
         String subtitle;
         // Status text and the server avatar come only for registered contacts while
         // WebSocketClient.connected is true; otherwise the item's own avatar URL is used.
         if(item.isRegistered() && WebSocketClient.connected) {
            phone = ContactsRepository.getInstance().findPhoneById(item.getPhoneId());
            if(phone != null && phone.isValid()) {
               subtitle = AppUtils.formatStatus(this.activity, phone.getStatus());
               if(!TextUtils.isEmpty(subtitle)) {
                  row.subtitleText.setText(subtitle);
                  row.subtitleText.setVisibility(View.VISIBLE);
               }

               // The phone's avatar URL wins over its fallback URL; with neither, the item's
               // avatar stays.
               if(phone.getAvatarUrl() != null) {
                  icon = phone.getAvatarUrl();
               } else if(phone.getAvatarFallbackUrl() != null) {
                  icon = phone.getAvatarFallbackUrl();
               }
            }
         }

         ImageLoader2.with(AppController.getApp()).asBitmap().thumbnail(tempOptions).load(icon).circleCrop().into(row.avatar);
         // subtitle is reused here for the row's initial letter.
         subtitle = TextUtils.isEmpty(name) ? "" : this.sectionLetterOf(name);
         row.initialText.setText(subtitle);
         // The initial shows only on the row whose position the index stores for that letter;
         // other rows keep its space with INVISIBLE. A one-character name is never indexed at its
         // own position, so its letter never shows.
         if(this.sectionIndex.get(subtitle) != null && this.sectionIndex.get(subtitle).intValue() == position) {
            row.initialText.setVisibility(View.VISIBLE);
         } else {
            row.initialText.setVisibility(View.INVISIBLE);
         }

         // With excludedIds null, enabled state and alpha are left untouched.
         if(this.excludedIds != null) {
            if(this.excludedIds.contains(item.getUserId())) {
               row.setEnabled(false);
               row.setAlpha(0.5F);
            } else {
               row.setEnabled(true);
               row.setAlpha(1.0F);
            }
         }

         // In group mode, excluded users (for example, existing members) appear pre-checked and
         // disabled. Other rows show checked while their user is in selectedIds.
         if(this.listType == ContactsRepository.ContactListType.LIST_TYPE_FOR_GROUP) {
            if(this.excludedIds != null && this.excludedIds.contains(item.getUserId())) {
               row.checkBox.setVisibility(View.VISIBLE);
               row.checkBox.setChecked(true, false);
            } else if(this.selectedIds.contains(item.getUserId())) {
               row.checkBox.setVisibility(View.VISIBLE);
               row.checkBox.setChecked(true, false);
            } else {
               row.checkBox.setVisibility(View.GONE);
               row.checkBox.setChecked(false, false);
            }
         } else {
            row.checkBox.setVisibility(View.GONE);
         }

         holder.itemView.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 // A tap is ignored when there is no selectionListener or the holder has no
                 // adapter position (-1).
                 if (ContactsAdapter.this.selectionListener != null && holder.getAdapterPosition() != -1) {
                     try {
                         // TYPE_CONTACT_LIST and TYPE_ONE_NUMBER skip these checks and report the
                         // tap at the end. Every other type needs a user id, or else it shows
                         // number_not_support.
                         if (ContactsAdapter.this.listType != ContactsRepository.ContactListType.TYPE_CONTACT_LIST && ContactsAdapter.this.listType != ContactsRepository.ContactListType.TYPE_ONE_NUMBER) {
                             if (item.getUserId() != null) {
                                 // Tapping the current user's own contact shows cant_open_chat
                                 // instead.
                                 if (ChatRepository.getInstance().getCurrentUserId().equals(item.getUserId())) {
                                     Toast.makeText(ContactsAdapter.this.activity, R.string.cant_open_chat, Toast.LENGTH_LONG).show();
                                     return;
                                 }

                                 if (ContactsAdapter.this.listType == ContactsRepository.ContactListType.LIST_TYPE_FOR_CHAT) {
                                     // position is the value captured at bind time, and it is what
                                     // the listener receives.
                                     ContactsAdapter.this.notifySelectionChanged(item, false, position);
                                 } else {
                                     // For the remaining types, including group, excluded users
                                     // cannot be toggled.
                                     if (ContactsAdapter.this.excludedIds != null && ContactsAdapter.this.excludedIds.contains(item.getUserId())) {
                                         return;
                                     }

                                     if (ContactsAdapter.this.selectedIds.indexOf(item.getUserId()) == -1) {
                                         ContactsAdapter.this.selectedIds.add(item.getUserId());
                                         row.checkBox.setChecked(true, true);
                                         row.checkBox.setVisibility(View.VISIBLE);
                                         ContactsAdapter.this.notifySelectionChanged(item, true, position);
                                     } else {
                                         // Passing the Integer user id selects remove(Object), so
                                         // the id is removed by value rather than used as an
                                         // index.
                                         ContactsAdapter.this.selectedIds.remove(item.getUserId());
                                         row.checkBox.setChecked(false, true);
                                         row.checkBox.setVisibility(View.GONE);
                                         ContactsAdapter.this.notifySelectionChanged(item, false, position);
                                     }
                                     return;
                                 }
                                 return;
                             }

                             Toast.makeText(ContactsAdapter.this.activity, R.string.number_not_support, Toast.LENGTH_LONG).show();
                             return;
                         }

                         ContactsAdapter.this.notifySelectionChanged(item, false, position);
                     } catch (Exception e) {
                         // Failures go to AppController.reportError, and the tap has no further
                         // effect.
                         AppController.reportError(e, "ContactsRecyclerView", "onClick: " + e.getMessage());
                     }

                 }
             }
         });
      }

   }

   /**
    * A number row of the details screen: a tap calls the number, the video icon makes a video
    * call and the chat icon opens the chat with the number's user; both icons show only for a
    * number that has an account.
    */
   public final void bindNumberRow(RowNumbersItem row, final ContactItem item) {
      row.titleView.setText(item.getFullName());
      PhoneNumber phone = ContactsRepository.getInstance().findPhoneById(item.getPhoneId());
      // The subtitle is the phone's type label, or empty when the phone is not found or has no
      // label.
      row.subtitleView.setText(phone != null && phone.getTypeLabel() != null ? phone.getTypeLabel() : "");
      row.setRegistered(item.getUserId() != null);
      row.container.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            AppUtils.startCall(ContactsAdapter.this.activity, item.getNumber(), false);
         }
      });
      row.videoIcon.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            AppUtils.callNumber(ContactsAdapter.this.activity, item.getNumber(), true);
         }
      });
      row.chatIcon.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // The chat opens only when the callback gets a non-null chat id.
            ChatRepository.getInstance().createNewChat(item.getUserId(), new ChatActivity.PhoneResolvedCallback() {
               @Override
               public void onPhoneResolved(String chatId) {
                  if (chatId != null) {
                     ChatActivity.launch(ContactsAdapter.this.activity, chatId, ChatActivity.actionOpenChat);
                  }
               }
            });
         }
      });
   }

   /**
    * Group lists send the whole selectedIds list plus the phone. Other lists send the phone, the
    * position and the contact's name through onItemClick. phone is null when findPhoneById finds
    * nothing.
    */
   public final void notifySelectionChanged(ContactItem contact, boolean isChecked, int pos) {
      if(this.selectionListener != null) {
         PhoneNumber phone = ContactsRepository.getInstance().findPhoneById(contact.getPhoneId());
         if(this.listType == ContactsRepository.ContactListType.LIST_TYPE_FOR_GROUP) {
            this.selectionListener.onSelectionChanged(this.selectedIds, phone, isChecked);
         } else {
            this.selectionListener.onItemClick(phone, pos, contact.getFullName());
         }
      }

   }

   @Override
   public boolean onFailedToRecycleView(ContactsAdapter.ContactRowHolder holder) {
      // Returning true tells RecyclerView to recycle the holder even when its view is in a
      // transient state.
      return true;
   }

   public void setListType(ContactsRepository.ContactListType type) {
      // Clicks read listType when tapped, so they follow the change at once; checkboxes follow
      // only after rows are rebound.
      this.listType = type;
   }

   public void setSelectionListener(ChatItemListener listener) {
      this.selectionListener = listener;
   }

   /**
    * A non-empty id refreshes only the first row whose phone id equals it. An empty or null id
    * reloads the whole list from the repository, rebuilds the section index, rebinds and reports
    * the empty state. Any exception is printed and not rethrown.
    */
   public void refreshItemByPhoneId(String phoneId) {
      try {
         if(!TextUtils.isEmpty(phoneId)) {
            int position = 0;

            for(Iterator<ContactItem> it = this.contacts.iterator(); it.hasNext(); ++position) {
               ContactItem item = it.next();
               if(item.getPhoneId().equals(phoneId)) {
                  if(this.getItemCount() > position) {
                     this.notifyItemChanged(position);
                  }
                  break;
               }
            }
         } else {
            this.contacts = ContactsRepository.getInstance().getAllContactItems(this.listType);
            this.buildSectionIndex();
            this.notifyDataSetChanged();
            if(this.emptyStateListener != null) {
               if(this.contacts.size() > 0) {
                  this.emptyStateListener.onNotEmpty();
               } else {
                  this.emptyStateListener.onEmpty();
               }
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   public void setContacts(ArrayList<ContactItem> contacts) {
      if(contacts != null) {
         // The caller's list object is kept, not copied, so later changes to it show up here after
         // the next notify.
         this.contacts = contacts;
         this.buildSectionIndex();
         if(this.emptyStateListener != null) {
            if(contacts.size() > 0) {
               this.emptyStateListener.onNotEmpty();
            } else {
               this.emptyStateListener.onEmpty();
            }
         }
      }

      // A null argument keeps the current rows and skips the empty-state callback, but still
      // rebinds them.
      this.notifyDataSetChanged();
   }

   public static final class ContactRowHolder extends RecyclerView.ViewHolder {
      public ContactRowHolder(View itemView) {
         super(itemView);
      }
   }
}
