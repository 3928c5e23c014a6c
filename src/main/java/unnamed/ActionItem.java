/*
 * One action sheet entry: label text, an optional icon resource id (null unless given) and a
 * highlighted flag.
 */
package unnamed;

public class ActionItem {
   public String label;
   public Integer iconRes = null;
   public boolean highlighted = false;

   public ActionItem(String label) {
      this.label = label;
   }

   public ActionItem(String label, int iconResId) {
      this.label = label;
      this.iconRes = Integer.valueOf(iconResId);
   }
}
