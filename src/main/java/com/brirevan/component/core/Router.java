/*
 * Keeps a static registry of components, services and dependency links, and drives every
 * registered component through its lifecycle. Callers name a component through a marker class
 * whose public static componentName field holds the class name of the real Component, which is
 * loaded and instantiated by reflection. init registers RootComponent and calls dependency() on
 * each registered component. It then hangs unattached components under the root and makes two
 * depth-first passes over the father-to-children tree: first configure, then execute. Later
 * register and unregister calls, the LIFE_CYCLE broadcasts and the service map all work on the
 * same static maps.
 */
package com.brirevan.component.core;

import android.content.Context;

import com.brirevan.log.LogUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 负责组件之间的管理
 */
@SuppressWarnings("unchecked")
public class Router {

    private static final String TAG = "Router";

    /**
     * Set only by init, so getApplicationContext returns null before init runs.
     */
    private static Context application;
    /**
     * Dependency tree keyed by father class; each Relation lists the components that hang under
     * that father, and traversal visits a father before its children.
     */
    private static LinkedHashMap<Class<? extends Component>, Relation> relations = new LinkedHashMap<>();
    /**
     * One instance per Component class; insertion order fixes the order of dependency() calls in
     * init and of every LIFE_CYCLE broadcast.
     */
    private static LinkedHashMap<Class<? extends Component>, Component> components = new LinkedHashMap<>();
    /**
     * Keyed by the exact Class passed to registerService; the first implementation stored for a
     * key stays until unRegisterService removes it.
     */
    private static LinkedHashMap<Class<?>, Object> services = new LinkedHashMap<>();

    /**
     * 组件的生命跟随APPLICATION
     */
    public static LifeCycle LIFE_CYCLE = new LifeCycle() {
        // Broadcasts walk components in registration order, not tree order, and a component that
        // throws stops the loop for the rest.
        @Override
        public void processStart() {
            for (Component component : components.values()) {
                component.processStart();
                LogUtil.i(TAG, "Component processStart(): "
                        + component.getClass().getSimpleName());
            }
        }

        @Override
        public void processEnd() {
            for (Component component : components.values()) {
                component.processEnd();
                LogUtil.i(TAG, "Component processEnd(): "
                        + component.getClass().getSimpleName());
            }
        }

        @Override
        public void accountInit() {
            for (Component component : components.values()) {
                component.accountInit();
                LogUtil.i(TAG, "Component accountInit(): "
                        + component.getClass().getSimpleName());
            }
        }

        @Override
        public void accountLogout() {
            for (Component component : components.values()) {
                component.accountLogout();
                LogUtil.i(TAG, "Component accountLogout(): "
                        + component.getClass().getSimpleName());
            }
        }

    };

    public static void accountInit() {
        LIFE_CYCLE.accountInit();
    }

    public static void accountLogout() {
        LIFE_CYCLE.accountLogout();
    }

    /**
     * Registers the component named by clsRely and calls the current component's dependency()
     * again. It then configures and executes the subtree rooted at the newly registered component.
     * The relation is looked up after that dependency() call, so links the call records are seen
     * by the traversal. If the new component has no Relation of its own, deepTraverse returns at
     * once and nothing is configured. Every exception is logged and swallowed here, unlike
     * registerComponent, which rethrows.
     */
    public static void reRegisterComponent(Class<?> clsRely, Class<?> clsFile, Context context) {
        try {
            LogUtil.d(TAG, "reRegisterComponent() 当前组件是： 【" + clsFile + "】准备注册组件【" + clsRely + "】");
            registerComponent(clsRely);

            String classname = (String) clsFile.getField("componentName").get(clsFile);
            if (classname == null) {
                LogUtil.e(TAG, "reRegisterComponent() classname == null");
                throw new RuntimeException("classname is null.");
            }
            Class currentComponentClazz = Class.forName(classname);
            // Null when the current component was never registered; calling dependency() on it
            // then throws, and the catch below logs it.
            Component currentComponent = components.get(currentComponentClazz);
            LogUtil.d(TAG, "reRegisterComponent() 当前组件为： currentComponent =" + currentComponent);
            currentComponent.dependency();

            String classnameRely = (String) clsRely.getField("componentName").get(clsFile);
            if (classnameRely == null) {
                LogUtil.e(TAG, "reRegisterComponent() relyClassname == null");
                throw new RuntimeException("classname is null.");
            }
            Class relyComponentClazz = Class.forName(classnameRely);
            LogUtil.d(TAG, "reRegisterComponent() 刚注册的依赖组件为： relyComponentClazz =" + relyComponentClazz);
            Relation existRelation = findRelation(relyComponentClazz);
            LogUtil.d(TAG, "reRegisterComponent() 找到的关系为： existRelation =" + existRelation);
            deepTraverse(existRelation, new Router.Configure(context));
            deepTraverse(existRelation, new Router.Execute());
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        }
    }

