// Replacement for the GalleryWidget of the lazy.widget library (not served by any registry): the
// pager of the picture viewer.
package lazy.widget.displaypics.GalleryWidget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A support ViewPager used in layouts of the picture viewer.
 */
public class GalleryViewPager extends ViewPager {

    public GalleryViewPager(Context context) {
        super(context);
    }

    public GalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
