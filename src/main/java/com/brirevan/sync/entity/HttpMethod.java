/*
 * Integer codes for HTTP methods, numbered GET 1 through PUT 4.
 */
package com.brirevan.sync.entity;

/**
 * Description: the httpMethod interface
 */

public interface HttpMethod {
    int GET = 0x01;
    int POST = 0x02;
    int DELETE = 0x03;
    int PUT = 0x04;
}
