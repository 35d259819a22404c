/*
 * Maps message types and RecyclerView view types to IChatMsgStrategy implementations. The
 * constructor registers a fixed list of strategy classes by reading each class's ChatMsgTypeValue
 * annotation into two SparseArrays: one keyed by msgType, the other by both send and receive view
 * types. Lookups instantiate the registered class reflectively and keep that instance in
 * strategyCache under the annotation's msgType, so later lookups reuse it. A failed lookup or
 * instantiation returns a new unknown-type strategy, so the select methods hand callers an
 * instance rather than null. Text messages get a second level of choice by msgNewType, textMsgType
 * and showType.
 */
package com.brirevan.wechat.manager.chatmsgcommand;

import android.support.annotation.NonNull;
import android.util.Pair;
import android.util.SparseArray;

import com.brirevan.log.LogUtil;
import com.brirevan.wechat.bean.view.ChatMsg;
import com.brirevan.wechat.bean.view.TextMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ChatStrategyManager {

    private static final String TAG = "ChatStrategyManager";

    private static class SingleInstance {
        private static final ChatStrategyManager INSTANCE = new ChatStrategyManager();
    }

    public static ChatStrategyManager getInstance() {
        return SingleInstance.INSTANCE;
    }

    /**
     * An instance is stored here only when its own getMsgType equals the key. Otherwise each
     * lookup builds a fresh instance.
     */
    private SparseArray<IChatMsgStrategy> strategyCache;//根据type（手表给手机发了  不同的消息）获得各自策略的实例。

    /**
     * Filled from the annotation's msgType. A later class with the same msgType replaces the
     * earlier pair.
     */
    private SparseArray<Pair<Class<IChatMsgStrategy>, ChatMsgTypeValue>> statesByMsgType;//根据json解析的MsgType来相应的处理

    /**
     * Each class is put under both its send and its receive view type. Classes that keep the -1
     * defaults all collide on key -1, and the last one registered wins.
     */
    private SparseArray<Pair<Class<IChatMsgStrategy>, ChatMsgTypeValue>> statesByViewType;//根据recyclerView来相应的处理

    public ChatStrategyManager() {
        strategyCache = new SparseArray<>();
        try {
            initStrategies();
        } catch (ClassNotFoundException e) {
            LogUtil.e(TAG, e);
        }
    }

    private synchronized void cacheStrategy(int msgType, IChatMsgStrategy IChatMsgStrategy) {
        // A mismatch leaves the instance uncached, so the next lookup for this key creates a new
        // one again.
        if (msgType != IChatMsgStrategy.getMsgType()) {//根据类型匹配map中key对应的实例值
            LogUtil.e(TAG, " msgType!=iChatMsgStrategy.getMsgType() ");
            return;
        }
        LogUtil.d(TAG, " msgType: " + msgType + " iChatMsgStrategy:" + IChatMsgStrategy);
        strategyCache.put(msgType, IChatMsgStrategy);
    }

    private IChatMsgStrategy getCachedStrategy(int msgType) {
        return strategyCache.get(msgType);
    }

    /**
     * 返回缓存的策略实例，没有缓存时通过反射创建并缓存。
     */
    private IChatMsgStrategy createStrategy(Class<IChatMsgStrategy> strategyClass, ChatMsgTypeValue messageStrategy)
            throws InstantiationException, IllegalAccessException {
        // The cache key is the annotation's msgType, so classes sharing a msgType also share one
        // cached instance.
        IChatMsgStrategy strategy = getCachedStrategy(messageStrategy.msgType());
        if (strategy == null) {
            strategy = strategyClass.newInstance();
            cacheStrategy(messageStrategy.msgType(), strategy);
        }
        return strategy;
    }

    /**
     * 根据文本消息的type选择策略
     */
    public IChatMsgStrategy selectTextStrategy(TextMessage textMessage) {
        // A msgNewType of 5 or more is looked up directly among the msgType keys; for example, 7
        // picks the class annotated with msgType 7. If none is registered, selection falls through
        // to the textMsgType switch.
        if (textMessage.getMsgNewType() >= 5) {
            //返回如果map中存在key为msgNewType的值,否则返回的是null
            Pair<Class<IChatMsgStrategy>, ChatMsgTypeValue> pair = statesByMsgType.get(textMessage.getMsgNewType());
            if (pair != null) {
                try {
                    return createStrategy(pair.first, pair.second);
                } catch (Exception e) {
                    LogUtil.e(TAG, e);
                }
            }
        }
        Pair<Class<IChatMsgStrategy>, ChatMsgTypeValue> pair;
        ChatMsgTypeValue messageStrategy;
        // textMsgType 0 maps to msgType 1, 1 maps to msgType 3, and 2 maps to msgType 4. Any other
        // value, or a missing registration, ends in the unknown-type strategy.
        switch (textMessage.getTextMsgType()) {
            case 0://文本消息
                pair = statesByMsgType.get(1);
                if (pair != null) {
                    messageStrategy = pair.second;
                    // showType 1 is honoured only when msgType 1 is registered. It takes whatever
                    // is cached under key 4, creating StrategyHintTypeMsg only when that slot is
                    // empty.
                    if (textMessage.getShowType() == 1) {
                        IChatMsgStrategy strategyHintTypeMsg = getCachedStrategy(4);
                        if (strategyHintTypeMsg == null) {
                            strategyHintTypeMsg = new StrategyHintTypeMsg();
                            cacheStrategy(4, strategyHintTypeMsg);
                        }
                        return strategyHintTypeMsg;
                    }
                    try {
                        return createStrategy(pair.first, messageStrategy);
                    } catch (Exception e) {
                        LogUtil.e(TAG, e);
                    }
                }
                break;
            case 1://位置信息
                pair = statesByMsgType.get(3);
                if (pair != null) {
                    messageStrategy = pair.second;
                    try {
                        return createStrategy(pair.first, messageStrategy);
                    } catch (Exception e) {
                        LogUtil.e(TAG, e);
                    }
                }
                break;
            case 2://视频通话拍照
                pair = statesByMsgType.get(4);
                if (pair != null) {
                    messageStrategy = pair.second;
                    try {
                        return createStrategy(pair.first, messageStrategy);
                    } catch (Exception e) {
                        LogUtil.e(TAG, e);
                    }
                }
                break;
            default:
                break;
        }
        // 返回一种不可识别策略
        return createUnknownStrategy();
    }


    public IChatMsgStrategy selectStrategyByMsg(ChatMsg chatMsg) {
        int type = chatMsg.getMsgType();
        return selectByMsgType(type);
    }

    /**
     * Send and receive view types of one class resolve to the same cached instance.
     */
    public IChatMsgStrategy selectByViewType(int viewType) {
        //根据自定义的viewType命名了不同的BaseViewHolder分别来处理
        Pair<Class<IChatMsgStrategy>, ChatMsgTypeValue> pair = statesByViewType.get(viewType);
        if (null != pair) {
            try {
                return createStrategy(pair.first, pair.second);
            } catch (Exception e) {
                LogUtil.e(TAG, e);
            }
        }
        return createUnknownStrategy();
    }

    public IChatMsgStrategy selectByMsgType(int msgType) {
        //根据msgType选择对应的策略
        Pair<Class<IChatMsgStrategy>, ChatMsgTypeValue> pair = statesByMsgType.get(msgType);
        if (null != pair) {
            try {
                return createStrategy(pair.first, pair.second);
            } catch (Exception e) {
                LogUtil.e(TAG, e);
            }
        }
        return createUnknownStrategy();
    }

    /**
     * 默认未知策略
     */
    @NonNull
    private IChatMsgStrategy createUnknownStrategy() {
        // The cache is not consulted here, so each fallback builds a new instance. cacheStrategy
        // keeps it only if its getMsgType is -50.
        IChatMsgStrategy strategyUnknownTypeMsg = new StrategyUnknownTypeMsg();
        cacheStrategy(-50, strategyUnknownTypeMsg);
        return strategyUnknownTypeMsg;
    }

    private void initStrategies() throws ClassNotFoundException {
        LogUtil.d(TAG, "start init strategy .");
        // Sizes are initial capacities only, and the SparseArrays grow past them.
        statesByMsgType = new SparseArray<>(10);
        statesByViewType = new SparseArray<>(20);
        scanStrategyClasses();
        LogUtil.d(TAG, String.format(Locale.getDefault(), "mStrategyClassListByMsgType MsgType count:%d   MsgViewType count:%d  data:%s",
                statesByMsgType.size(), statesByViewType.size(), statesByMsgType));
    }

    private void registerStrategyClasses(List<String> strategyClasses) throws ClassNotFoundException {
        for (String className : strategyClasses) {
            // A class name that cannot be loaded throws out of the loop, so the classes after it
            // in the list are not registered. scanStrategyClasses catches and logs that.
            Class<IChatMsgStrategy> runStrategyClass = (Class<IChatMsgStrategy>) Class.forName(className);

            if (runStrategyClass != null) {
                // 只注册带有ChatMsgTypeValue注解的策略类
                if (runStrategyClass.isAnnotationPresent(ChatMsgTypeValue.class)) {
                    LogUtil.d("------forName:" + className);
                    ChatMsgTypeValue messageStrategy = runStrategyClass.getAnnotation(ChatMsgTypeValue.class);
                    statesByMsgType.put(messageStrategy.msgType(), new Pair<>(runStrategyClass, messageStrategy));
                    statesByViewType.put(messageStrategy.msgViewTypeForSend(), new Pair<>(runStrategyClass, messageStrategy));
                    statesByViewType.put(messageStrategy.msgViewTypeForReceive(), new Pair<>(runStrategyClass, messageStrategy));
                }
            }
        }
    }

    private void scanStrategyClasses() {
        List<String> strategyClasses = new ArrayList<>();
        // Names are built from the package of StrategyChatLocationTypeMsg, so every listed class
        // must live in that package. The list order decides which class wins a duplicate key.
        String packagePath = StrategyChatLocationTypeMsg.class.getPackage().getName() + ".";
        strategyClasses.add(packagePath + StrategyUnknownTypeMsg.class.getSimpleName());
        strategyClasses.add(packagePath + StrategyHintTypeMsg.class.getSimpleName());
        strategyClasses.add(packagePath + StrategyTextTypeMsg.class.getSimpleName());
        strategyClasses.add(packagePath + StrategyVoiceTypeMsg.class.getSimpleName());
        strategyClasses.add(packagePath + StrategyEmojiTypeMsg.class.getSimpleName());
        strategyClasses.add(packagePath + StrategyVideoTypeMsg.class.getSimpleName());
        strategyClasses.add(packagePath + StrategyPhotoTypeMsg.class.getSimpleName());
        strategyClasses.add(packagePath + StrategyChatLocationTypeMsg.class.getSimpleName());
        strategyClasses.add(packagePath + StrategyVideoCallPhotoTypeMsg.class.getSimpleName());
        try {
            registerStrategyClasses(strategyClasses);
        } catch (ClassNotFoundException e) {
            LogUtil.e(TAG, e);
        }
    }
}
