package com.brirevan.watch.net.watch.bean.paradise;

public class IntegralRulesList {
}
