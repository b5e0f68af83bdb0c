// Stand-in for the SimpleRatingBar library's ScaleRatingBar, which no registry serves: the
// app only uses it as a BaseRatingBar inflated from XML.
package com.willy.ratingbar;

import android.content.Context;
import android.util.AttributeSet;

public class ScaleRatingBar extends BaseRatingBar {

    public ScaleRatingBar(Context context) {
        super(context);
    }

    public ScaleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
