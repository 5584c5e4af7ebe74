/*
 * Supplies ConvenientBanner pages. createView makes the holder's ImageView, and UpdateUI sets the
 * page's drawable id into it. UpdateUI therefore needs createView to have run first on the same
 * holder.
 */
package com.brilenia.hotspot.ui.found;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;

/**
 * A banner page: the image of a drawable id.
 */
public class LocalImageHolderView implements Holder<Integer> {
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        // CENTER_CROP fills the whole page and crops any image whose aspect ratio differs.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, Integer data) {
        imageView.setImageResource(data);
    }
}
