/*
 * Callback that receives a new position as float x and y coordinates.
 */
package unnamed;

public interface PositionListener {
    void onPositionChanged(float x, float y);
}
