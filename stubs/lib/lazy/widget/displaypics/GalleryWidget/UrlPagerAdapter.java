// Replacement for the GalleryWidget of the lazy.widget library (not served by any registry):
// adapter showing pictures from URLs.
package lazy.widget.displaypics.GalleryWidget;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import net.tsz.afinal.FinalBitmap;

import java.util.List;

/**
 * One ImageView per URL, loaded with FinalBitmap.
 */
public class UrlPagerAdapter extends BasePagerAdapter {
    private final FinalBitmap fb;

    public UrlPagerAdapter(Context context, List<String> resources) {
        super(context, resources);
        fb = FinalBitmap.create(context);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView iv = new ImageView(context);
        iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        container.addView(iv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        fb.display(iv, resources.get(position));
        return iv;
    }
}
