/*
 * Supplies the four main tabs to a pager (calls, chats, contacts and profile), each with its
 * localized title. Each fragment is created on first request and kept in a field, so later getItem
 * calls for that position return the same instance.
 */
package unnamed;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import valdemex.tamos.R;

public class MainPagerAdapter extends FragmentStatePagerAdapter {

    public CallsFragment callsFragment;
    public ChatsFragment chatsFragment;
    public ProfileFragment profileFragment;
    public ContactsFragment contactsFragment;
    /**
     * Used only to resolve the tab title strings.
     */
    public Context context;


    public MainPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    /**
     * Positions 0 to 3 map to the calls, chats, contacts and profile titles; any other position
     * falls back to the calls title.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return context.getResources().getString(R.string.tab_calls);
            case 1:
                return context.getResources().getString(R.string.tab_chats);
            case 2:
                return context.getResources().getString(R.string.tab_contacs);
            case 3:
                return context.getResources().getString(R.string.tab_profile);
            default:
                return context.getResources().getString(R.string.tab_calls);

        }
    }

    /**
     * An out-of-range index returns the calls fragment, the same instance as position 0.
     */
    @Override
    public Fragment getItem(int i) {
        switch (i) {
            case 0:
                if (callsFragment == null) {
                    callsFragment = new CallsFragment();
                }
                return callsFragment;
            case 1:
                if (chatsFragment == null) {
                    chatsFragment = new ChatsFragment();
                }
                return chatsFragment;
            case 2:
                if (contactsFragment == null) {
                    contactsFragment = new ContactsFragment();
                }
                return contactsFragment;
            case 3:
                if (profileFragment == null) {
                    profileFragment = new ProfileFragment();
                }
                return profileFragment;
            default:
                if (callsFragment == null) {
                    callsFragment = new CallsFragment();
                }
                return callsFragment;
        }
    }

    /**
     * Fixed at 4, matching the cases handled in getPageTitle and getItem.
     */
    @Override
    public int getCount() {
        return 4;
    }
}
