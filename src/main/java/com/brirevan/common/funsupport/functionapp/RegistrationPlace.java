package com.brirevan.common.funsupport.functionapp;

/**
 * Where the account was registered, as read from its area code.
 */
public enum RegistrationPlace {
    MainlandChina,
    HKMacaoTW,
    Indonisia,
    Thailand,
    English
}
