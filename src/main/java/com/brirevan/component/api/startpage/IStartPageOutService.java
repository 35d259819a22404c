/*
 * Contract with one no-argument void method, so callers get no return value back.
 */
package com.brirevan.component.api.startpage;

public interface IStartPageOutService {
    //切换服务器域名
    void switchServerDomain();
}
