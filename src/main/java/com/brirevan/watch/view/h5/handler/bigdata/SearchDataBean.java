package com.brirevan.watch.view.h5.handler.bigdata;

/**
 * A search on a page: the words searched and what it found.
 */
public class SearchDataBean extends BigDataBean {
    private String keyWord;
    private String result;

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
