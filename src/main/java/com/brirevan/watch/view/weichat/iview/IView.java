package com.brirevan.watch.view.weichat.iview;

/**********************************************************
 *<hr>
 *<pre>功能描述：View层接口基类</pre>
 *<hr>
 **********************************************************/
public interface IView {
}
