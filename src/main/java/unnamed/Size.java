/*
 * Holds a fixed height and width pair that compares, hashes and prints by both values, with height
 * placed first in the constructor and in toString.
 */
package unnamed;

/**
 * Immutable value Model Class
 *
 */

public final class Size {
  public final int getHeight;
  public final int getWidth;
  
  /**
   * Constructor to initialize Immutable Size object
   */
  public Size(final int height, final int getWidth) {
    this.getHeight = height;
    this.getWidth = getWidth;
  }
  
  /**
   * Getter for Height
   */
  public int getHeight() {
    return getHeight;
  }
  
  /**
   * Getter for Width
   */
  public int getWidth() {
    return getWidth;
  }
  
  @Override
  public boolean equals(final Object object) {
    if (object == null) {
      return false;
    } else if (this == object) {
      return true;
    } else if (object instanceof Size) {
      Size size = (Size) object;
      return (this.getHeight == size.getHeight) && (this.getWidth == size.getWidth);
    }
    return false;
  }
  
  @Override
  public int hashCode() {
    // Rotates height by 16 bits and XORs in width. Height 2 and width 3 give 131072 ^ 3 = 131075,
    // while the swapped pair gives 196610.
    return getWidth ^ ((getHeight << (Integer.SIZE / 2)) | (getHeight >>> (Integer.SIZE / 2)));
  }
  
  @Override
  public String toString() {
    return new StringBuilder().append(getHeight).append("x").append(getWidth).toString();
  }
}
