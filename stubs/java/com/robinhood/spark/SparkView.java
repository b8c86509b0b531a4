// Stand-in for the Spark line-chart view: not the real library; an empty View, so a layout can
// hold it. It draws nothing.
package com.robinhood.spark;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class SparkView extends View {

    public SparkView(Context context) {
        super(context);
    }

    public SparkView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
