// Stand-in for the code-scanner library's ErrorCallback, which no registry serves.
package com.budiyev.android.codescanner;

import androidx.annotation.NonNull;

public interface ErrorCallback {

    void onError(@NonNull Exception error);
}
