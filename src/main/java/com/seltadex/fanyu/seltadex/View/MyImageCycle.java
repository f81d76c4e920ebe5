/*
 * Subclasses ImageCycleView with both of its constructors and four overrides, and each one only
 * passes its arguments to the superclass method of the same name. An instance therefore behaves
 * exactly as an ImageCycleView would, and the class adds no state or logic of its own.
 */
package com.seltadex.fanyu.seltadex.View;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;

public class MyImageCycle extends ImageCycleView {
    public MyImageCycle(Context context) {
        super(context);
    }

    public MyImageCycle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageResources(ArrayList<String> imageUrlList, ImageCycleViewListener imageCycleViewListener) {
        super.setImageResources(imageUrlList, imageCycleViewListener);
    }

    @Override
    public void setIsManualLoop(boolean isLoop) {
        super.setIsManualLoop(isLoop);
    }

    @Override
    public void startImageCycle() {
        super.startImageCycle();
    }

    @Override
    public void pushImageCycle() {
        super.pushImageCycle();
    }
}
