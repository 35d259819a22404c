/*
 * Checked exception for DNS lookup failures, with an optional message.
 */
package com.evmerel.secureunisignon.common.httpdns;

public class DNSException extends Exception {

    public DNSException(){
        super();
    }

    public DNSException(String msg){
        super(msg);
    }

}
