/*
 * Holds a menu row's views and the image task currently loading into it; loadTask is null when no
 * load is pending.
 */
package app.brirevik;

import android.widget.ImageView;
import android.widget.TextView;

class ImageRowHolder {
    ImageView imageView;
    ImageLoadTask loadTask;
    TextView nameView;

    ImageRowHolder() {}
}
