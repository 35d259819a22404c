/*
 * Callbacks for one forward and one reverse geocoding result.
 */
package com.brirevan.map.search;

/**
 * OnCoderResultListener 编码结果监听
 */
public interface OnCoderResultListener {
    void onCodeResult(CodeResult codeResult);
    void onReCodeResult(ReCodeResult reCodeResult);
}
