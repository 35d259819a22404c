package com.brirevan.widget.common.ptrrefreshview.refreshview;

import com.brirevan.widget.common.ptrrefresh.indicator.Indicator;

/**
 * PtrFrameLayout 的下拉位置，同 Indicator
 */
public class PtrIndicator extends Indicator {
}
