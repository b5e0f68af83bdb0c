// Stand-in for the code-scanner library's CodeScanner, which no registry serves: the camera is
// a device, so it opens none; it keeps the callbacks (getDecodeCallback lets a caller hand a
// decoded zxing Result to the app) and the preview calls do nothing.
package com.budiyev.android.codescanner;

import android.content.Context;

public class CodeScanner {

    private DecodeCallback decodeCallback;
    private ErrorCallback errorCallback;

    public CodeScanner(Context context, CodeScannerView view) {
    }

    public void setDecodeCallback(DecodeCallback callback) {
        decodeCallback = callback;
    }

    public DecodeCallback getDecodeCallback() {
        return decodeCallback;
    }

    public void setErrorCallback(ErrorCallback callback) {
        errorCallback = callback;
    }

    public void startPreview() {
    }

    public void releaseResources() {
    }
}
