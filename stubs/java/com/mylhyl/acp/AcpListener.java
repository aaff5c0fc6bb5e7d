// Stand-in for the Acp permission helper's AcpListener (com.mylhyl.acp).
package com.mylhyl.acp;

import java.util.List;

public interface AcpListener {
    void onGranted();

    void onDenied(List<String> permissions);
}
