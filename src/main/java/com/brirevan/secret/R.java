package com.brirevan.secret;

public final class R{

    private R() {

    }

}
