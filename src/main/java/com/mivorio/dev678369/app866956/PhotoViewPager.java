package com.mivorio.dev678369.app866956;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class PhotoViewPager extends ViewPager {
    /** The page last asked for through selectPage, until a page is selected. */
    Integer currentTarget;

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void selectPage(int page, boolean smooth) {
        currentTarget = page;
        setCurrentItem(page, smooth);
    }
}
