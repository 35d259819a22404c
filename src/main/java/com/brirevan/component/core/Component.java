package com.brirevan.component.core;

import android.content.Context;

import com.brirevan.log.LogUtil;

/**
 * A module of the app, created by Router from the class named in its api interface's
 * componentName field. Router calls dependency() on every registered component, then configure()
 * (where a component registers its services) and execute() over the dependency tree.
 */
public abstract class Component implements LifeCycle {

    private static final String TAG = "Component";

    /**
     * By default a component hangs directly under the root of the tree. A component that overrides
     * this and names its dependencies is configured after each of them instead.
     */
    public void dependency() {
        Router.dependsOn(RootComponent.class, getClass());
    }

    /**
     * Declares that this component depends on the component named by the api interface's
     * componentName: this component becomes its child in Router's tree. A component that is not
     * registered yet is not part of the tree; Router.reRegisterComponent registers it later and
     * asks the dependent component for its dependencies again.
     */
    @SuppressWarnings("unchecked")
    protected void dependsOn(Class<?> componentApi) {
        if (!Router.isComponentRegister(componentApi)) {
            LogUtil.w(TAG, getClass().getSimpleName() + " dependsOn " + componentApi + " not registered");
            return;
        }
        try {
            String classname = (String) componentApi.getField("componentName").get(componentApi);
            Router.dependsOn((Class<? extends Component>) Class.forName(classname), getClass());
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        }
    }

    public abstract void configure(Context context);

    public abstract void removeConfigure();

    public abstract void execute();

    public abstract void clearAll();

    @Override
    public void processStart() {
    }

    @Override
    public void processEnd() {
    }

    @Override
    public void accountInit() {
    }

    @Override
    public void accountLogout() {
    }
}
