// Stand-in for SmartRefreshLayout's SpinnerStyle (com.scwang.smartrefresh.layout.constant): only the style
// the app picks; the stand-in footer does not move, so it changes nothing.
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate
}
