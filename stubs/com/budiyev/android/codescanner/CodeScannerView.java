// Stand-in for the code-scanner library's CodeScannerView, which no registry serves: the camera
// is a device, so this is an empty frame that only keeps the scan frame's aspect ratio.
package com.budiyev.android.codescanner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CodeScannerView extends FrameLayout {

    private float frameAspectRatioWidth = 1;
    private float frameAspectRatioHeight = 1;

    public CodeScannerView(Context context) {
        super(context);
    }

    public CodeScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFrameAspectRatioWidth(float ratioWidth) {
        frameAspectRatioWidth = ratioWidth;
    }

    public void setFrameAspectRatioHeight(float ratioHeight) {
        frameAspectRatioHeight = ratioHeight;
    }
}
