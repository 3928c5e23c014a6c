package unnamed;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;

/**
 * Scales the image to fill the target and crops what sticks out (Glide's CenterCrop).
 */
public class CenterCropTransform extends CenterCrop {
}
