package unnamed;

import androidx.annotation.NonNull;

public interface ItemsProvider {
  /**
   * Never null; return an empty array when there are no categories.
   */
  @NonNull
  EmojiCategory[] getItems();
}
