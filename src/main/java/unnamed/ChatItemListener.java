package unnamed;

import java.util.ArrayList;

/**
 * What a list row tells its screen: a tap (with the row's tag), a long press, the row's action
 * button, a selection, and a change of the selected set. A screen overrides the ones its list
 * uses.
 */
public interface ChatItemListener {

    default void onItemClick(Object item, int position, String tag) {
    }

    default void onItemLongClick(Object item, int position) {
    }

    default void onItemAction(Object item, int position) {
    }

    default void onItemSelected(Object item, int position) {
    }

    default void onSelectionChanged(ArrayList selected, Object item, boolean checked) {
    }
}
