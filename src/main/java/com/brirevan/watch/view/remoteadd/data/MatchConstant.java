/*
 * Holds two integer size caps shared as interface constants.
 */
package com.brirevan.watch.view.remoteadd.data;

/**
 * 常量
 */
public interface MatchConstant {

    int CONTACT_MAX_SIZE = 50;

    int V1_CONTACT_MAX_SIZE = 200;
}
