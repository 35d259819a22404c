/*
 * Groups callback interfaces through which web pages and their JavaScript bridges report back to a
 * host screen, covering navigation, closing dialogs, sharing and page-load states.
 */
package com.brirevan.watch.service.comproblem;

public interface WebService {

    interface OfficialListener {
        void backToMain();

        void closeJsDialog();

        void finish();

        void back();

        void update();

        void share(String jsonStr);
    }


    interface WebJsListener {
        void backToMain();

        void startActivity();

        void closeJsDialog();
    }

    interface WebStateListener {
        void showLostNetWork();

        void showErrorWeb();

        void initTitle();

        void showIsLoading();

        void showWebView();
    }

    interface TurnTableListener {
        void startActivity();

        void closeJsDialog();

        void share();
    }
}
