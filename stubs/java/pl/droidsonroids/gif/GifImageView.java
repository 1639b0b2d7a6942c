// Stand-in for android-gif-drawable's GifImageView. The served library loads a native library
// that the JVM (Robolectric) cannot load, so this plain ImageView takes its place: it shows the
// resource as a still image, without animation.
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
