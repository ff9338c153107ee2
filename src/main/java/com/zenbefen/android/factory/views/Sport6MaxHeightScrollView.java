/*
 * A ScrollView whose height is capped at one third of the screen height. onMeasure replaces the
 * incoming height spec with AT_MOST of heightPixels / 3, so shorter content wraps and taller
 * content scrolls; for example, a 1920-pixel screen allows at most 640.
 */
package com.zenbefen.android.factory.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ScrollView;

public class Sport6MaxHeightScrollView extends ScrollView {
	private Context mContext;
	
	public Sport6MaxHeightScrollView(Context context) {
		super(context);
		init(context);
	}
	 public Sport6MaxHeightScrollView(Context context, AttributeSet attrs) {
	        super(context, attrs);
	        init(context);
	    }

	    public Sport6MaxHeightScrollView(Context context, AttributeSet attrs, int defStyle) {
	        super(context, attrs, defStyle);
	        init(context);
	    }

	    private void init(Context context) {
	        mContext = context;
	    }

	    @Override
	    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	    	try {
	            DisplayMetrics d = new DisplayMetrics();
	            ((Activity)mContext).getWindowManager().getDefaultDisplay().getMetrics(d);
	            heightMeasureSpec = MeasureSpec.makeMeasureSpec(d.heightPixels / 3, MeasureSpec.AT_MOST);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	    }
}