    /**
     * True only after init finishes; any later unload sets it back to false.
     */
    private static boolean isRegistered;

    public static synchronized boolean isIsRegistered() {
        return isRegistered;
    }

    /**
     * 子模块注册
     */
    public static void registerComponent(Class<?> cls) {
        LogUtil.d(TAG, "registerComponent() 准备注册组件" + cls);
        try {
            registerComponentWithClassPath((String) cls.getField("componentName").get(cls));
        } catch (Exception e) {
            LogUtil.e(TAG, e);
            throw new RuntimeException("registerComponent() get componentName failed.");
        }
    }

    private static void registerComponentWithClassPath(String classname) {
        LogUtil.d(TAG, "registerComponentWithClassPath() 准备注册组件" + classname);
        if (classname == null) {
            LogUtil.e(TAG, "registerComponentWithClassPath() classname == null");
            throw new RuntimeException("classname is null.");
        }
        try {
            registerComponentWithClass((Class<? extends Component>) Class.forName(classname));
        } catch (Exception e) {
            LogUtil.e(TAG, e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Registering an already present class is a no-op, so only the first instance is kept.
     * newInstance needs an accessible no-argument constructor, and any failure, including one
     * thrown by that constructor, becomes "Component type error.".
     */
    private static void registerComponentWithClass(Class<? extends Component> clazz) {
        LogUtil.d(TAG, "registerComponentWithClass() 准备注册组件" + clazz);
        try {
            Component component = components.get(clazz);
            LogUtil.d(TAG, "registerComponentWithClass() 注册前查询的 component = " + component);
            if (component != null) {
                LogUtil.e(TAG, "registerComponentWithClass() 已存在此组件，不需要重复注册");
                return;
            }
            LogUtil.d(TAG, "registerComponentWithClass() 注册组件之前， components为：" + components);
            components.put(clazz, clazz.newInstance());
            LogUtil.d(TAG, "registerComponentWithClass() 注册组件之后， components为：" + components);
        } catch (Exception e) {
            LogUtil.e(TAG, e);
            throw new RuntimeException("Component type error.");
        }
    }

    /**
     * 子组件卸载
     *
     * @param cls 子组件的字节码
     */
    public static void unRegisterComponent(Class<?> cls) {
        unRegisterComponent(cls, null);
    }

    /**
     * parentCls names the component to unload; subCls, when given, names one dependent to detach
     * from it first.
     */
    public static void unRegisterComponent(Class<?> parentCls, Class<?> subCls) {
        try {
            String classname = (String) parentCls.getField("componentName").get(parentCls);
            String subclassname = null;
            if (subCls != null) {
                subclassname = (String) subCls.getField("componentName").get(subCls);
            }
            unRegisterComponentWithClassPath(classname, subclassname);
        } catch (Exception e) {
            LogUtil.e(TAG, e);
            throw new RuntimeException("get componentName failed.");
        }
    }

    private static void unRegisterComponentWithClassPath(String parentClassname, String subClassname) {
        if (parentClassname == null) {
            LogUtil.e(TAG, "unRegisterComponentWithClassPath() classname == null");
            throw new RuntimeException("classname is null.");
        }
        try {
            Class<? extends Component> clazz = (Class<? extends Component>) Class.forName(parentClassname);
            Class<? extends Component> subClazz = null;
            if (subClassname != null) {
                subClazz = (Class<? extends Component>) Class.forName(subClassname);
            }
            unRegisterComponentWithClass(clazz, subClazz);
        } catch (Exception e) {
            LogUtil.e(TAG, e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Example: with A holding children {B, C}, unRegisterComponent(A, B) removes B, leaves C, and
     * keeps A loaded. A later call for C empties the list and unloads A. A null subClazz clears
     * every child, so the father is always unloaded. The Relation entry stays in relations either
     * way.
     */
    private static void unRegisterComponentWithClass(Class<? extends Component> clazz, Class<? extends Component> subClazz) {
        LogUtil.d(TAG, "unRegisterComponentWithClassPath() clazz =" + clazz + " subClazz =" + subClazz);
        try {
            Relation existRelation = findRelation(clazz);
            if (existRelation != null) {
                LogUtil.d(TAG, "unRegisterComponentWithClass() existRelation =" + existRelation);
                if (subClazz != null) {
                    existRelation.children.remove(subClazz);
                    LogUtil.d(TAG, "unRegisterComponentWithClass() existRelation =" + existRelation
                            + " subClazz != null , existRelation.children =" + existRelation.children);
                } else {
                    existRelation.children.clear();
                    LogUtil.d(TAG, "unRegisterComponentWithClass() existRelation =" + existRelation
                            + " subClazz == null , existRelation.children =" + existRelation.children);
                }
            }
            if ((existRelation == null) || (existRelation.children.size() == 0)) {
                LogUtil.d(TAG, "unRegisterComponentWithClass() 该父组件 没有任何子组件依赖它，那么就卸载掉!");
                Component component = components.get(clazz);
                LogUtil.d(TAG, "unRegisterComponentWithClass() 准备卸载掉的组件是 ：" + component + "\n卸载之前的components为：" + components);
                if (component != null) {
                    // removeConfigure runs while the instance is still in the map, before it is
                    // dropped.
                    component.removeConfigure();
                    components.remove(clazz);
                }
                LogUtil.d(TAG, "unRegisterComponentWithClass() 卸载掉组件之后， components为：" + components);
                // Cleared on any unload, even when other components stay registered.
                isRegistered = false;
            } else {
                LogUtil.w(TAG, "该组件还有其他的子组件依赖，不卸载！");
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e);
            throw new RuntimeException("Component type error.");
        }
    }

    /**
     * A second call for the same key is ignored even with a different impl. A null impl is stored
     * but reads back as absent, so getService then throws.
     */
    public static void registerService(Class<?> clazz, Object impl) {
        LogUtil.d(TAG, "registerService() cls =" + clazz + " impl = " + impl);

        Object service = services.get(clazz);
        if (service != null) {
            LogUtil.i(TAG, "registerComponentWithClass() 已存在此Service，不需要重复注册 ,service = " + service);
            return;
        }
        services.put(clazz, impl);
    }


    public static void unRegisterService(Class<?> clazz) {
        LogUtil.d(TAG, "unRegisterService() cls =" + clazz);
        // The null key is filtered out before reaching the map.
        if (clazz == null) {
            LogUtil.d(TAG, "unRegisterService() cls == null");
            return;
        }
        services.remove(clazz);
    }

    /**
     * Reports false instead of throwing for every failure: a missing field, a null name, an
     * unloadable class, or a component never registered.
     */
    public static boolean isComponentRegister(Class<?> clazz) {

        boolean isComponentRegister = false;
        try {
            String classname = (String) clazz.getField("componentName").get(clazz);
            if (classname == null) {
                LogUtil.e(TAG, "isComponentRegister() className == null");
                throw new RuntimeException("className is null.");
            }
            Class<? extends Component> clazz1 = (Class<? extends Component>) Class.forName(classname);
            if (getComponent(clazz1) != null) {
                isComponentRegister = true;
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        }
        LogUtil.d(TAG, "isComponentRegister() cls =" + clazz + " , isComponentRegister = " + isComponentRegister);
        return isComponentRegister;
    }

    private static Component getComponent(Class<? extends Component> cls) {
        return components.get(cls);
    }

    /**
     * 获取服务对象
     *
     * @param cls 服务对象类型
     */
    public static <T> T getService(Class<T> cls) throws ComponentNotFoundException, ClassCastException {
        try {
            Object impl = services.get(cls);
            if (impl == null) {
                throw new ComponentNotFoundException(cls + " 未找到");
            }
            return (T) impl;
        } catch (ClassCastException e) {
            LogUtil.e(TAG, e);
            throw e;
        }
    }

    /**
     * 组件关联
     */
    static void dependsOn(Class<? extends Component> father, Class<? extends Component> child) {
        Relation relation = findRelation(father);
        if (relation != null) {
            relation.children.put(child, child);
        }

        if (relation == null) {
            relation = new Relation();
            relation.father = father;
            relation.children = new LinkedHashMap<>();
            relation.children.put(child, child);
            relations.put(relation.father, relation);
        }
        LogUtil.d(TAG, "dependsOn() father = " + relation.father + " , children = " + relation.children);
    }

    public static Context getApplicationContext() {
        return Router.application;
    }

    /**
     * Must run after the components are registered: only components already in the map get
     * dependency() calls and a place in the tree. start is a timestamp in milliseconds used only
     * to log the elapsed init time.
     */
    public static void init(Context application, final long start) {
        Router.application = application;

        // The root is registered and given an empty Relation before any dependency() call, so the
        // links recorded afterwards have a root to attach to.
        registerComponentWithClass(RootComponent.class);
        Relation root = new Relation();
        root.father = RootComponent.class;
        root.children = new LinkedHashMap<>();
        relations.put(root.father, root);

        // dependencies
        for (Map.Entry<Class<? extends Component>, Component> entry : components
                .entrySet()) {
            Component component = entry.getValue();
            component.dependency();
            LogUtil.i(TAG, "Component dependency: " + component.getClass().getSimpleName());
        }
        // A component whose declared dependencies are all unregistered is nobody's child, so no
        // traversal would reach it: it hangs under the root instead.
        for (Class<? extends Component> clazz : components.keySet()) {
            // Example: if B depends on A but A depends on nothing registered, A is not a child of
            // anyone and is attached to the root. B stays under A, so the order becomes Root, A,
            // B.
            if (clazz != RootComponent.class && !isChild(clazz)) {
                dependsOn(RootComponent.class, clazz);
            }
        }

        // Two separate full passes mean every component in the tree is configured before any
        // component executes.
        deepTraverse(root, new Configure(application));
        deepTraverse(root, new Execute());

        LogUtil.i(TAG, "component init time:" + (System.currentTimeMillis() - start));
        isRegistered = true;
    }

    /**
     * Visits a node before its children (pre-order). A child that is itself a father is reached
     * through the recursive call, which visits it as that Relation's father. A child with no
     * Relation is visited directly. Example: Root holds {A}, A holds {B}; the visits are Root,
     * then A through recursion, then B directly. A class listed under two fathers is visited once
     * per path. Nothing tracks visited nodes, so the links must not form a cycle.
     */
    private static void deepTraverse(Relation root, Callback callback) {
        LogUtil.i(TAG, "deepTraverse ()  root = " + root + ", callback = " + callback);
        if (root == null) {
            return;
        }
        // getComponent returns null for a father that was never registered, and the callback then
        // receives null.
        callback.accessComponent(getComponent(root.father));
        for (Class<? extends Component> clazz : root.children.values()) {
            Relation relation = findRelation(clazz);
            if (relation == null) {
                callback.accessComponent(getComponent(clazz));
            }
            // For a leaf, relation is null here and the call returns at once; the leaf was already
            // visited above.
            deepTraverse(relation, callback);
        }
    }

    public static void clearAllListeners() {
        // Calls clearAll on every registered component in registration order; the registry itself
        // is left unchanged.
        for (Component component : components.values()) {
            LogUtil.i(TAG, "Clear Component dependency: " + component.getClass().getName());
            component.clearAll();
        }
    }

    /**
     * Scans every Relation, so the cost grows with the number of fathers.
     */
    private static boolean isChild(Class<? extends Component> clazz) {
        for (Relation relation : relations.values()) {
            if (relation.children.containsKey(clazz)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null class returns null before the map lookup.
     */
    private static Relation findRelation(Class<?> clsFather) {
        LogUtil.i(TAG, "findRelation() clsFather =  " + clsFather);
        if (clsFather == null) {
            return null;
        }
        return relations.get(clsFather);
    }

    /**
     * One node of the dependency tree: the father class and its insertion-ordered children. Each
     * class has at most one Relation, because relations is keyed by father.
     */
    private static class Relation {
        private Class<? extends Component> father;
        private LinkedHashMap<Class<? extends Component>, Class<? extends Component>> children;

        @Override
        public String toString() {
            return "Relation{" +
                    "father=" + father +
                    ", children=" + children +
                    '}';
        }
    }

    public static class Configure implements Callback {
        private Context context;

        /**
         * Private, so only Router creates Configure instances and passes the application or caller
         * context to every component in a pass.
         */
        private Configure(Context context) {
            this.context = context;
        }

        @Override
        public void accessComponent(Component component) {
            component.configure(context);
            LogUtil.i(TAG, "Component configure: " + component.getClass().getSimpleName());
        }
    }

    /**
     * Second pass of each traversal; it runs only after the Configure pass over the same root has
     * finished.
     */
    public static class Execute implements Callback {

        @Override
        public void accessComponent(Component component) {
            component.execute();
            LogUtil.i(TAG, "Component execute: " + component.getClass().getSimpleName());
        }
    }

    public interface Callback {
        void accessComponent(Component component);
    }


}
