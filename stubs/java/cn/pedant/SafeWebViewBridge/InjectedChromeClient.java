/*
 * Stand-in for Safe Java-JS WebView Bridge's cn.pedant.SafeWebViewBridge.InjectedChromeClient: gives the page an object (named as given) whose functions call the public static methods of the given class: the page calls prompt() with {method, args}, and the client runs the method with the WebView first, then the arguments, and answers with its result.
 */
package cn.pedant.SafeWebViewBridge;

import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class InjectedChromeClient extends WebChromeClient {
    private final String injectedName;
    private final Class injectedCls;
    private boolean injected;

    public InjectedChromeClient(String injectedName, Class injectedCls) {
        this.injectedName = injectedName;
        this.injectedCls = injectedCls;
    }

    private String script() {
        StringBuilder js = new StringBuilder("window." + injectedName + "={");
        boolean first = true;
        for (Method m : injectedCls.getMethods()) {
            if (!Modifier.isStatic(m.getModifiers())) {
                continue;
            }
            js.append(first ? "" : ",").append(m.getName())
                    .append(":function(){return prompt(JSON.stringify({method:'").append(m.getName())
                    .append("',args:Array.prototype.slice.call(arguments)}));}");
            first = false;
        }
        return js.append("};").toString();
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (newProgress <= 25) {
            injected = false;
        } else if (!injected) {
            view.loadUrl("javascript:" + script());
            injected = true;
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        try {
            JSONObject call = new JSONObject(message);
            JSONArray args = call.optJSONArray("args");
            int count = args == null ? 0 : args.length();
            for (Method m : injectedCls.getMethods()) {
                if (!Modifier.isStatic(m.getModifiers()) || !m.getName().equals(call.optString("method"))
                        || m.getParameterTypes().length != count + 1) {
                    continue;
                }
                Object[] values = new Object[count + 1];
                values[0] = view;
                for (int i = 0; i < count; i++) {
                    Object v = args.get(i);
                    Class<?> type = m.getParameterTypes()[i + 1];
                    values[i + 1] = type == String.class ? String.valueOf(v)
                            : (type == int.class || type == Integer.class) ? ((Number) v).intValue()
                            : (type == long.class || type == Long.class) ? ((Number) v).longValue()
                            : (type == double.class || type == Double.class) ? ((Number) v).doubleValue()
                            : (type == boolean.class || type == Boolean.class) ? (Boolean) v : v;
                }
                Object value = m.invoke(null, values);
                result.confirm(value == null ? "" : String.valueOf(value));
                return true;
            }
            result.confirm("");
            return true;
        } catch (JSONException e) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        } catch (ReflectiveOperationException | ClassCastException e) {
            result.confirm("");
            return true;
        }
    }
}
